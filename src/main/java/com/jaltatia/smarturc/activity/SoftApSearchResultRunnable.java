/*
 * Reports the connect outcome on the handler thread once the searching dialog is closed.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.Gravity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.AppDialog;

class SoftApSearchResultRunnable implements Runnable {
    final SoftApSearchActivity activity;
    final boolean connected;

    SoftApSearchResultRunnable(SoftApSearchActivity father, boolean connected) {
        this.activity = father;
        this.connected = connected;
    }

    public void run() {
        if (!this.activity.destroyed) {
            if (this.activity.searchingDialog != null && this.activity.searchingDialog.isShowing()) {
                this.activity.searchingDialog.dismiss();
            }
            if (this.connected) {
                Intent intent = new Intent(this.activity.context, SoftApSelectWifiActivity.class);
                intent.putExtra("apinfo", this.activity.selectedAp);
                // cloudIp is null until the lookup thread succeeds, so an empty string is passed
                // in that case.
                intent.putExtra("cloudIp", this.activity.cloudIp == null ? "" : this.activity.cloudIp);
                // Request code 256 marks the reply from SoftApSelectWifiActivity.
                this.activity.startActivityForResultFromRight(intent, 256);
                return;
            }
            // The fail dialog is built only once, with the SSID selected at that time, and later
            // failures show the same instance.
            if (this.activity.connectFailDialog == null) {
                this.activity.connectFailDialog = new AppDialog(this.activity.context);
                this.activity.connectFailDialog.showBottomMessage(String.format(this.activity.getString(R.string.softap_connecting_ap_failed), new Object[]{this.activity.selectedAp.SSID}), Gravity.LEFT);
                this.activity.connectFailDialog.showLeftButton(R.string.button_cancel, new SoftApSearchCancelListener(this));
                this.activity.connectFailDialog.showRightButton(R.string.button_retry, new SoftApSearchRetryListener(this));
            }
            this.activity.connectFailDialog.show();
        }
    }
}
