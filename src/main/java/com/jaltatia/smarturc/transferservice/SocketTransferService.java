/*
 * Sends requests to a device over one TCP socket per device MAC and reads back the matching
 * encrypted reply. Each packet is a 6-byte header followed by the JSON body encrypted with
 * AesUtil. sendAndReceive looks the device up in UrcManager, gets or opens its socket, and writes
 * the packet. It then reads the header and body, decrypts with the key derived for that MAC, and
 * checks the reply id. A newly opened socket first sends postClientAttr through the same path, and
 * any I/O failure or id mismatch closes the socket so the next request reconnects.
 */
package com.jaltatia.smarturc.transferservice;

import android.content.Context;

import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.util.AesUtil;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.entity.DiscoveredDevice;
import com.jaltatia.smarturc.entity.RequestParams;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketTransferService extends BaseTransferService {
    private static SocketTransferService instance;
    private Context context;
    /**
     * Sockets keyed by device MAC; a closed socket can stay here until getConnectedSocket replaces
     * it.
     */
    private Map<String, Socket> sockets;

    private SocketTransferService(Context context) {
        this.context = context;
        sockets = new HashMap<>();
    }

    /**
     * Double-checked lazy creation; only the Context from the first call is kept, and later
     * contexts are ignored.
     */
    public static SocketTransferService getInstance(Context context) {
        if (instance == null) {
            synchronized (SocketTransferService.class) {
                if (instance == null) {
                    instance = new SocketTransferService(context);
                }
            }
        }
        return instance;
    }

    private Socket getConnectedSocket(String deviceMac, String deviceIp, int port) throws IOException {
        Socket socket = sockets.get(deviceMac);
        if (isSocketClosed(socket)) {
            sockets.remove(deviceMac);
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FileLogger.logInfo(tag, "new socket");
            InetSocketAddress socketAddress = new InetSocketAddress(deviceIp, port);
            socket = new Socket();
            // connect waits at most 3000 ms; afterwards any read that gets no data for 5000 ms
            // fails with an IOException.
            socket.connect(socketAddress, 3000);
            socket.setSoTimeout(5000);
            socket.setOOBInline(true);
            FileLogger.logInfo(tag, "socket connected");
            // The socket must be cached before postClientType, because that call goes back through
            // sendAndReceive and this method; finding the open socket stops it from opening
            // another. The outer sendAndReceive already holds this object's lock, and Java locks
            // are re-entrant, so the nested call proceeds.
            sockets.put(deviceMac, socket);
            //加连接后立即发送的包
            String seed = JNIService.getInstance(context).keys.get(deviceMac);
            try {
                // The reply is discarded and a TransferException is only printed, so the caller's
                // own request goes ahead either way.
                postClientType(deviceMac, seed);
            } catch (TransferException e) {
                e.printStackTrace();
            }
        }
        return socket;
    }

    /**
     * Each close is tried on its own so that one failure doesn't skip the rest; the socket stays
     * in sockets and is replaced on the next getConnectedSocket.
     */
    private void closeStreams(Socket socket, InputStream inputStream, OutputStream outputStream) {
        if (socket != null) {
            try {
                socket.close();
                FileLogger.logInfo(tag, "socket close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
                FileLogger.logInfo(tag, "ips close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
                FileLogger.logInfo(tag, "ops close");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected RequestResult parseResponse(String jsonMsg) {
        RequestResult result = new RequestResult();
        JSONObject object;
        try {
            object = new JSONObject(jsonMsg);
            if (object.has("err_code")) {
                result.errCode = object.optInt("err_code");
            }

            if (object.has("err_msg")) {
                result.errMsg = object.optString("err_msg");
            }

            if (object.optJSONObject("result") != null) {
                JSONObject resultObj = object.optJSONObject("result");

                // getInt throws on a non-numeric codetype, which jumps to the catch and leaves
                // every later field unset; the optInt and optString fields fall back to 0 or ""
                // instead.
                if (resultObj.has("codetype")) {
                    result.codeType = resultObj.getInt("codetype");
                }

                if (resultObj.has("msg")) {
                    result.msg = resultObj.getString("msg");
                }

                if (resultObj.has("timerList")) {
                    result.timerList = resultObj.getString("timerList");
                }

                if (resultObj.has("signature")) {
                    result.signature = resultObj.getString("signature");
                }

                if (resultObj.has("encode")) {
                    result.encode = resultObj.getString("encode");
                }

                if (resultObj.has("temperature")) {
                    result.temperature = resultObj.getString("temperature");
                }

                if (resultObj.has("power")) {
                    result.power = resultObj.getString("power");
                }

                if (resultObj.has("rssi")) {
                    result.rssi = resultObj.optInt("rssi");
                }

                if (resultObj.has("hw_id")) {
                    result.hwId = resultObj.optString("hw_id");
                }

                if (resultObj.has("fw_id")) {
                    result.fwId = resultObj.optString("fw_id");
                }

                if (resultObj.has("hw_ver")) {
                    result.hwVer = resultObj.optString("hw_ver");
                }

                if (resultObj.has("fw_ver")) {
                    result.fwVer = resultObj.optString("fw_ver");
                }

                if (resultObj.has("progress")) {
                    result.progress = resultObj.optInt("progress");
                }

                if (resultObj.has("upgrade_err")) {
                    result.upgradeError = resultObj.optInt("upgrade_err");
                }

                if (resultObj.has("status")) {
                    result.status = resultObj.optInt("status");
                }

                if (resultObj.has("dev_id")) {
                    result.devId = resultObj.optInt("dev_id");
                }
                if (resultObj.has("charge")) {
                    result.charge = resultObj.optInt("charge");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected Object buildPacket(byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException {
        String s = buildRequestJson(method, requestParam);
        byte[] bytes = s.getBytes();
        int len = bytes.length;
        // The header's length field is two bytes, so a body over 65535 bytes is rejected before
        // encryption.
        if (len > 65535 || len < 0) {
            throw new TransferException("内容长度不合法" + len);
        }

        int paddingLen = AesUtil.paddedLength(bytes);
        // Header layout: version, flags, request id high and low byte, then ciphertext length high
        // and low byte.
        byte[] packet = new byte[6 + paddingLen];
        packet[0] = version;
        // Flag goes in the top two bits and 0x20 is always set: flag 0 gives 0x20 (logged as 32),
        // and flag 1 gives 0x60.
        packet[1] = (byte) (flag << 6 | 0);
        packet[1] = (byte) (packet[1] | 0x20);
        // Big-endian id: reqId -25536 is 0x9C40, giving bytes 0x9C and 0x40.
        packet[2] = (byte) ((reqId & 0xff00) >> 8);
        packet[3] = (byte) (reqId & 0xff);
        packet[4] = (byte) ((paddingLen & 0xff00) >> 8);
        packet[5] = (byte) (paddingLen & 0xff);

        // With no MAC available, this encrypts with getKey(); buildDevicePacket uses
        // generateKeyFor(deviceMac) instead.
        byte[] enBytes = AesUtil.encryptZeroPadded(bytes, JNIService.getInstance(context).getKey(), JNIService.key);

        for (int i = 0; i < paddingLen; i++) {
            packet[i + 6] = enBytes[i];
        }
        FileLogger.logInfo(tag, "version = " + packet[0] + "  flag = " + packet[1] + "  reqId = " + reqId);
        return packet;
    }

    @Override
    protected Object buildDevicePacket(String deviceMac, byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException {
        String s = buildRequestJson(method, requestParam);
        byte[] bytes = s.getBytes();
        int len = bytes.length;
        if (len > 65535 || len < 0) {
            throw new TransferException("内容长度不合法" + len);
        }

        int paddingLen = AesUtil.paddedLength(bytes);
        byte[] packet = new byte[6 + paddingLen];
        packet[0] = version;
        packet[1] = (byte) (flag << 6 | 0);
        packet[1] = (byte) (packet[1] | 0x20);
        packet[2] = (byte) ((reqId & 0xff00) >> 8);
        packet[3] = (byte) (reqId & 0xff);
        packet[4] = (byte) ((paddingLen & 0xff00) >> 8);
        packet[5] = (byte) (paddingLen & 0xff);

        byte[] enBytes = AesUtil.encryptZeroPadded(bytes, JNIService.getInstance(context).generateKeyFor(deviceMac), JNIService.key);

        for (int i = 0; i < paddingLen; i++) {
            packet[i + 6] = enBytes[i];
        }
        FileLogger.logInfo(tag, "version = " + packet[0] + "  flag = " + packet[1] + "  reqId = " + reqId);
        return packet;
    }

    @Override
    protected synchronized String sendAndReceive(Object packet, String deviceMac, short reqId) {
        String result = "";
        long t1 = System.currentTimeMillis();

        DiscoveredDevice discoveredDevice = UrcManager.getInstance(context).findDiscoveredDevice(deviceMac);
        if (discoveredDevice == null) {
            return errorResponse(-30201);
        }

        Socket socket = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            socket = getConnectedSocket(discoveredDevice.mac, discoveredDevice.ip, discoveredDevice.port);
            if (socket == null) {
                return errorResponse(-30205);
            }

            synchronized (socket) {
                outputStream = socket.getOutputStream();
                outputStream.write((byte[]) packet);
                outputStream.flush();
                FileLogger.logInfo(tag, "socket write date success");

                inputStream = socket.getInputStream();
                byte[] recvData = new byte[6];
                // readFully blocks until all 6 header bytes arrive, or throws EOFException if the
                // stream ends first.
                new DataInputStream(inputStream).readFully(recvData);

                // Rebuilds the sent short: bytes 0x9C and 0x40 give 0x9C40, which as a short is
                // -25536.
                short replyReqId = (short) ((recvData[2] << 8) & 0xFF00 | (recvData[3] & 0xFF));
                // The masks keep a high byte such as 0x80 from sign-extending, so len stays in
                // 0..65535.
                int len = (recvData[4] << 8) & 0xFF00 | (recvData[5] & 0xFF);
                FileLogger.logInfo(tag, "version = " + recvData[0] + "  flag = " + recvData[1] + "  reqId = " + reqId + "  len = " + len);

                byte[] encryptData = new byte[len];
                int start = 0;
                int readSize;
                // read may return fewer bytes than asked, so it loops until len bytes are in.
                while (start < len) {
                    readSize = inputStream.read(encryptData, start, len - start);
                    if (readSize < 0) {
                        // 连接在响应读完之前被关闭
                        throw new IOException("stream closed before full response");
                    }
                    start += readSize;
                }

                byte[] decrypted = AesUtil.decryptZeroPadded(encryptData, JNIService.getInstance(context).generateKeyFor(deviceMac), JNIService.key);
                FileLogger.logInfo(tag, "make request time = " + (System.currentTimeMillis() - t1));
                // The body is read before the id check, so a mismatched reply is fully consumed;
                // the socket is still closed.
                if (replyReqId == reqId) {
                    result = new String(decrypted);
                } else {
                    closeStreams(socket, inputStream, outputStream); //关闭 socket
                    result = errorResponse(-30203);
                }
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
            closeStreams(socket, inputStream, outputStream); //关闭 socket
            result = errorResponse(-30202);
        } catch (IOException e) {
            e.printStackTrace();
            closeStreams(socket, inputStream, outputStream); //关闭 socket
            result = errorResponse(-30202);
        }
        return result;
    }

    /**
     * 关闭所有的socket
     */
    public void closeAllSockets() {
        // Failures are printed and skipped; clearing the map makes every later request reconnect.
        if (sockets != null) {
            for (String mac : sockets.keySet()) {
                try {
                    sockets.get(mac).close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            sockets.clear();
        }
    }

    /**
     * 判断socket是否关闭
     */
    public boolean isSocketClosed(Socket socket) {
        // isClosed only reports closes made on this side, so a connection the device dropped still
        // counts as open until a read or write fails.
        FileLogger.logInfo(tag, "isSocketClosed?");
        if (socket == null) {
            FileLogger.logInfo(tag, "socket == null");
            return true;
        } else if (socket.isClosed()) {
            FileLogger.logInfo(tag, "socket is Closed");
            return true;
        } else {
            return false;
        }
    }

}
