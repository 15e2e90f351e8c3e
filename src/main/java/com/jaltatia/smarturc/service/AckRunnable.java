/*
 * Acknowledges a message id back to the push server: it builds a small JSON object with that id
 * and error_code 0, frames it with a two-byte length header and writes it on the service's shared
 * output stream from a pool thread queued by sendAck; any write failure goes to the service's
 * error path.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;

class AckRunnable implements Runnable {

    final CloudMsgPushService service;
    final int id;

    AckRunnable(CloudMsgPushService cloudMsgPushService, int id)
    {
        service = cloudMsgPushService;
        this.id = id;
    }

    @Override
    public void run() {
        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("error_code", 0);

        byte[] request = CloudJsonParser.toJson(cloudRequstHashMap).getBytes();
        byte[] lastRequest = null;
        int len = request.length;
        lastRequest = new byte[request.length+2];
        System.arraycopy(request, 0, lastRequest, 2, request.length);
        // Two-byte big-endian length header in front of the payload: a 300-byte body gives 0x01 at
        // index 0 and 0x2C at index 1.
        lastRequest[1] = (byte)(len&0xFF);
        lastRequest[0] = (byte)((len&0xFF00)>>8);
        try {
            // outputStream is null after handleError or stopService; the resulting
            // NullPointerException is caught and routed to handleError, which returns at once when
            // the service is no longer started.
            service.outputStream.write(lastRequest);
            service.outputStream.flush();
        } catch (Exception e) {
            service.handleError(e);
        }
    }
}
