/*
 * Maps the step codes posted by the push runnables onto CloudMsgPushService calls, each of which
 * hands its network work to the cached pool. Code 1 starts login, 2 posts app info, 3 arms the
 * heartbeat alarm and subscribes, 4 sends a heartbeat, and 7 fires the three test pushes.
 */
package com.jaltatia.smarturc.service;

import android.os.Handler;
import android.os.Message;

class MsgHandler extends Handler {

    final CloudMsgPushService service;

    MsgHandler(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case 1:
                service.login();
                break;
            case 2:
                service.postAppInfo();
                break;
            case 3:
                service.scheduleAlarm();
                service.subscribe();
                break;
            case 4:
                service.sendHeartBeat();
                break;
            case 7:
                service.sendTestPush();
                service.sendTestFirmwarePush();
                service.sendTestPlugInPush();
                break;
            case 11:
                // The delayed retry from handleError is checked under lock, so a stopService
                // within that minute cancels it; code 1, by contrast, logs in unconditionally.
                service.lock.lock();
                if(service.started) {
                    service.login();
                }
                service.lock.unlock();
                break;
            default:
                break;
        }
    }
}
