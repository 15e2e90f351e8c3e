/*
 * When run, builds one pushEvent request for the "newPlugIn" event and hands it to
 * TestPushRunnable.send. It has the same shape as the firmware push, with an extra pluginId in the
 * attribute map. The stored service is never read here.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;

/**
 * Sends a sample "newPlugIn" pushEvent on its own plain socket, through TestPushRunnable.send.
 * Errors are ignored.
 */
class PlugInEventPusher implements Runnable {

    final CloudMsgPushService service;

    PlugInEventPusher(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {
        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        CloudRequstHashMap params = new CloudRequstHashMap();
        CloudRequstHashMap attribute = new CloudRequstHashMap();

        // Math.random() is below 1, so the truncated id falls in 0 to 65534 and is not unique
        // across runs.
        int id = (int) (Math.random() * 0xFFFF);
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "pushEvent");

        params.put("event", "newPlugIn");
        params.put("accountId", 2001);

        attribute.put("displayType", 0);
        attribute.put("retainedMessageBar", 1);
        attribute.put("content", "new plug-in");
        long now = System.currentTimeMillis();
        // The "3_" prefix keeps these msgIds apart from the firmware push's "2_" ones sent in the
        // same millisecond.
        attribute.put("msgId", "3_"+now);
        attribute.put("time", ""+now);
        // pluginId is only in this push; the rest of the attribute map matches the firmware push.
        attribute.put("pluginId", "1");
        params.put("attribute", attribute);

        cloudRequstHashMap.put("params", params);
        TestPushRunnable.send(cloudRequstHashMap, "testPushPlugIn ");
    }
}
