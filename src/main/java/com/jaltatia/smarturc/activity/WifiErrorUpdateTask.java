/*
 * On a Wi-Fi list error, puts the selection screen back into an empty but usable state and shows
 * the error text.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

class WifiErrorUpdateTask implements Runnable {

    final SoftApWifiListCallback callback;
    final String message;

    WifiErrorUpdateTask(SoftApWifiListCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // Skips all view work once the activity is destroyed.
        if (callback.activity.destroyed) {
            return;
        }
        // The dialog may be null or already closed, so both are checked before dismissing.
        if (callback.activity.searchingDialog != null && callback.activity.searchingDialog.isShowing()) {
            callback.activity.searchingDialog.dismiss();
        }
        callback.activity.listView.setVisibility(View.VISIBLE);
        callback.activity.listView.setEnabled(true);
        callback.activity.researchButton.setEnabled(true);
        // Clearing the items means a failed rescan shows an empty list rather than the old
        // results.
        callback.activity.adapter.items.clear();
        callback.activity.adapter.notifyDataSetChanged();
        callback.activity.showToast(message);

    }

}
