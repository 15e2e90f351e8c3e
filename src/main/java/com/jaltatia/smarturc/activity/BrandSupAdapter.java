/*
 * Backs a sectioned brand ListView. setBrands copies the brands and builds items, a flat mix of
 * firstSpell header Strings and Brand rows, and getView draws the two kinds with separate layouts.
 * Header rows are not clickable, and getPosition finds a header's index so the letter index can
 * jump to it.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Brand;

import java.util.ArrayList;
import java.util.List;

/**
 * Brand adapter of ListView
 */
public class BrandSupAdapter extends BaseAdapter {
    final BrandSupActivity activity;
    public List<Brand> brands = new ArrayList<Brand>();
    /**
     * Each header string appears once, just before the first brand with that firstSpell. E.g.
     * firstSpell A, A, B gives ["A", a1, a2, "B", b1], so groups stay together only when the input
     * is already ordered by firstSpell.
     */
    private List<Object> items = new ArrayList<Object>();

    public BrandSupAdapter(BrandSupActivity activity) {
        this.activity = activity;
    }

    /** 获取首字母Tag在当前品牌列表中的位置索引 **/
    public int getPosition(String firstLetter) {
        // Linear scan using String.equals, which is false for any Brand entry, so only header rows
        // can match. Returns -1 for an unknown letter or an empty list.
        for (int i = 0, l = items.size(); i < l; ++i) {
            if (firstLetter.equals(items.get(i)))
                return i;
        }
        return -1;
    }

    /** 更新品牌列表 **/
    public void setBrands(List<Brand> brands) {
        // Both lists are cleared before the null check, so null or empty input leaves the adapter
        // with no rows.
        items.clear();
        this.brands.clear();
        if (brands == null || brands.size() == 0)
            return;
        this.brands.addAll(brands);
        for (Brand b : this.brands) {
            // Header check is a linear contains over items, so building costs grow with brand
            // count times row count.
            if (!items.contains(b.firstSpell))
                items.add(b.firstSpell);
            items.add(b);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Type 1 is a header String, so headers cannot be clicked or selected.
        return 1 != getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Type 0 covers any other object; setBrands never puts one in items.
        return item instanceof String ? 1 : item instanceof Brand ? 2 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must be at least one more than the largest type returned above (0, 1, 2), as ListView
        // requires.
        return 3;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        BrandSupViewHolder holder;
        // ListView recycles views per view type, so a convertView passed in already has the layout
        // for this type and holder.label points at the matching TextView.
        if (convertView == null) {
            holder = new BrandSupViewHolder(this);
            if (type == 1) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.item_brandsuplist_tag, null);
                holder.label = (TextView) convertView
                        .findViewById(R.id.tv_brandsup_item_tag);
            } else {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.item_brandsuplist, null);
                holder.label = (TextView) convertView
                        .findViewById(R.id.tv_brandsup_item_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (BrandSupViewHolder) convertView.getTag();
        }
        switch (type) {
            case 1:
                holder.label.setText(items.get(position).toString());
                break;
            case 2:
                // A brand row reads name, then "(nameCN)" when nameCN is not blank, e.g. name
                // "Abc" with nameCN "X" shows "Abc(X)".
                holder.label.setText(((Brand) items.get(position)).name);
                if (((Brand) items.get(position)).nameCN!=null&&!((Brand) items.get(position)).nameCN.trim().isEmpty()) {
                    holder.label.append("("+((Brand) items.get(position)).nameCN+")");
                }
                break;
        }
        return convertView;
    }

}
