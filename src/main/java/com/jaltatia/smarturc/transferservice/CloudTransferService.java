/*
 * Sends device requests through the cloud instead of a local socket. Both packet builders return
 * only the request JSON, ignoring version, flag and reqId. sendAndReceive maps the device MAC to
 * the cloud device id, posts the JSON and unwraps the device's reply. Cloud error codes and
 * unreadable replies become errorResponse strings rather than exceptions. Parsing is shared with
 * SocketTransferService, so both transports yield the same RequestResult.
 */
package com.jaltatia.smarturc.transferservice;

import android.content.Context;

import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.entity.RequestParams;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.manager.UrcManager;
import com.jaltatia.smarturc.util.FileLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过云端透传请求给设备：请求体是设备请求的JSON，云端回复的result.responseData是设备回复的JSON
 */
public class CloudTransferService extends BaseTransferService {
    /**
     * There is one instance per process, created by the first getInstance call.
     */
    private static CloudTransferService instance;
    /**
     * This is the context of the first caller; contexts passed to later getInstance calls are
     * ignored.
     */
    private Context context;

    private CloudTransferService(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static CloudTransferService getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudTransferService.class) {
                if (instance == null) {
                    instance = new CloudTransferService(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected RequestResult parseResponse(String result) {
        // Replies are parsed by the socket transport, so a passthrough reply must have the same
        // JSON form a device sends over the socket.
        return SocketTransferService.getInstance(context).parseResponse(result);
    }

    @Override
    protected Object buildPacket(byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException {
        return buildRequestJson(method, requestParam);
    }

    @Override
    protected Object buildDevicePacket(String deviceMac, byte version, byte flag, short reqId, String method, RequestParams... requestParam) throws TransferException {
        // The device MAC is not put in the packet; sendAndReceive uses it to pick the target
        // instead.
        return buildRequestJson(method, requestParam);
    }

    @Override
    protected String sendAndReceive(Object packet, String deviceMac, short reqId) {
        // The cloud addresses devices by their device id, so the MAC is looked up in UrcManager
        // first.
        String deviceId = UrcManager.getInstance(context).getUrcDevId(deviceMac);
        String response = CloudNetworkApi.passthroughRequest(context, (String) packet, deviceId);
        FileLogger.logInfo(tag, "passthrough response = " + response);
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when error_code is absent, so a reply without it counts as a success.
            int errorCode = json.optInt("error_code");
            if (errorCode != 0) {
                // A non-zero cloud code is handed to the caller as an error reply in place of a
                // device reply.
                return errorResponse(errorCode);
            }
            // A success reply without result or responseData throws JSONException and ends with
            // the -30202 error below.
            return json.getJSONObject("result").getString("responseData");
        } catch (JSONException e) {
            e.printStackTrace();
            return errorResponse(-30202);
        }
    }
}
