/*
 * Worker thread that fetches the sorted brands for the device's category into activity.brands. It
 * then posts BrandSupLoadedTask to the handler to fill the list.
 */
package com.jaltatia.smarturc.activity;

/**
 * Brand loader of BrandSupActivity
 */
class BrandSupLoader extends Thread {
    final BrandSupActivity activity;

    BrandSupLoader(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.brands = activity.dataManager.getSortedBrands(activity.device.categoryId);
        activity.handler.post(new BrandSupLoadedTask(this));
    }

}
