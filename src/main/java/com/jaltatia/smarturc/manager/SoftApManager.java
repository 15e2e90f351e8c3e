/*
 * Exchanges framed, AES-encrypted JSON messages with a device over a soft-AP TCP link on port 4006
 * and turns the replies into SyncGroup results. requestWifiList, connectWifi and bindAccount each
 * run on a pooled thread. They build a frame with encodeRequest, send it through exchange on the
 * one shared socket, and report through the static callback. exchange reads a 6-byte header and
 * the encrypted body, decrypts it, and hands it to parseResponse, which falls back to raw-byte
 * SSID extraction and quote escaping for malformed JSON. getInstance must be called first, because
 * every error path calls the callback.
 */
package com.jaltatia.smarturc.manager;

import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.entity.RequestParams;
import com.jaltatia.smarturc.transferservice.BaseTransferService;
import com.jaltatia.smarturc.transferservice.JNIService;
import com.jaltatia.smarturc.util.AesUtil;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软ap连接管理类
 */
public class SoftApManager {

    /**
     * Orders the parsed Wi-Fi items in parseWifiList; it is built with this instance.
     */
    private final Comparator<NetworkItem> sortComparator = new PriorityComparator(this);
    private static SoftApManager instance;

    private SoftApManager() {
    }

    /**
     * Null until the first exchange. release closes it but keeps the reference, so the next
     * exchange sees it closed and opens a new one.
     */
    private Socket socket;
    /**
     * Static, and replaced on every getInstance call, so all pending background requests report to
     * the last listener passed in.
     */
    static SyncListener callback;

    /**
     * 发送消息
     *
     * @param host           主机
     * @param msgBuffer      消息
     * @param timeoutMillis 超时时间
     * @return 解析结果
     */
    private SyncGroup exchange(String host, byte[] msgBuffer, int timeoutMillis) {
        // Marks a freshly created socket that still has to be connected before writing.
        boolean isFirst = false;
        // Covers both the first call and any call after release or an I/O failure, since both
        // leave the socket closed.
        if (socket == null || !socket.isConnected() || socket.isClosed()) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            socket = new Socket();
            isFirst = true;
        }
        try {
            if (isFirst) {
                FileLogger.logInfo("softap", "reconnect start");
                InetSocketAddress sa = new InetSocketAddress(host, 4006);
                // The connect timeout is fixed at 10 s, apart from the per-request read timeout
                // set below.
                socket.connect(sa, 10000);
                FileLogger.logInfo("softap", "reconnected");
            }

            // Read timeout per request: 12 s for the list, 60 s for connectWifi and 100 s for
            // bindAccount.
            socket.setSoTimeout(timeoutMillis);
            socket.getOutputStream().write(msgBuffer);
            FileLogger.logInfo("softap", "writed");
            InputStream inputStream = socket.getInputStream();

            byte[] head = new byte[6];
            //读取头 ，固定长度6个字节   1.版本 2.标志位 3.id(2byte) 4.长度
            int readLen = 0;
            inputStream.read(head);
            // The version byte must echo the request's byte 0, which encodeRequest always sets to
            // 1.
            if (head[0] != msgBuffer[0]) {
                FileLogger.logError("SoftApManager", "协议版本错误 " + head[0]);
                callback.onError(0, "协议版本错误");
                release();
                return null;
            }
            // 65 is 1 | (1 << 6), the same flag layout encodeRequest builds but with the top bits
            // set to 1; any other flag aborts and closes the socket.
            if (head[1] != 65) {
                FileLogger.logError("SoftApManager", "协议标志错误 " + head[1]);
                callback.onError(0, "协议标志错误");
                release();
                return null;
            }
            // The two id bytes must equal the random id written into this request, so a reply to
            // an older request is rejected.
            if (head[2] != msgBuffer[2] || head[3] != msgBuffer[3]) {
                FileLogger.logError("SoftApManager", "请求ID错误" + head[2] + "/" + head[3]);
                callback.onError(0, "请求ID错误");
                release();
                return null;
            }

            // Big-endian 16-bit length; the masks undo sign extension. Example: head[4]=0x01 and
            // head[5]=0x2C give 256+44 = 300.
            int contentLen = (head[4] << 8) & 0xff00 | (head[5]) & 0xff;

            if (contentLen > 0xffff || contentLen < 0) {
                FileLogger.logError("SoftApManager", "内容长度异常" + contentLen);
                callback.onError(0, "内容长度异常");
                release();
                return null;
            }
            FileLogger.logInfo("SoftApManager", "contentLen = " + contentLen);
            byte[] buffer = new byte[contentLen];

            // read may return fewer bytes than asked, so the loop continues until the whole body
            // is in. A negative count means the peer closed, and the EOFException lands in the
            // IOException handler.
            while (readLen < contentLen) {
                int count = inputStream.read(buffer, readLen, contentLen - readLen);
                if (count < 0) {
                    throw new EOFException("connection closed");
                }
                readLen += count;
            }

            WifiAdmin wifiAdmin = WifiAdmin.getInstance(MainApplication.getAppContext());
            JNIService mService = JNIService.getInstance(MainApplication.getAppContext());
            // The decryption key is derived by generateUpperKey from the currently connected
            // BSSID, the same way encodeRequest derives the encryption key.
            byte[] key = mService.generateUpperKey(wifiAdmin.getBssid());

            buffer = AesUtil.decryptZeroPadded(buffer, key, JNIService.key);
            FileLogger.logInfo("SoftApManager", "readLen = " + readLen);

            return parseResponse(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(0, "连接遥控器失败");
            release();
            return null;
        }
    }

