/*
 * Opens a new client-authenticated TLS socket to the push server, stores it and its buffered
 * streams on the service, and sends a login request carrying the user name and token. It then
 * blocks for one length-prefixed JSON reply and turns its error_code into the next step: posting
 * message 2 to run postAppInfo, retrying login after a minute, stopping the service, or handing
 * over to handleError. Each exception also ends in handleError, which schedules another login
 * attempt while the service is still started.
 */
package com.jaltatia.smarturc.service;

import android.net.ParseException;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.HttpManager;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

class LoginRunnable implements Runnable {

    final CloudMsgPushService service;

    LoginRunnable(CloudMsgPushService cloudMsgPushService)
    {
        service = cloudMsgPushService;
    }

    @Override
    public void run() {

        CloudRequstHashMap cloudRequstHashMap = new CloudRequstHashMap();
        CloudRequstHashMap params = new CloudRequstHashMap();
        // The request id is a random value from 0 to 65534; the reply is not matched against it
        // here.
        int id = (int) (Math.random() * 0xFFFF);
        params.put("cloudUserName", service.username);
        params.put("token", service.token);
        cloudRequstHashMap.put("id", id);
        cloudRequstHashMap.put("method", "login");
        cloudRequstHashMap.put("params", params);
        byte[] request = CloudJsonParser.toJson(cloudRequstHashMap).getBytes();
        byte[] lastRequest = null;
        int len = request.length;
        lastRequest = new byte[request.length+2];
        System.arraycopy(request, 0, lastRequest, 2, request.length);
        lastRequest[1] = (byte)(len&0xFF);
        lastRequest[0] = (byte)((len&0xFF00)>>8);

        try {
            // The client key pair comes from a BKS keystore in the app's raw resources; passing
            // null trust managers to init makes the context use the platform's default trust
            // managers for the server certificate.
            SSLContext sslcontext = SSLContext.getInstance("SSL");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance( "X509" );
            KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(MainApplication.getAppContext().getResources().
                    openRawResource(R.raw.tclient), "KEYSTORE_PASSWORD".toCharArray());

            kmf.init(ks, "KEYSTORE_PASSWORD".toCharArray());
            sslcontext.init(kmf.getKeyManagers(), null, null);

            service.socket = (SSLSocket)sslcontext.getSocketFactory().createSocket("push.service.example", 50553);
            // A timeout of 0 makes reads block with no limit, so this thread waits for the reply
            // for as long as the connection stays open.
            service.socket.setSoTimeout(0);
            service.socket.setKeepAlive(true);
            service.inputStream = new BufferedInputStream(service.socket.getInputStream());
            service.outputStream = new BufferedOutputStream(service.socket.getOutputStream());

            service.outputStream.write(lastRequest);
            service.outputStream.flush();
            FileLogger.logInfo(CloudMsgPushService.class.getName(), "loginToPushServer");
            // A single read may return fewer than 2 bytes, or -1 at end of stream; any result
            // other than 2 goes to handleError.
            int lenRead = service.inputStream.read(service.buffer, 0 , 2);
            if(lenRead == 2)
            {
                // Bytes are signed, so each one is masked before combining: header 0x01, 0x90
                // gives 0x0100 | 0x90 = 400, whereas an unmasked 0x90 would sign-extend to -112.
                len = ((service.buffer[0]<<8)&0xFF00)|(service.buffer[1]&0xFF);
                // The body is copied after the header at offset 2, so its limit is the buffer
                // length minus 2, which is 4094 bytes.
                if(len > service.buffer.length - 2)
                {
                    FileLogger.logInfo(CloudMsgPushService.TAG, "response length " + len);
                    service.handleError(null);
                    return;
                }
                service.inputStream.read(service.buffer, 2 , len);
                ErrorCodeRsp errorCodeRsp = CloudJsonParser.parseErrorCodeRsp(new String(service.buffer, 2, len));
                FileLogger.logInfo(CloudMsgPushService.class.getName(), "loginToPushServer " + "errorCode " + errorCodeRsp.error_code);
                // Code 0 continues with postAppInfo via message 2; -20000 re-posts message 1 after
                // 60 seconds; -20671 and -20672 stop the service, so no retry follows; any other
                // code goes to handleError.
                if(errorCodeRsp.error_code == 0)
                {
                    service.handler.sendEmptyMessage(2);
                } else if (errorCodeRsp.error_code == -20000) {
                    service.handler.sendEmptyMessageDelayed(1, 60000);
                } else if(errorCodeRsp.error_code == -20671
                            ||errorCodeRsp.error_code == -20672) {
                    service.stopService();
                }else{
                    service.handleError(null);
                }
            }else{
                FileLogger.logInfo(CloudMsgPushService.TAG, "wait for len " + lenRead);
                service.handleError(null);
            }

        } catch (SocketTimeoutException e) {
            // Each failure path passes null to handleError, so only the log entry and stack trace
            // here record which exception occurred.
            e.printStackTrace();
            service.handleError(null);
            FileLogger.logInfo(HttpManager.class.getName(), "SocketTimeoutException");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            service.handleError(null);
            FileLogger.logInfo(HttpManager.class.getName(), "UnsupportedEncodingException");
        } catch (IOException e) {
            service.handleError(null);
            e.printStackTrace();
            FileLogger.logInfo(HttpManager.class.getName(), "IOException ");
        } catch (ParseException e) {
            e.printStackTrace();
            service.handleError(null);
            FileLogger.logInfo(HttpManager.class.getName(), "ParseException");
        } catch (Exception e)
        {
            FileLogger.logInfo(HttpManager.class.getName(), "Exception ");
            service.handleError(null);
            e.printStackTrace();
        }
    }
}
