/*
 * Reports device and app details over the connection LoginRunnable opened, then reads one
 * length-prefixed reply. A zero error_code posts message 3, which arms the heartbeat alarm and
 * subscribes to pushes; -20000 retries this step after a minute; any other code stops the service.
 * Header, size and read errors, and any exception, go to handleError.
 */
package com.jaltatia.smarturc.service;

import android.os.Build;

import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.net.AppUtil;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.DataInputStream;

class PostAppInfoRunnable implements Runnable {

    final CloudMsgPushService service;

    PostAppInfoRunnable(CloudMsgPushService cloudMsgPushService) {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {

        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        CloudRequstHashMap params = new CloudRequstHashMap();
        // Random request id from 0 to 65534, as in login.
        int id = (int)(Math.random()*0xFFFF);
        params.put("appDeviceType", "0");
        params.put("versionCode", AppUtil.getVersionCode(MainApplication.getAppContext()));
        params.put("packageName", service.getPackageName());
        params.put("model", Build.MODEL);
        // The CPU, memory, storage and kernel values come from the service helpers, which fall
        // back to "N/A", a zero size or an empty string when their /proc files cannot be read.
        params.put("processor", CloudMsgPushService.getCpuModel());
        params.put("memory", service.getMemorySize());
        params.put("storage", service.getStorageSize());
        params.put("resolution", service.getResolution());
        params.put("androidVersion", Build.VERSION.RELEASE);
        params.put("systemVersion", Build.DISPLAY);
        params.put("kernelVersion", CloudMsgPushService.getKernelVersion());

        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "postAppInfo");
        cloudRequstHashMap.put("params", params);
        // The JSON is serialised twice, once for this log line and once for the bytes sent.
        FileLogger.logInfo(CloudMsgPushService.class.getName(), "postAppInfo " + CloudJsonParser.toJson(cloudRequstHashMap));
        byte[] request = CloudJsonParser.toJson(cloudRequstHashMap).getBytes();
        byte[] lastRequest = null;
        int len = request.length;
        lastRequest = new byte[request.length+2];
        System.arraycopy(request, 0, lastRequest, 2, request.length);
        lastRequest[1] = (byte)(len&0xFF);
        lastRequest[0] = (byte)((len&0xFF00)>>8);

        try {
            // If handleError has already nulled the stream, the NullPointerException is caught
            // below.
            service.outputStream.write(lastRequest);
            service.outputStream.flush();

            int lenRead = service.inputStream.read(service.buffer, 0 , 2);
            if(lenRead == 2)
            {
                len = ((service.buffer[0]<<8)&0xFF00)|(service.buffer[1]&0xFF);
                if(len > service.buffer.length - 2)
                {
                    service.handleError(null);
                    return;
                }
                // readFully waits until exactly len body bytes arrive and throws EOFException if
                // the stream ends first; the catch below routes that to handleError.
                new DataInputStream(service.inputStream).readFully(service.buffer, 2 , len);

                ErrorCodeRsp errorCodeRsp = CloudJsonParser.parseErrorCodeRsp(new String(service.buffer, 2, len));
                FileLogger.logInfo(CloudMsgPushService.class.getName(), "postAppInfo error code " + errorCodeRsp.error_code);
                if(errorCodeRsp.error_code == 0)
                {
                    service.handler.sendEmptyMessage(3);
                } else if (errorCodeRsp.error_code == -20000) {
                    service.handler.sendEmptyMessageDelayed(2, 60000);
                }else{
                    // Every code other than 0 and -20000 stops the service, so no login retry
                    // follows.
                    service.stopService();
                }
            }else{
                service.handleError(null);
            }
        } catch (Exception e) {
            service.handleError(null);
        }
    }
}
