package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.DataOutputStream;
import java.net.Socket;

/**
 * Sends a sample "newFirmware" pushEvent on its own plain socket, framed like TestPushRunnable's.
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

        int id = (int) (Math.random() * 0xFFFF);
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "pushEvent");

        params.put("event", "newFirmware");
        params.put("accountId", 2001);

        attribute.put("displayType", 0);
        attribute.put("retainedMessageBar", 1);
        attribute.put("content", "new firmware");
        long mblsysTime = System.currentTimeMillis();
        attribute.put("msgId", "2_"+mblsysTime);
        attribute.put("time", ""+mblsysTime);
        params.put("attribute", attribute);

        cloudRequstHashMap.put("params", params);
        FileLogger.logInfo(CloudMsgPushService.class.getName(), "testPushFirmware " + CloudJsonParser.toJson(cloudRequstHashMap));
        byte[] request = CloudJsonParser.toJson(cloudRequstHashMap).getBytes();
        int len = request.length;
        try {
            Socket socket = new Socket("push.service.example", 50554);
            DataOutputStream outputStream = new DataOutputStream(socket.getOutputStream());
            outputStream.writeShort(0xA1B2);
            outputStream.writeShort(len);
            outputStream.write(request);
            outputStream.flush();
            outputStream.close();
        }catch (Exception e){
        }
    }
}
