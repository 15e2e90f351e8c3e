/*
 * Worker thread that loads the brand's code numbers into activity.codeNums for the device's
 * category and brand. It then posts AVPreSearchLauncher to the activity handler to act on them.
 */
package com.jaltatia.smarturc.activity;

import java.util.ArrayList;

/**
 * Loader for AV brand
 */
class AVPreCodeLoader extends Thread {
    final BrandSupActivity activity;

    AVPreCodeLoader(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.codeNums = (ArrayList<String>) activity.dataManager.getSysCodeNums(
                activity.device.categoryId, activity.device.brandId);
        activity.handler.post(new AVPreSearchLauncher(this));
    }

}
