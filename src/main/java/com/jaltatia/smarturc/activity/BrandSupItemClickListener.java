/*
 * On a brand row tap, copies the brand id and display name into the shared device and then starts
 * the code lookup chosen by the device's category id.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jaltatia.smarturc.entity.Brand;

/**
 * 品牌列表点击事件监听
 */
class BrandSupItemClickListener implements OnItemClickListener {

    final BrandSupActivity activity;

    BrandSupItemClickListener(BrandSupActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The cast is safe only because header rows are disabled in BrandSupAdapter, so taps
        // arrive only on Brand rows.
        activity.device.brandId = ((Brand) activity.brandAdapter.getItem(position)).id;
        activity.device.brandName = ((Brand) activity.brandAdapter.getItem(position)).name;
        if (((Brand) activity.brandAdapter.getItem(position)).nameCN!=null
                &&!((Brand) activity.brandAdapter.getItem(position)).nameCN.trim().isEmpty()) {
            // Same "name(nameCN)" form as the list label, e.g. "Abc(X)"; a blank nameCN leaves
            // just name.
            activity.device.brandName += "("+((Brand) activity.brandAdapter.getItem(position)).nameCN+")";
        }
        // Category "0" loads pre-search codes, "1" and "12" both call searchCodes("5"), "11" loads
        // MBox codes, and any other id only shows a toast.
        if ("0".equals(activity.device.categoryId)) {
            activity.loadPresearchCodes();
        } else if ("1".equals(activity.device.categoryId)) {
            activity.searchCodes("5");
        } else if ("12".equals(activity.device.categoryId)) {
            activity.searchCodes("5");
        } else if ("11".equals(activity.device.categoryId)) {
            activity.loadMBoxCodes();
        } else {
            activity.showToast("该家电暂不支持");
        }
    }
}
