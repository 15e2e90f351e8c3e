/*
 * Handles a category tap. A disabled category only shows a toast. An enabled one records its id,
 * name and icon name on the shared device, then opens the next screen chosen by id and passes the
 * device as "data".
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltatia.smarturc.R;

class CategoryItemClickListener implements OnItemClickListener {
    final CategoryActivity activity;

    CategoryItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 判断当前category是否可用
        if (activity.categoryAdapter.isCategoryEnabled(position)) {
            // position indexes activity.categories here but categoryAdapter.categories in the
            // check above, so both must hold the same list in the same order.
            activity.device.categoryId = activity.categories.get(position).id;
            activity.device.categoryName = activity.categories.get(position).name;
            activity.device.icon = activity.dataManager
                    .getIconName(activity.device.categoryId);
            Intent intent;
            // "12" and "11" go to BrandSupActivity. "10086" skips brand choice: brand id and code
            // are emptied and brandName is taken from brandname_diy before opening
            // CompleteAddActivity. Every other enabled id goes to BrandActivity.
            if ("12".equals(activity.device.categoryId)||"11".equals(activity.device.categoryId)) {
                intent = new Intent(activity.context, BrandSupActivity.class);
            }else if ("10086".equals(activity.device.categoryId)) {
                activity.device.brandId = "";
                activity.device.codeNum = "";
                activity.device.brandName = activity.getString(R.string.brandname_diy);
                intent = new Intent(activity.context, CompleteAddActivity.class);
            }else {
                intent = new Intent(activity.context, BrandActivity.class);
            }
            intent.putExtra("data", activity.device);
            activity.startActivityFromRight(intent);
        } else {
            activity.showToastById(R.string.function_not_support);
        }
    }

}
