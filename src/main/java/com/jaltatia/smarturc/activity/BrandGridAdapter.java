/*
 * Supplies GridView cells for the brands list: each cell shows nameCN, or name when nameCN is null
 * or blank, plus an icon found by a resource name built from name. Recycled cells reuse the
 * BrandGridViewHolder stored as their view tag instead of looking up child views again.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Brand;

import java.util.List;

/**
 * Brand adapter of GridView
 */
public class BrandGridAdapter extends BaseAdapter {
    final BrandActivity activity;
    /**
     * Assigned from outside; getCount reports 0 while it is still null.
     */
    public List<Brand> brands;

    public BrandGridAdapter(BrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandGridViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_brandgrid, null);
            holder = new BrandGridViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_brand_grid_item_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.iv_brand_grid_item_name);
            convertView.setTag(holder);//绑定ViewHolder对象
        } else {
            holder = (BrandGridViewHolder) convertView.getTag();//取出ViewHolder对象
        }
        // A null or whitespace-only nameCN falls back to name. The null test must come first, or
        // trim would be called on null.
        if (brands.get(position).nameCN==null||brands.get(position).nameCN.trim().isEmpty()) {
            holder.name.setText(brands.get(position).name);
        }else{
            holder.name.setText(brands.get(position).nameCN);
        }
        // The icon name is name with spaces and parentheses removed and lower-cased, e.g. "Ab Cd
        // (E)" becomes "abcde" and the lookup key "tp_brand_abcde".
        String iconName = brands.get(position).name
                .replaceAll(" ", "").replace("(", "").replace(")", "")
                .toLowerCase();
        // The id is also written to activity.iconResId on every bind, so that field holds the id
        // of whichever cell was bound last.
        activity.iconResId = activity.dataManager.getDrawableId("tp_brand_" + iconName);
        holder.icon.setImageResource(activity.iconResId);
        return convertView;
    }

}
