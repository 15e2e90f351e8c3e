/*
 * Handles the other-brand choice. It closes the loading dialog, sets the device's brand id to
 * "-1", brand name to "其他" and codeNum to the text "null" (not a null reference), then opens
 * CompleteAddActivity with the device.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OtherBrandClickListener implements OnClickListener {
    final BrandSupActivity activity;

    OtherBrandClickListener(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
        activity.device.brandId = "-1";
        activity.device.brandName = "其他";
        activity.device.codeNum = "null";
        Intent intent = new Intent(activity.context, CompleteAddActivity.class);
        intent.putExtra("data", activity.device);
        activity.startActivityFromRight(intent);
    }

}
