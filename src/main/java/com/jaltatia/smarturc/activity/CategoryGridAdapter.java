/*
 * Supplies category grid cells. Each cell shows the category name, an icon from dataManager, a
 * circle background chosen by category id, and an enabled state. isCategoryEnabled is also used by
 * CategoryItemClickListener to decide whether a tap does anything, so the grid's look and the
 * click behaviour share one list of ids.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Category;

import java.util.List;

/**
 * Category adapter of GridView
 */
public class CategoryGridAdapter extends BaseAdapter {
    final CategoryActivity activity;
    /**
     * Assigned from outside; getCount reports 0 while it is still null.
     */
    public List<Category> categories;

    public CategoryGridAdapter(CategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取icon背景资源
     */
    private int getIconRes(String categoryId) {
        // Each enabled id has its own circle background, and any other id, null included, falls
        // back to pink. E.g. "10086" gives red and "5" gives pink.
        if ("0".equals(categoryId)) {
            return R.drawable.tp_selector_bg_btn_circle_purple;
        } else if ("1".equals(categoryId)) {
            return R.drawable.tp_selector_bg_btn_circle_blue;
        } else if ("12".equals(categoryId)) {
            return R.drawable.tp_selector_bg_btn_circle_green;
        }else if ("11".equals(categoryId)) {
            return R.drawable.tp_selector_bg_btn_circle_orange;
        }else if ("10086".equals(categoryId)) {
            return R.drawable.tp_selector_bg_btn_circle_red;
        }else {
            return R.drawable.tp_selector_bg_btn_circle_pink;
        }
    }

    /**
     * 检测当前品类是否可用
     */
    public boolean isCategoryEnabled(int position) {
        // The same five ids that getIconRes colours. Putting the literal first means a null id
        // simply counts as disabled.
        return "0".equals(categories.get(position).id)
                || "1".equals(categories.get(position).id)
                || "12".equals(categories.get(position).id)
                || "11".equals(categories.get(position).id)
                || "10086".equals(categories.get(position).id);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.item_categorygrid, null);
            holder = new CategoryViewHolder(this);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.iv_category_list_item_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.iv_category_list_item_name);
            convertView.setTag(holder);
        } else {
            // Every bind below sets name, icon, enabled state and background, so a recycled cell
            // keeps nothing from the category it showed before.
            holder = (CategoryViewHolder) convertView.getTag();
        }

        //设置名称
        holder.name.setText(categories.get(position).name);
        //设置图标
        holder.icon.setImageResource(activity.dataManager
                .getIconResId(categories.get(position).id));

        //图标可用或不可用
        holder.icon.setEnabled(isCategoryEnabled(position));
        // 设置图标为彩色背景
        holder.icon.setBackgroundResource(getIconRes(categories.get(position).id));
        return convertView;
    }

}