    private SyncGroup parseResponse(byte[] buffer) {
        SyncGroup result = null;
        List<EncodedSsid> list = new ArrayList<>();

        // Decodes with the platform default charset. If re-encoding does not reproduce the bytes,
        // some SSIDs are not valid in that charset and are recovered from the raw bytes instead.
        String dataStr = new String(buffer);
        if (!Arrays.equals(buffer, dataStr.getBytes())) {
            String ssidStart = "\"ss\":\"";
            String ssidEnd = "\",\"bs\":\"";
            int startLen = ssidStart.length();
            int endLen = ssidEnd.length();
            // Scans the raw bytes for each "ss":" marker and takes the bytes up to the nearest
            // following ","bs":" as the SSID. copyOfRange zero-pads past the end, so probes near
            // the end simply fail to match.
            for (int i = 0; i < buffer.length; i++) {
                String probe = new String(Arrays.copyOfRange(buffer, i, i + startLen));
                if (ssidStart.equals(probe)) {
                    for (int j = i + startLen; j < buffer.length; j++) {
                        String endProbe = new String(Arrays.copyOfRange(buffer, j, j + endLen));
                        if (ssidEnd.equals(endProbe)) {
                            byte[] ss = Arrays.copyOfRange(buffer, i + startLen, j);
                            try {
                                // Chooses UTF-8 if the bytes survive a UTF-8 round trip, otherwise
                                // GBK if they survive a GBK round trip, otherwise lossy UTF-8.
                                // Typical GBK Chinese bytes fail the UTF-8 test and take the
                                // second branch.
                                if(Arrays.equals(ss, new String(ss, "UTF-8").getBytes("UTF-8"))) {
                                    list.add(new EncodedSsid(new String(ss, "UTF-8"), "UTF-8"));
                                } else if(Arrays.equals(ss, new String(ss, "GBK").getBytes("GBK"))) {
                                    list.add(new EncodedSsid(new String(ss, "GBK"), "GBK"));
                                } else {
                                    list.add(new EncodedSsid(new String(ss, "UTF-8"), "UTF-8"));
                                }
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            // Stops at the first end marker, so each SSID pairs with its own bs
                            // field.
                            break;
                        }
                    }
                }
            }
        }

        try {
            result = new SyncGroup(this);
            JSONObject parseBuffer = new JSONObject(dataStr);
            result.errCode = parseBuffer.optInt("err_code");
            // optInt yields 0 for a missing err_code, so a reply without that key is treated as
            // success.
            if (result.errCode == 0 && parseBuffer.has("result")) {
                JSONObject subData = parseBuffer.optJSONObject("result");
                if (subData.has("wifiList")) {
                    // The raw-byte SSIDs go along so parseWifiList can replace the JSON-decoded
                    // names by index.
                    result.items = parseWifiList(subData.optJSONArray("wifiList"), list);
                }
                if (subData.has("mac")) {
                    result.mac = subData.optString("mac");
                }
                if (subData.has("deviceId")) {
                    result.deviceId = subData.optString("deviceId");
                }
                if (subData.has("deviceModel")) {
                    result.deviceModel = subData.optString("deviceModel");
                    FileLogger.logInfo("SoftApManager", "deviceModel = " + result.deviceModel);
                }
            }

            FileLogger.logError("SoftApManager", "decode success !");
        } catch (JSONException e) {
            // The first parse failed, so the text is parsed again after backslash-escaping quotes
            // and backslashes inside SSID values.
            try {
                result = new SyncGroup(this);

                //   ssid里面含有" \等符，需要转义
                String dataTempStr = new String(buffer);
                String dataStrFinal = escapeSsidQuotes(dataTempStr);
                JSONObject parseBuffer = new JSONObject(dataStrFinal);
                result.errCode = parseBuffer.optInt("err_code");
                if (result.errCode == 0 && parseBuffer.has("result")) {
                    JSONObject subData = parseBuffer.optJSONObject("result");
                    if (subData.has("wifiList")) {
                        result.items = parseWifiList(subData.optJSONArray("wifiList"), list);
                    }
                    if (subData.has("mac")) {
                        result.mac = subData.optString("mac");
                    }
                    if (subData.has("deviceId")) {
                        result.deviceId = subData.optString("deviceId");
                    }
                    if (subData.has("deviceModel")) {
                        result.deviceModel = subData.optString("deviceModel");
                        FileLogger.logInfo("SoftApManager", "deviceModel = " + result.deviceModel);
                    }
                }

                FileLogger.logError("SoftApManager", "decode unnormal !");
            } catch (JSONException e1) {
                // Both parses failed: the error is reported here and null is returned, so the
                // callers add no second error.
                callback.onError(0, "非法数据");
                e1.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    /**
     * 获取SoftApManager实例
     *
     * @return SoftApManager实例
     */
    public static SoftApManager getInstance(SyncListener cb) {
        if (instance == null) {
            instance = new SoftApManager();
        }
        // Assigned even when the instance already exists, so each caller installs its own
        // listener.
        callback = cb;
        return instance;
    }

    /**
     * 释放Socket
     */
    public void release() {
        FileLogger.logInfo("softap", "release");
        // The reference is kept, so exchange relies on isClosed to decide to reconnect.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析WiFi列表
     *
     * @param wifiList wifi列表对象
     * @return wifi列表
     */
    private List<NetworkItem> parseWifiList(JSONArray wifiList, List<EncodedSsid> ssids) throws JSONException {
        List<NetworkItem> items = new ArrayList<>();
        // Each entry needs the keys au, bs, ch, cr and rs. A missing or mistyped one throws
        // JSONException into parseResponse's fallback.
        for (int i = 0; i < wifiList.length(); i++) {
            JSONObject obj = wifiList.getJSONObject(i);
            NetworkItem item = new NetworkItem();
            item.auth = obj.getInt("au");
            item.bssid = obj.getString("bs");
            item.channel = obj.getInt("ch");
            item.crypt = obj.getInt("cr");
            item.priority = signalLevel(obj.getInt("rs"), 5);
            // The raw-byte SSIDs are used only when their count matches the array length, assuming
            // the same order. Otherwise the JSON-decoded ss is tagged as UTF-8.
            if(wifiList.length() == ssids.size()) {
                item.encodedSsid = ssids.get(i);
            } else {
                item.encodedSsid = new EncodedSsid(obj.getString("ss"), "UTF-8");
            }

            items.add(item);
        }

        Collections.sort(items, sortComparator);
        return items;
    }

    /**
     * 获取指定信号等级
     *
     * @param signal 指定信号
     * @param bins   等级
     * @return 指定信号等级
     */
    public static int signalLevel(int signal, int bins) {
        // Clamps above 40 to the top level and below 5 to 0, and maps linearly in between with
        // integer division. Example with bins=5: signal 22 gives 4*17/35 = 1, and signal 40 gives
        // 4.
        if (signal > 40) {
            return bins - 1;
        } else if (signal < 5) {
            return 0;
        }
        return (bins - 1) * (signal - 5) / (40 - 5);
    }

    /**
     * 获取WiFi列表
     */
    public void requestWifiList(final String ip) {

        FileLogger.logInfo("softap", "connectWifi : ip = " + ip);

        // Runs on a pooled thread, so callback methods are invoked off the caller's thread.
        ExecutorHolder.getCachedPool().execute(new Runnable() {
            public void run() {
                byte[] msg = encodeRequestUtf8((byte) 0, "getWifiList");
                if (msg != null) {
                    SyncGroup group = exchange(ip, msg, 12000);
                    // A null group means exchange or parseResponse has already reported the error.
                    if (group != null) {
                        if (group.errCode == 0) {
                            callback.onItems(group.items);
                        } else {
                            String errorMsg = TextUtil.getErrorMessage(group.errCode, null);
                            callback.onError(group.errCode, errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 连接WiFi
     *
     * @param ssid     ssid
     * @param password 密码
     * @param auth     认证模式
     */
    public void connectWifi(final String ip, final String ssid, final String password,
                            final int auth, final int channel, final String bssid, final int crypt, final String pwdEncode) {

        FileLogger.logInfo("softap", "connectWifi : ssid = " + ssid + " / password = *** / auth = "
                + auth + " / channel = " + channel + " / bssid = " + bssid + "/ ip = " + ip + "/ crypt = " + crypt);
        ExecutorHolder.getCachedPool().execute(new Runnable() {
            public void run() {
                RequestParams param1 = new RequestParams("auth", auth);
                RequestParams param2 = new RequestParams("ssid", ssid);
                RequestParams param3 = new RequestParams("password", password);
                byte[] msg = null;

                // Without a bssid only auth, ssid and password are sent. With one, channel, bssid
                // and crypt are added.
                if(bssid != null) {
                    RequestParams param4 = new RequestParams("channel", channel);
                    RequestParams param5 = new RequestParams("bssid", bssid);
                    RequestParams param6 = new RequestParams("crypt", crypt);

                    // pwdEncode is the charset for the whole JSON body, not just the password.
                    msg = encodeRequest((byte) 0, "connectWifi", pwdEncode, param1, param2, param3, param4, param5, param6);
                } else {
                    msg = encodeRequest((byte) 0, "connectWifi", pwdEncode, param1, param2, param3);
                }

                if (msg != null) {
                    SyncGroup group = exchange(ip, msg, 60000);
                    if (group != null) {
                        if (group.errCode == 0) {
                            // Success here only means the device accepted the request, so onStart
                            // is signalled with no result data.
                            callback.onStart();
                        } else {
                            String errorMsg = TextUtil.getErrorMessage(group.errCode, null);
                            callback.onError(group.errCode, errorMsg);
                        }
                    }
                }
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param account  账号名称
     * @param accountPassword   账号密码
     */
    public void bindAccount(String ip, final String account, final String accountPassword, final String cloudIp) {

        FileLogger.logInfo("softap", "bindAccount : account = " + account + " / password = ***"
                + " / cloudIp = " + cloudIp + "/ ip = " + ip);
        ExecutorHolder.getCachedPool().execute(new Runnable() {
            public void run() {
                RequestParams param1 = new RequestParams("cloudAccount", account);
                RequestParams param2 = new RequestParams("cloudPassword", accountPassword);
                byte[] msg = null;
                // cloudIp is optional and sent only when non-null.
                if(cloudIp != null) {
                    RequestParams param3 = new RequestParams("cloudIp", cloudIp);
                    msg = encodeRequest((byte) 0, "bindAccount", "UTF-8", param1, param2, param3);
                } else {
                    msg = encodeRequest((byte) 0, "bindAccount", "UTF-8", param1, param2);
                }

                if (msg != null) {
                    SyncGroup group = exchange(ip, msg, 100000);
                    if (group != null) {
                        if (group.errCode == 0) {

                            // mac, deviceId and deviceModel come from the reply's result object
                            // and may be null if absent.
                            callback.onResult(group.mac, group.deviceId, group.deviceModel);
                        } else {
                            String errorMsg = TextUtil.getErrorMessage(group.errCode, null);
                            callback.onError(group.errCode, errorMsg);
                        }
                    }
                }
            }
        });
    }

    private byte[] encodeRequestUtf8(byte encrypted, String target, RequestParams... data) {
        return encodeRequest(encrypted, target, "UTF-8", data);
    }

    /**
     * 构造加密的请求报文
     *
     * @param encrypted  写入标志位高两位的值
     * @param target 目标
     * @param pwdEncode 请求内容的编码
     * @param params  参数
     * @return byte数组
     */
    private byte[] encodeRequest(byte encrypted, String target, String pwdEncode, RequestParams... params) {
        byte[] body;
        try {
            // If pwdEncode names an unsupported charset, the default charset is used instead.
            body = BaseTransferService.buildRequestJson(target, params).getBytes(pwdEncode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            body = BaseTransferService.buildRequestJson(target, params).getBytes();
        }
        int bodyLen = body.length;
        // Checks the unencrypted length. The header then carries the padded length computed next.
        if (bodyLen > 0xffff || bodyLen < 0) {
            callback.onError(0, "请求长度错误");
            return null;
        }

        bodyLen = AesUtil.paddedLength(body);

        // Math.random()*0xffff is below 65535, so the id spans 0..65534. Values above 32767 become
        // negative shorts, but the masks below keep the bit pattern.
        short id = (short) (Math.random() * 0xffff);
        byte[] buffer = new byte[bodyLen + 6];
        buffer[0] = 1;
        // Version byte 1 is fixed. The flag puts encrypted into bits 6-7 over a low bit of 1, so
        // encrypted=0 gives 1.
        buffer[1] = (byte) (1 | (encrypted << 6));
        // Id and length are written big-endian. Example: padded length 304 becomes bytes 0x01,
        // 0x30.
        buffer[2] = (byte) ((id & 0xff00) >> 8);
        buffer[3] = (byte) (id & 0xff);
        buffer[4] = (byte) ((bodyLen & 0xff00) >> 8);
        buffer[5] = (byte) (bodyLen & 0xff);

        //获取路由器路的mac，生成upperKey
        WifiAdmin wifiAdmin = WifiAdmin.getInstance(MainApplication.getAppContext());
        JNIService mService = JNIService.getInstance(MainApplication.getAppContext());
        byte[] key = mService.generateUpperKey(wifiAdmin.getBssid());

        body = AesUtil.encryptZeroPadded(body, key, JNIService.key);
        // Copies exactly the padded length, which must match the size of the encrypted output for
        // the frame to be filled.
        for (int i = 0; i < bodyLen; i++) {
            buffer[i + 6] = body[i];
        }
        return buffer;
    }

    /**
     * Walks the text backwards one Wi-Fi entry at a time. For each one it finds the last ","bs":
     * marker and the last {"ss":" marker at or before pos, then escapes the SSID characters
     * between them.
     */
    private static String escapeSsidQuotes(String s) {
        int i;
        StringBuffer auxBuffer;
        String substring = "\",\"bs\":"; //寻找标记
        String substring1 = "{\"ss\":\""; //寻找标记
        int pos = s.length() - 1, pos1, pos2;

        auxBuffer = new StringBuffer(s);
        char[] aux = s.toCharArray();

        while (pos >= 0) {
            pos1 = s.lastIndexOf(substring, pos);
            pos2 = s.lastIndexOf(substring1, pos);
            // Stops when no bs marker remains or the start marker sits in the first 32 characters,
            // since the 32-character look-back below needs room.
            if (pos1 == -1 || pos2 < 32) {
                break;
            }
            // If another {"ss":" occurs in the 32 characters before pos2, pos2 moves back to that
            // earlier one, so a marker-like string inside an SSID is treated as SSID text.
            while (s.substring(pos2 - 32, pos2).lastIndexOf(substring1, 32) != -1) {
                pos2 = pos2 - (32 - s.substring(pos2 - 32, pos2).lastIndexOf(substring1, 32));
                if (pos2 < 32) {
                    break;
                }
            }

            // Walks right to left and inserts into auxBuffer while reading the untouched aux
            // array. Each insertion shifts only text already processed, so indices still to visit
            // stay valid.
            i = pos1 - 1;
            while (i >= pos2 + substring1.length()) {
                if (aux[i] == '"' || aux[i] == '\\') {
                    auxBuffer.insert(i, '\\');
                }
                i--;
            }
            // Continues the search just before this entry's start marker, so each entry is escaped
            // once.
            pos = pos2 - 1;
        }
        return auxBuffer.toString();
    }

}
