/*
 * Defines the shared request flow for talking to a device. Each public request method picks a
 * random request id and has the subclass build a packet from a method name and key/value params.
 * It then passes that packet and the device MAC to the subclass's sendAndReceive, and turns the
 * reply text into a RequestResult through parseResponse. buildRequestJson produces the JSON body
 * that SocketTransferService encrypts. errorResponse produces a reply-shaped JSON string, so
 * failures pass through the same parseResponse path as real replies. Framing, transport and
 * parsing belong to the subclass; this class fixes only the method names and parameter keys.
 */
package com.jaltatia.smarturc.transferservice;

import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;
import com.jaltatia.smarturc.entity.RequestParams;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求传输服务的基类
 */
public abstract class BaseTransferService {

    /**
     * Holds the concrete subclass name, e.g. "SocketTransferService", for use as the log tag;
     * methods whose int parameter is also called tag must reach it as this.tag.
     */
    public final String tag = this.getClass().getSimpleName();

    public static String errorResponse(int errorCode) {
        String errorMessage = TextUtil.getErrorMessage(errorCode, null);
        // %1$d and %2$s pick the code and message by position, so errorResponse(-30202) gives
        // {"err_code":-30202,"err_msg":"..."}, with the message text taken from TextUtil.
        String errorContent = "{\"err_code\":%1$d,\"err_msg\":\"%2$s\"}";
        return String.format(errorContent, errorCode, errorMessage);
    }

    /**
     * The "params" object is added only when at least one RequestParams is given, so
     * buildRequestJson("keepAlive") yields {"method":"keepAlive"}; if two params share a key, the
     * later value wins because put overwrites.
     */
    public static String buildRequestJson(String method, RequestParams... requestParam) {
        JSONObject mainObj = new JSONObject();
        try {
            mainObj.put("method", method);

            if (requestParam != null && requestParam.length != 0) {
                JSONObject paramObj = new JSONObject();
                for (int i = 0; i < requestParam.length; i++) {
                    paramObj.put(requestParam[i].getKey(), requestParam[i].getValue());
                }
                mainObj.put("params", paramObj);
            }
        } catch (JSONException e) {
            // A JSONException is only printed; whatever was put before it is still serialized and
            // returned.
            e.printStackTrace();
        }
        String mainJson = mainObj.toString();
        FileLogger.logInfo("TransferService", "requestContent = " + mainJson);
        return mainJson;
    }

    /**
     * Must turn either a device reply or an errorResponse string into a RequestResult; every
     * request method returns that value unchanged.
     */
    protected abstract RequestResult parseResponse(String result);

    public RequestResult getLearnedCode(String deviceMac, int tag) throws TransferException {
        // Math.random() * 65535 truncates to 0..65534, and casting to short wraps values above
        // 32767, e.g. 40000 becomes -25536; the same short is passed to sendAndReceive so the
        // reply's id can be compared with it.
        short reqId = (short) (Math.random() * 65535);
        final String method = "getLearnEncodeResult";
        // Every request here uses version 1 and flag 0; only the method name and params differ.
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("tag", tag)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(this.tag, "getLearnedCode result = " + result);
        return parseResponse(result);
    }

    /**
     * 去学习遥控编码
     */
    public RequestResult startLearnEncode(String deviceMac, int codetype, int tag) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "startLearnEncode";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("codetype", codetype),
                new RequestParams("tag", tag)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(this.tag, "sendLearnCommend result = " + result);
        return parseResponse(result);
    }

    /**
     * 向设备发送客户端属性
     */
    public RequestResult postClientType(String deviceMac, String seed) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "postClientAttr";

        // Uses buildPacket, which takes no MAC, instead of buildDevicePacket; client_type is
        // always sent as 0, and seed is passed through as given.
        Object packet = buildPacket((byte) 1, (byte) 0, reqId, method,
                new RequestParams("client_type", 0),
                new RequestParams("seed", seed)
        );

        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "postClientType result = " + result);
        return parseResponse(result);
    }

    /**
     * 发送遥控编码给设备
     */
    public RequestResult sendInfraredEncode(String deviceMac, String encode, int transtype, int codetype) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "sendInfraredEncode";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("encode", encode),
                new RequestParams("transtype", transtype),
                new RequestParams("codetype", codetype)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "sendTransmitCommend result = " + result);
        return parseResponse(result);
    }

    public RequestResult sendTimer(String deviceMac, JSONObject timerList) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "sendTimer";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("timer", timerList)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "sendTimer result = " + result);
        return parseResponse(result);
    }

    /**
     * Must return an object that sendAndReceive accepts; SocketTransferService returns a byte[]
     * and throws TransferException for a body over 65535 bytes.
     */
    protected abstract Object buildPacket(byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException;

    protected abstract Object buildDevicePacket(String deviceMac, byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException;

    /**
     * Returns the reply JSON text or an errorResponse string rather than throwing, so
     * parseResponse always has text to parse.
     */
    protected abstract String sendAndReceive(Object packet, String deviceMac, short reqId);

    public RequestResult getDevInfo(String deviceMac) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        // No params, so the body carries only the method name.
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, "getDeviceExtraInfo");
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "getDevInfo result = " + result);
        return parseResponse(result);
    }

    public RequestResult getLearnedSignature(String deviceMac, int tag) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "getLearnEncodeSigResult";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("tag", tag)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(this.tag, "getLearnedSignature result = " + result);
        return parseResponse(result);
    }

    public RequestResult getTimer(String deviceMac, String timerKey) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "getTimer";
        // The timer key travels under the "dev_id" key, as in clearTimer.
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method,
                new RequestParams("dev_id", timerKey)
        );
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "getTimer result = " + result);
        return parseResponse(result);
    }

    public RequestResult getDevVersionInfo(String deviceMac) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "getVersion";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method);
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "getDevVersionInfo result = " + result);
        return parseResponse(result);
    }

    public RequestResult clearTimer(String deviceMac, String timerKey) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "clearTimer";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method, new RequestParams("dev_id", timerKey));
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "clearTimer result = " + result);
        return parseResponse(result);
    }

    public RequestResult getUpgradeStatus(String deviceMac) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "getUpdateStatus";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method);
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "getUpgradeStatus result = " + result);
        return parseResponse(result);
    }

    /**
     * 向设备发送心跳请求
     */
    public RequestResult keepAlive(String deviceMac) throws TransferException {
        short reqId = (short) (Math.random() * 65535);
        final String method = "keepAlive";
        Object packet = buildDevicePacket(deviceMac, (byte) 1, (byte) 0, reqId, method);
        String result = sendAndReceive(packet, deviceMac, reqId);
        FileLogger.logInfo(tag, "keepAlive result = " + result);
        return parseResponse(result);
    }
}
