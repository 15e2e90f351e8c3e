/*
 * A broadcast receiver that, on the stop broadcast, ends the service it was built with.
 */
package com.jaltatia.smarturc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the stop broadcast: tears the push connection down, then stops the service.
 */
class StopServiceReceiver extends BroadcastReceiver {

    final MsgAbstractService service;

    StopServiceReceiver(MsgAbstractService msgAbstractService)
    {
        service = msgAbstractService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // stopService runs first, so the push connection is closed before stopSelf lets the system
        // destroy the service.
        service.stopService();
        service.stopSelf();
    }
}
