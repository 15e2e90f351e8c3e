/*
 * Unbinds one SmartUrc by its devId from the signed-in user's cloud account on its own thread and
 * passes the reply to DeleteUrcCallback.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.entity.SmartUrc;

class DeleteUrcThread extends Thread {

    final UrcManagerActivity activity;
    final SmartUrc urc;

    DeleteUrcThread(UrcManagerActivity activity, SmartUrc urc) {
        this.activity = activity;
        this.urc = urc;
    }

    @Override
    public void run() {
        CloudNetworkApi.unbindDevice(null, false, null, urc.devId, activity.settings.getUserAccount(),
                new DeleteUrcCallback(this));
    }

}
