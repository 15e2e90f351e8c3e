/*
 * Base class for the push service. It copies a received CloudPushParams into an
 * AppPushMsgBroadcastEntity and, for pushes whose displayType bit 2 is clear, prepares the
 * notification state and decodes the URL-encoded content. Each start command registers a
 * permission-protected receiver for the stop action, and subclasses supply stopService.
 */
package com.jaltatia.smarturc.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltatia.smarturc.cloud.entity.AppPushMsgBroadcastEntity;
import com.jaltatia.smarturc.cloud.entity.CloudPushParams;

import java.net.URLDecoder;

public abstract class MsgAbstractService extends Service {

    private NotificationManager notificationManager;
    protected AlarmManager alarmManager;
    private int notificationId;

    private BroadcastReceiver stopReceiver = new StopServiceReceiver(this);

    private void onNewAppEvent()
    {
    }

    /**
     * Requires cloudPushParams.attribute and event to be non-null, because both are used outside
     * the guarded decode.
     */
    protected void dispatchPush(CloudPushParams cloudPushParams)
    {
        AppPushMsgBroadcastEntity bce = new AppPushMsgBroadcastEntity();
        bce.msgId = cloudPushParams.attribute.msgId;
        bce.deviceId = cloudPushParams.deviceId;
        bce.content = cloudPushParams.attribute.content;

        // The flags come from inverted displayType bits: displayType 0 sets both popupDisplay and
        // bootupDisplay to 1, 1 sets only popupDisplay, 2 only bootupDisplay, and 3 neither.
        if((cloudPushParams.attribute.displayType&2)!=2)
        {
            bce.popupDisplay = 1;
        }
        if((cloudPushParams.attribute.displayType&1)!=1)
        {
            bce.bootupDisplay = 1;
        }
        bce.retainedMessageBar = cloudPushParams.attribute.retainedMessageBar;
        bce.event = cloudPushParams.event;
        bce.time = cloudPushParams.attribute.time;
        bce.encodeType = cloudPushParams.attribute.encodeType;
        bce.mac = cloudPushParams.attribute.getMac();
        bce.eventType = cloudPushParams.attribute.eventType;
        bce.pluginId = cloudPushParams.attribute.pluginId;

        // Event names match case-insensitively, so "newapp" and "NEWAPP" also reach onNewAppEvent.
        if(bce.event.compareToIgnoreCase("newApp")==0)
        {
            onNewAppEvent();
        }

        if((cloudPushParams.attribute.displayType&2)==0)
        {
            // The notification manager is fetched on the first push that needs it, and
            // notificationId is reset to 0 at that point.
            if(notificationManager==null)
            {
                notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                notificationId = 0;
            }

            // cancel is reached only when notificationId is at least 10, and it targets the id ten
            // below the current one.
            if(notificationId - 10 >= 0)
                notificationManager.cancel(notificationId - 10);

            String text = cloudPushParams.attribute.content;
            try {
                // "gb2312" in any case selects GB2312 and everything else UTF-8; a null encodeType
                // or a bad escape throws inside this try and is ignored, leaving text as the raw
                // content.
                if (cloudPushParams.attribute.encodeType.compareToIgnoreCase("gb2312") == 0)
                    text = URLDecoder.decode(cloudPushParams.attribute.content, "GB2312");
                else
                    text = URLDecoder.decode(cloudPushParams.attribute.content, "UTF-8");
            } catch (Exception e)
            {
            }
        }
    }

    protected abstract void stopService();

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so clients reach the service only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only senders holding the named permission can deliver the stop action to this receiver.
        registerReceiver(stopReceiver, new IntentFilter("com.jaltatia.cloudapp.stopservice"),
                "com.jaltatia.permission.SEND_PUSH_MSG",null);
        return super.onStartCommand(intent, flags, startId);
    }
}
