/*
 * When run, builds one pushEvent request for the "newFirmware" event and hands it to
 * TestPushRunnable.send. The request holds id and method at the top, and event, accountId and a
 * nested attribute map under params. The stored service is never read here.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;

/**
 * Sends a sample "newFirmware" pushEvent on its own plain socket, through TestPushRunnable.send.
 * Errors are ignored.
 */
class FirmwareEventPusher implements Runnable {

    final CloudMsgPushService service;

    FirmwareEventPusher(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {
        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        CloudRequstHashMap params = new CloudRequstHashMap();
        CloudRequstHashMap attribute = new CloudRequstHashMap();

        // Math.random() is below 1, so the truncated id falls in 0 to 65534; two runs can draw the
        // same id.
        int id = (int) (Math.random() * 0xFFFF);
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "pushEvent");

        params.put("event", "newFirmware");
        params.put("accountId", 2001);

        attribute.put("displayType", 0);
        attribute.put("retainedMessageBar", 1);
        attribute.put("content", "new firmware");
        long now = System.currentTimeMillis();
        // The "2_" prefix plus the current milliseconds makes the msgId, so two sends within the
        // same millisecond get the same msgId.
        attribute.put("msgId", "2_"+now);
        // time is the same millisecond value as msgId, sent as a string rather than a number.
        attribute.put("time", ""+now);
        params.put("attribute", attribute);

        cloudRequstHashMap.put("params", params);
        // The label passed along is used by send to tag this push.
        TestPushRunnable.send(cloudRequstHashMap, "testPushFirmware ");
    }
}
