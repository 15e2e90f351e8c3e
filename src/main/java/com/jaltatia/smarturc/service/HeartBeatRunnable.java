/*
 * Sends the one-byte heartbeat payload "H", framed with the same two-byte length header as the
 * other requests, on the service's shared output stream; failures go to handleError.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.util.FileLogger;

class HeartBeatRunnable implements Runnable {

    final CloudMsgPushService service;

    HeartBeatRunnable(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {
        byte[] request = "H".getBytes();
        byte[] lastRequest = null;
        int len = request.length;
        lastRequest = new byte[request.length+2];
        System.arraycopy(request, 0, lastRequest, 2, request.length);
        // For "H" the frame is 0x00, 0x01, 'H', so the log reports length 3.
        lastRequest[1] = (byte)(len&0xFF);
        lastRequest[0] = (byte)((len&0xFF00)>>8);
        FileLogger.logInfo(CloudMsgPushService.class.getName(), "sendHeartBeat H" + lastRequest.length);
        try {
            service.outputStream.write(lastRequest);
            service.outputStream.flush();
        } catch (Exception e) {
            service.handleError(e);
        }
    }
}
