/*
 * Receives the repeating alarm broadcast registered by scheduleAlarm and starts a heartbeat for
 * the owning service; sendHeartBeat queues the socket write on a pool thread, so onReceive itself
 * does no network I/O.
 */
package com.jaltatia.smarturc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.smarturc.util.FileLogger;

class AlarmReceiver extends BroadcastReceiver {

    final CloudMsgPushService service;

    AlarmReceiver(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        FileLogger.logInfo(CloudMsgPushService.class.getName(), "onReceive alarm broadcast");
        service.sendHeartBeat();
    }
}
