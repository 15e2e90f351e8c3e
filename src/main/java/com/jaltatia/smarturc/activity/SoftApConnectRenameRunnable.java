/*
 * Opens SoftApRenameActivity from the right, passing the activity's wifiInfo and urc as the
 * "wifiinfo" and "urc" extras. Request code 256 marks the returned result.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class SoftApConnectRenameRunnable implements Runnable {
    final SoftApConnectActivity activity;

    SoftApConnectRenameRunnable(SoftApConnectActivity father) {
        this.activity = father;
    }

    public void run() {
        Intent intent = new Intent(this.activity.context, SoftApRenameActivity.class);
        intent.putExtra("wifiinfo", this.activity.wifiInfo);
        intent.putExtra("urc", this.activity.urc);
        this.activity.startActivityForResultFromRight(intent, 256);
    }
}
