/*
 * Posted by BrandSupLoader after brands is set. It attaches the empty view and adapter to the
 * list, reapplies the current search text through filterBrands, and then closes the loading
 * dialog.
 */
package com.jaltatia.smarturc.activity;

class BrandSupLoadedTask implements Runnable {
    final BrandSupLoader thread;

    BrandSupLoadedTask(BrandSupLoader thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.brandList.setEmptyView(thread.activity.emptyView);
        thread.activity.brandList.setAdapter(thread.activity.brandAdapter);
        thread.activity.filterBrands(thread.activity.searchInput.getText()
                .toString());
        thread.activity.loadingDialog.dismiss();
    }
}
