/*
 * Puts a new Wi-Fi list on the selection screen. It closes the searching dialog, re-enables the
 * list and rescan button, and replaces the adapter's items.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;

import com.jaltatia.smarturc.util.FileLogger;

import java.util.List;

class WifiListUpdateTask implements Runnable {

    final SoftApWifiListCallback callback;
    final List wifiList;

    WifiListUpdateTask(SoftApWifiListCallback callback, List wifiList) {
        this.callback = callback;
        this.wifiList = wifiList;
    }

    @Override
    public void run() {
        // Logging comes before the destroyed check, so results are logged even when the screen is
        // gone.
        FileLogger.logInfo(callback.activity.tag, "onWifiListGot:" + wifiList.toString());
        if (callback.activity.destroyed) {
            return;
        }
        if (callback.activity.searchingDialog != null && callback.activity.searchingDialog.isShowing()) {
            callback.activity.searchingDialog.dismiss();
        }
        callback.activity.listView.setVisibility(View.VISIBLE);
        callback.activity.listView.setEnabled(true);
        callback.activity.researchButton.setEnabled(true);
        // Clear then addAll replaces the contents of the same list object the adapter reads. The
        // raw List is added unchecked, so it must hold NetworkItem objects or getView fails with a
        // cast error.
        callback.activity.adapter.items.clear();
        callback.activity.adapter.items.addAll(wifiList);
        callback.activity.adapter.notifyDataSetChanged();
    }

}
