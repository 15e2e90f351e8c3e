/*
 * Handles a successful sync on the handler thread by building a new SmartUrc from the reported
 * mac, device id and model, and registering it with the cloud manager.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.SmartUrc;

import java.util.ArrayList;

class SoftApConnectSuccessRunnable implements Runnable {
    final SoftApConnectCallback callback;
    final String devId;
    final String devModel;
    final String mac;

    SoftApConnectSuccessRunnable(SoftApConnectCallback father, String mac, String devId, String devModel) {
        this.callback = father;
        this.mac = mac;
        this.devId = devId;
        this.devModel = devModel;
    }

    public void run() {
        // The binder is released before the destroyed check, so it is released even when the
        // activity is gone.
        if (this.callback.activity.deviceBinder != null) {
            this.callback.activity.deviceBinder.release();
        }
        if (!this.callback.activity.destroyed) {
            this.callback.activity.setState(5);
            this.callback.activity.urc = new SmartUrc();
            this.callback.activity.urc.mac = this.mac;
            this.callback.activity.urc.devId = this.devId;
            // A null or blank model, such as "  ", falls back to a fixed default model string.
            if (this.devModel == null || this.devModel.trim().isEmpty()) {
                this.callback.activity.urc.devModel = "TL-RC1";
            } else {
                this.callback.activity.urc.devModel = this.devModel;
            }
            // New entries are named from the label_app string resource and start with an empty
            // device list.
            this.callback.activity.urc.name = this.callback.activity.getString(R.string.label_app);
            this.callback.activity.urc.devices = new ArrayList();
            this.callback.activity.cloudManager.addUrc(this.callback.activity.urc);
        }
    }
}
