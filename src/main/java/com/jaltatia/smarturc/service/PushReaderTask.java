/*
 * Runs on its own thread and blocks on the service's login stream, reading frames into the
 * service's shared buffer. Each frame is parsed to a CloudPushEvent; pushEvents go to
 * service.dispatchPush and are then acknowledged with service.sendAck. Every way out of the loop,
 * whether an oversized frame or a read or parse failure, ends in service.handleError, so the
 * service alone decides what happens next.
 */
package com.jaltatia.smarturc.service;

import com.jaltatia.smarturc.cloud.entity.CloudPushEvent;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.DataInputStream;

/**
 * Reads the frames the push server sends on the login connection (a 2-byte big-endian length,
 * then the JSON) until the connection fails. Each pushEvent is dispatched and acknowledged by its
 * id; heartbeat echoes and other frames are skipped.
 */
class PushReaderTask implements Runnable {

    final CloudMsgPushService service;

    PushReaderTask(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {
        try {
            DataInputStream inputStream = new DataInputStream(service.inputStream);
            while (true) {
                // Reads two bytes as one big-endian value, so a frame length is 0 to 65535.
                int len = inputStream.readUnsignedShort();
                // The first two buffer bytes are left free, so the body must fit in the rest; a
                // buffer of 1024 bytes would take at most 1022.
                if (len > service.buffer.length - 2) {
                    FileLogger.logInfo(CloudMsgPushService.TAG, "push length " + len);
                    // The length is passed with no exception, so handleError gets null here.
                    service.handleError(null);
                    return;
                }
                // readFully blocks until all len bytes arrive, or throws at end of stream, which
                // lands in the catch below.
                inputStream.readFully(service.buffer, 2, len);
                String body = new String(service.buffer, 2, len, "UTF-8");
                // A body of just "H" is the heartbeat reply; it is neither logged nor parsed.
                if (body.equals("H")) {
                    continue;
                }
                FileLogger.logInfo(CloudMsgPushService.TAG, "push " + body);
                CloudPushEvent event = CloudJsonParser.parsePushEvent(body);
                // A body that does not parse gives null and is skipped. Frames with any other
                // method are skipped without an ack.
                if (event != null && "pushEvent".equals(event.method)) {
                    service.dispatchPush(event.params);
                    // The ack comes only after dispatch returns; if dispatch throws, the event is
                    // never acknowledged and the reader stops through handleError.
                    service.sendAck(event.id);
                }
            }
        } catch (Exception e) {
            // A closed or broken connection goes through handleError, which retries the login a
            // minute later if the service is still started.
            service.handleError(e);
        }
    }
}
