/*
 * Builds a sample "newApp" pushEvent request and sends it over a separate plain socket, opened on
 * each call to the push server's test port, using its own framing. Nothing is read back, and the
 * main push connection is not touched.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.DataOutputStream;
import java.net.Socket;

class TestPushRunnable implements Runnable {

    final CloudMsgPushService service;

    TestPushRunnable(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {
        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        CloudRequstHashMap params = new CloudRequstHashMap();
        CloudRequstHashMap attribute = new CloudRequstHashMap();

        // Random id from 0 to 65534; msgId and time share one timestamp, so they match.
        int id = (int) (Math.random() * 0xFFFF);
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "pushEvent");

        params.put("event", "newApp");
        params.put("accountId", 2001);
        params.put("packageName", service.getPackageName());
        params.put("versionCode", 10);

        // displayType 0 leaves both display bits clear, so dispatchPush would set popupDisplay and
        // bootupDisplay for this message.
        attribute.put("displayType", 0);
        attribute.put("retainedMessageBar", 1);
        attribute.put("content", "new App feature");
        long now = System.currentTimeMillis();
        attribute.put("msgId", "1_"+now);
        attribute.put("time", ""+now);
        params.put("attribute", attribute);

        cloudRequstHashMap.put("params", params);
        send(cloudRequstHashMap, "testPushApp ");
    }

    /** Sends one test frame to the cloud's test-push port. Errors are ignored. */
    static void send(CloudRequstHashMap cloudRequstHashMap, String logTag) {
        FileLogger.logInfo(CloudMsgPushService.class.getName(), logTag + CloudJsonParser.toJson(cloudRequstHashMap));
        byte[] request = CloudJsonParser.toJson(cloudRequstHashMap).getBytes();
        int len = request.length;
        try {
            Socket socket = new Socket("push.service.example", 50554);
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            // The frame is the fixed 16-bit value 0xA1B2, then the payload length as a 16-bit
            // big-endian value, then the JSON: a 120-byte body goes out as A1 B2 00 78 followed by
            // the 120 bytes.
            outputStream.writeShort(0xA1B2);
            outputStream.writeShort(len);
            outputStream.write(request);
            outputStream.flush();
            // Closing the socket's output stream also closes the socket.
            outputStream.close();
        }catch (Exception e){
        }
    }
}
