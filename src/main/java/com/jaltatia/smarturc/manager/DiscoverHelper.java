/*
 * Keeps one static UDP socket for discovery, guarded by the class lock through the synchronized
 * static methods. startDiscover must run first: it opens the socket and starts a thread that
 * parses each reply into a DiscoveredDevice and passes it to the listener. sendDiscover then
 * broadcasts probes from that same socket, so replies reach the receiver. resetDiscover closes the
 * socket, which ends the receiver and turns later sends into no-ops.
 */
package com.jaltatia.smarturc.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.entity.DeviceDiscoverListener;
import com.jaltatia.smarturc.entity.DiscoveredDevice;
import com.jaltatia.smarturc.util.FileLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 局域网UDP发现：探测报文（UTF-8 JSON）广播到20001端口，设备回复的JSON键与DiscoveredDevice的字段同名，
 * ip取自回复报文的源地址。探测与接收用同一个socket，设备回复到它的端口。
 */
public class DiscoverHelper {
    private static final String TAG = "DiscoverHelper";
    private static final int DISCOVER_PORT = 20001;

    /**
     * Null until startDiscover succeeds and again after resetDiscover; sendDiscover reads it to
     * decide whether to send.
     */
    private static DatagramSocket socket;

    /**
     * Opens a new socket (closing the previous one) and hands every reply to the listener on a
     * receiving thread.
     */
    public static synchronized void startDiscover(final DeviceDiscoverListener listener) {
        // Closing the earlier socket makes its receiver thread's blocked receive fail, and that
        // thread exits without calling onError.
        resetDiscover();
        final DatagramSocket receiveSocket;
        try {
            // No port is given, so the system picks a free local port; devices reply to that port.
            receiveSocket = new DatagramSocket();
            receiveSocket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
            listener.onError();
            return;
        }
        // Published only after setup succeeds, so on a SocketException the field stays null and
        // sends do nothing.
        socket = receiveSocket;

        new Thread() {
            @Override
            public void run() {
                Gson gson = new Gson();
                // The 2048-byte buffer is reused for every reply; a longer datagram is cut to the
                // buffer length and will likely fail to parse.
                byte[] buffer = new byte[2048];
                while (!receiveSocket.isClosed()) {
                    // A fresh packet for each receive resets the length to the full buffer, so a
                    // short reply does not limit the next one.
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        receiveSocket.receive(packet);
                        String json = new String(packet.getData(), packet.getOffset(), packet.getLength(), "UTF-8");
                        FileLogger.logInfo(TAG, "discover reply: " + json);
                        DiscoveredDevice device = gson.fromJson(json, DiscoveredDevice.class);
                        // The ip always comes from the packet's source address and replaces any ip
                        // value parsed from the reply.
                        device.ip = packet.getAddress().getHostAddress();
                        listener.onLocalDeviceDiscovered(device);
                    } catch (JsonParseException e) {
                        // A malformed reply is only logged, and the loop keeps listening for other
                        // devices.
                        e.printStackTrace();
                    } catch (IOException e) {
                        // resetDiscover closes the socket, which ends this thread quietly
                        if (!receiveSocket.isClosed()) {
                            e.printStackTrace();
                            listener.onError();
                        }
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Sends one probe {"type","model","mac","account"} from the discovery socket; the send runs
     * on the cached pool. Nothing is sent before startDiscover.
     */
    public static synchronized void sendDiscover(byte type, String model, String mac, String account) {
        // The socket is copied now, so a queued send uses the socket current at this call even if
        // a reset follows.
        final DatagramSocket sendSocket = socket;
        if (sendSocket == null) {
            return;
        }
        final byte[] data;
        try {
            JSONObject json = new JSONObject();
            // The byte is widened to int so the JSON carries a plain number.
            json.put("type", (int) type);
            json.put("model", model);
            json.put("mac", mac);
            json.put("account", account);
            data = json.toString().getBytes("UTF-8");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return;
        }

        // The address lookup and the send run on the pool, off the caller's thread; a failure
        // there is only logged and never retried.
        ExecutorHolder.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String broadcast = WifiAdmin.getInstance(MainApplication.getAppContext()).getBroadcastAddress();
                    sendSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(broadcast), DISCOVER_PORT));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static synchronized void resetDiscover() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
