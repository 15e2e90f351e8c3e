package com.jaltatia.smarturc.activity;

import java.util.ArrayList;

/**
 * Loader for brand code numbers
 */
class BrandCodeLoader extends Thread {
    final BrandSupActivity activity;

    BrandCodeLoader(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The cast requires getSysCodeNums to return an ArrayList. Any other list type throws
        // ClassCastException on this worker thread.
        activity.codeNums = (ArrayList<String>) activity.dataManager.getSysCodeNums(
                activity.device.categoryId, activity.device.brandId);
        activity.handler.post(new MBoxSearchLauncher(this));
    }

}
