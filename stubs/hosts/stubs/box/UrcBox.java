package stubs.box;

import com.jaltatia.smarturc.transferservice.JNIService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the Wi-Fi infrared remote-control box (the URC) on this machine, for the tests:
 * - UDP discovery on port 20001 (probe and reply in the JSON form the project fixed, reply to the sender);
 * - the local TCP service (port advertised in the discovery reply) in AES frames: postClientAttr, then requests
 *   keyed with the seed it carried (JNIService.deriveKey), replies keyed the same way;
 * - the SoftAP service on TCP port 4006 (getWifiList, connectWifi, bindAccount; reply flags 0x41;
 *   key JNIService.generateUpperKey(BSSID of its access point)).
 * It keeps its state in memory (binding, joined network, learned codes, timers, the IR codes it was asked to send,
 * firmware and upgrade state) and answers from what it is sent. The same requests arrive through the cloud
 * stand-in's passthrough by handleRequest, and so does the cloud's updateFw, which starts an upgrade.
 */
public class UrcBox {

    public static final int DISCOVERY_PORT = 20001;
    public static final int SOFTAP_PORT = 4006;
    public static final String DEVICE_TYPE = "REMOTECONTROL";

    /** Reply for a learn that has no code yet (the app polls on). */
    public static final int ERR_PENDING = -30101;
    public static final int ERR_BAD_REQUEST = -30102;
    public static final int ERR_NOT_LEARNING = -30104;
    public static final int ERR_NO_UPGRADE = -30105;
    /** connectWifi: wrong password (the app offers to re-enter it). */
    public static final int ERR_WRONG_PASSWORD = -30303;
    /** connectWifi: no such network in range. */
    public static final int ERR_NO_NETWORK = -30313;
    /** bindAccount: the cloud refused the binding. */
    public static final int ERR_BIND_REFUSED = -30311;

    /** Told when bindAccount binds the box; a test wires it to the cloud stand-in. Throwing refuses the binding. */
    public interface BindListener {
        void onBound(String account, String password, String mac, String deviceId, String model) throws Exception;
    }

    /** A network the box sees on its scan (getWifiList) and may join (connectWifi). */
    public static final class Network {
        public final String ssid;
        public final String bssid;
        public final int auth;
        public final int channel;
        public final int crypt;
        public final int rssi;
        public final String password;

        public Network(String ssid, String bssid, int auth, int channel, int crypt, int rssi, String password) {
            this.ssid = ssid;
            this.bssid = bssid;
            this.auth = auth;
            this.channel = channel;
            this.crypt = crypt;
            this.rssi = rssi;
            this.password = password;
        }
    }

    /** An IR code the box was asked to send (sendInfraredEncode). */
    public static final class SentCode {
        public final String encode;
        public final int transtype;
        public final int codetype;

        SentCode(String encode, int transtype, int codetype) {
            this.encode = encode;
            this.transtype = transtype;
            this.codetype = codetype;
        }

        @Override
        public String toString() {
            return "SentCode[" + encode + ", transtype=" + transtype + ", codetype=" + codetype + "]";
        }
    }

    private final String mac;
    private final String deviceId;
    private final String model;
    private String name = "URC";
    private int tcpPort = 20002;
    private String apBssid;

    // binding and network
    private String account = "";
    private String cloudPassword;
    private String cloudIp;
    private BindListener bindListener;
    private final List<Network> networks = new ArrayList<>();
    private Network joined;
    private String joinedPassword;

    // sensors and versions
    private String temperature = "26";
    private String power = "100";
    private int rssi = 35;
    private int charge = 0;
    private String hwId = "HW-0001";
    private String hwVer = "1.0";
    private String fwId = "FW-0001";
    private String fwVer = "1.0.0";

    // upgrade: status 0 failed (or none started), 1 running, 2 done
    private long upgradeStart = -1;
    private long upgradeMillis = 3000;
    private String upgradeFwId;
    private String upgradeFwVer;
    private int upgradeFailure;
    private int upgradeStatus;
    private int upgradeError = ERR_NO_UPGRADE;

    // learning
    private long learnDelayMillis = 500;
    private Integer learningTag;
    private int learningCodeType;
    private long learnStart;
    private String nextLearned;
    private final Map<Integer, String> learned = new HashMap<>();

    // codes sent, timers, requests seen
    private final List<SentCode> sentCodes = new ArrayList<>();
    private final Map<String, LinkedHashMap<String, JSONObject>> timers = new HashMap<>();
    private final List<String> methods = new ArrayList<>();

    // servers
    private volatile boolean running;
    private DatagramSocket udp;
    private ServerSocket tcp;
    private ServerSocket softAp;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();
    private final List<Thread> threads = new ArrayList<>();

    /**
     * @param mac      in the form "AA:BB:CC:DD:EE:FF", as the app stores it
     * @param deviceId the cloud device id
     * @param model    the device model
     */
    public UrcBox(String mac, String deviceId, String model) {
        this.mac = mac;
        this.deviceId = deviceId;
        this.model = model;
    }

    // ---------------------------------------------------------------- start / stop

    /** Opens discovery (0.0.0.0:20001), the local TCP service (127.0.0.1:tcpPort) and the SoftAP service (127.0.0.1:4006). */
    public synchronized void start() throws IOException {
        if (running) {
            return;
        }
        running = true;
        try {
            udp = new DatagramSocket(null);
            udp.bind(new InetSocketAddress("0.0.0.0", DISCOVERY_PORT));
            tcp = listen(tcpPort);
            softAp = listen(SOFTAP_PORT);
        } catch (IOException e) {
            stop();
            throw e;
        }
        spawn("box-discovery", this::discoveryLoop);
        spawn("box-tcp", () -> acceptLoop(tcp, false));
        spawn("box-softap", () -> acceptLoop(softAp, true));
    }

    /** Closes all sockets, including open connections, so the app sees the box go away. */
    public void stop() {
        List<Thread> toJoin;
        synchronized (this) {
            running = false;
            closeQuietly(udp);
            closeQuietly(tcp);
            closeQuietly(softAp);
            for (Socket s : clients) {
                closeQuietly(s);
            }
            clients.clear();
            toJoin = new ArrayList<>(threads);
            threads.clear();
        }
        for (Thread t : toJoin) {
            try {
                t.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    private static ServerSocket listen(int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        return s;
    }

    private synchronized void spawn(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    // ---------------------------------------------------------------- discovery

    private void discoveryLoop() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String reply = discoveryReply(new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8));
                if (reply != null) {
                    byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                    udp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                }
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** The reply to one probe, or null when the probe is not for this box. */
    synchronized String discoveryReply(String probe) {
        JSONObject req;
        try {
            req = new JSONObject(probe);
        } catch (JSONException e) {
            return null;
        }
        String wantModel = req.optString("model", "");
        String wantMac = req.optString("mac", "");
        if (!wantModel.isEmpty() && !DEVICE_TYPE.equals(wantModel)) {
            return null;
        }
        if (!wantMac.isEmpty() && !sameMac(wantMac, mac)) {
            return null;
        }
        methods.add("discover");
        try {
            JSONObject r = new JSONObject();
            r.put("mac", mac);
            r.put("port", tcpPort);
            r.put("model", model);
            r.put("name", name);
            r.put("account", account);
            r.put("hwVer", hwVer);
            r.put("type", DEVICE_TYPE);
            r.put("srcId", 0);
            r.put("devId", deviceId);
            r.put("status", 1);
            return r.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- TCP services

    private void acceptLoop(ServerSocket server, boolean softAp) {
        while (running) {
            try {
                Socket s = server.accept();
                clients.add(s);
                spawn(softAp ? "box-softap-conn" : "box-tcp-conn", () -> serve(s, softAp));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void serve(Socket s, boolean softAp) {
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // seed of this connection, from its postClientAttr
            String seed = null;
            BoxFrames.Frame f;
            while ((f = BoxFrames.read(in)) != null) {
                if (softAp) {
                    byte[] key = JNIService.getInstance(null).generateUpperKey(apBssid);
                    byte[] plain = BoxFrames.open(f.body, key);
                    if (plain == null) {
                        return;
                    }
                    String reply = handleSoftAp(decodeSsidCharset(plain));
                    BoxFrames.write(out, f.version, 0x41, f.reqId, reply.getBytes(StandardCharsets.UTF_8), key);
                } else {
                    byte[] clientKey = JNIService.getInstance(null).getKey();
                    byte[] sessionKey = JNIService.deriveKey(mac, seed);
                    byte[] plain = BoxFrames.open(f.body, seed == null ? clientKey : sessionKey);
                    if (plain == null) {
                        plain = BoxFrames.open(f.body, seed == null ? sessionKey : clientKey);
                    }
                    if (plain == null) {
                        return;
                    }
                    JSONObject req = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                    if ("postClientAttr".equals(req.optString("method"))) {
                        JSONObject params = req.optJSONObject("params");
                        seed = params == null ? "" : params.optString("seed", "");
                    }
                    String reply = handleRequest(req.toString());
                    BoxFrames.write(out, f.version, f.flags | 0x40, f.reqId, reply.getBytes(StandardCharsets.UTF_8),
                            JNIService.deriveKey(mac, seed));
                }
            }
        } catch (IOException | JSONException e) {
            // connection ends
        } finally {
            clients.remove(s);
        }
    }

    /** The connectWifi body may come in GBK (the SSID's charset); everything else is UTF-8. */
    private static String decodeSsidCharset(byte[] plain) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(plain)).toString();
        } catch (CharacterCodingException e) {
            return new String(plain, Charset.forName("GBK"));
        }
    }

    // ---------------------------------------------------------------- requests

    /** Handles one request for the box with this mac (cloud passthrough); null when that is not this box or it is off. */
    public String handleRequest(String mac, String requestJson) {
        if (!running || !sameMac(mac, this.mac)) {
            return null;
        }
        return handleRequest(requestJson);
    }

    /** Handles one request {"method","params"} of the local TCP service; returns the reply JSON. */
    public synchronized String handleRequest(String requestJson) {
        try {
            JSONObject req = new JSONObject(requestJson);
            String method = req.optString("method");
            JSONObject p = req.optJSONObject("params");
            if (p == null) {
                p = new JSONObject();
            }
            methods.add(method);
            JSONObject r = new JSONObject();
            switch (method) {
                case "postClientAttr":
                case "keepAlive":
                    return reply(0, r);
                case "sendInfraredEncode":
                    if (!p.has("encode")) {
                        return reply(ERR_BAD_REQUEST, "no encode", null);
                    }
                    sentCodes.add(new SentCode(p.getString("encode"), p.optInt("transtype"), p.optInt("codetype")));
                    return reply(0, r);
                case "startLearnEncode":
                    learningTag = p.getInt("tag");
                    learningCodeType = p.optInt("codetype");
                    learnStart = System.currentTimeMillis();
                    learned.remove(learningTag);
                    return reply(0, r);
                case "getLearnEncodeResult":
                case "getLearnEncodeSigResult": {
                    int tag = p.getInt("tag");
                    String code = learnedCode(tag);
                    if (code == null) {
                        return learningTag != null && learningTag == tag
                                ? reply(ERR_PENDING, "learning", null) : reply(ERR_NOT_LEARNING, "not learning", null);
                    }
                    r.put("codetype", learningCodeType);
                    if (method.equals("getLearnEncodeResult")) {
                        r.put("encode", code);
                    } else {
                        r.put("signature", md5Hex(code));
                    }
                    return reply(0, r);
                }
                case "sendTimer":
                    return sendTimer(p);
                case "getTimer": {
                    LinkedHashMap<String, JSONObject> list = timers.get(p.optString("dev_id"));
                    JSONArray arr = new JSONArray();
                    if (list != null) {
                        for (JSONObject t : list.values()) {
                            arr.put(new JSONObject(t.toString()));
                        }
                    }
                    r.put("timerList", arr.toString());
                    return reply(0, r);
                }
                case "clearTimer":
                    timers.remove(p.optString("dev_id"));
                    return reply(0, r);
                case "getVersion":
                    r.put("hw_id", hwId);
                    r.put("fw_id", fwId);
                    r.put("hw_ver", hwVer);
                    r.put("fw_ver", fwVer);
                    return reply(0, r);
                case "getUpdateStatus":
                    updateUpgrade();
                    r.put("status", upgradeStatus);
                    r.put("progress", upgradeProgress());
                    r.put("upgrade_err", upgradeStatus == 0 ? upgradeError : 0);
                    return reply(0, r);
                case "updateFw":
                    if (!p.has("fwId") || !p.has("fwVer")) {
                        return reply(ERR_BAD_REQUEST, "no firmware", null);
                    }
                    startUpgrade(p.getString("fwId"), p.getString("fwVer"));
                    return reply(0, r);
                case "getDeviceExtraInfo":
                    r.put("temperature", temperature);
                    r.put("power", power);
                    r.put("rssi", rssi);
                    r.put("charge", charge);
                    return reply(0, r);
                default:
                    return reply(ERR_BAD_REQUEST, "unknown method " + method, null);
            }
        } catch (JSONException e) {
            return reply(ERR_BAD_REQUEST, "bad request", null);
        }
    }

    private String learnedCode(int tag) {
        if (learned.containsKey(tag)) {
            return learned.get(tag);
        }
        if (learningTag != null && learningTag == tag && nextLearned != null
                && System.currentTimeMillis() - learnStart >= learnDelayMillis) {
            learned.put(tag, nextLearned);
            nextLearned = null;
            return learned.get(tag);
        }
        return null;
    }

    /** operation 0 adds, 1 changes, 2 deletes the timer with that id under its dev_id. */
    private String sendTimer(JSONObject p) throws JSONException {
        JSONObject t = p.optJSONObject("timer");
        if (t == null && p.has("timer")) {
            t = new JSONObject(p.getString("timer"));
        }
        if (t == null || !t.has("id") || !t.has("dev_id")) {
            return reply(ERR_BAD_REQUEST, "no timer", null);
        }
        String devId = t.getString("dev_id");
        String id = t.getString("id");
        int op = t.optInt("operation", -1);
        LinkedHashMap<String, JSONObject> list = timers.get(devId);
        if (op == 0 || op == 1) {
            if (list == null) {
                list = new LinkedHashMap<>();
                timers.put(devId, list);
            }
            JSONObject stored = new JSONObject(t.toString());
            stored.remove("operation");
            list.put(id, stored);
        } else if (op == 2) {
            if (list != null) {
                list.remove(id);
            }
        } else {
            return reply(ERR_BAD_REQUEST, "bad operation", null);
        }
        return reply(0, new JSONObject());
    }

    private void updateUpgrade() {
        if (upgradeStatus == 1 && System.currentTimeMillis() - upgradeStart >= upgradeMillis) {
            if (upgradeFailure != 0) {
                upgradeStatus = 0;
                upgradeError = upgradeFailure;
            } else {
                upgradeStatus = 2;
                fwId = upgradeFwId;
                fwVer = upgradeFwVer;
            }
        }
    }

    private int upgradeProgress() {
        if (upgradeStatus == 2) {
            return 100;
        }
        if (upgradeStatus != 1) {
            return 0;
        }
        return (int) Math.min(99, (System.currentTimeMillis() - upgradeStart) * 100 / Math.max(1, upgradeMillis));
    }

    // ---------------------------------------------------------------- SoftAP

    synchronized String handleSoftAp(String requestJson) {
        try {
            JSONObject req = new JSONObject(requestJson);
            String method = req.optString("method");
            JSONObject p = req.optJSONObject("params");
            if (p == null) {
                p = new JSONObject();
            }
            methods.add("softap:" + method);
            switch (method) {
                case "getWifiList": {
                    // written by hand: "ss" first and directly before "bs", as the app's raw scan expects
                    StringBuilder sb = new StringBuilder("{\"err_code\":0,\"err_msg\":\"\",\"result\":{\"wifiList\":[");
                    for (int i = 0; i < networks.size(); i++) {
                        Network n = networks.get(i);
                        sb.append(i == 0 ? "" : ",")
                                .append("{\"ss\":").append(JSONObject.quote(n.ssid))
                                .append(",\"bs\":").append(JSONObject.quote(n.bssid))
                                .append(",\"au\":").append(n.auth)
                                .append(",\"ch\":").append(n.channel)
                                .append(",\"cr\":").append(n.crypt)
                                .append(",\"rs\":").append(n.rssi).append('}');
                    }
                    return sb.append("]}}").toString();
                }
                case "connectWifi": {
                    String ssid = p.optString("ssid");
                    String password = p.optString("password", "");
                    Network found = null;
                    for (Network n : networks) {
                        if (n.ssid.equals(ssid) && (!p.has("bssid") || sameMac(n.bssid, p.optString("bssid")))) {
                            found = n;
                        }
                    }
                    if (found == null) {
                        return reply(ERR_NO_NETWORK, "network not found", null);
                    }
                    if (found.auth != 0 && !password.equals(found.password)) {
                        return reply(ERR_WRONG_PASSWORD, "wrong password", null);
                    }
                    joined = found;
                    joinedPassword = password;
                    return reply(0, new JSONObject());
                }
                case "bindAccount": {
                    String acc = p.optString("cloudAccount");
                    String pwd = p.optString("cloudPassword");
                    if (acc.isEmpty()) {
                        return reply(ERR_BAD_REQUEST, "no account", null);
                    }
                    if (bindListener != null) {
                        try {
                            bindListener.onBound(acc, pwd, mac, deviceId, model);
                        } catch (Exception e) {
                            return reply(ERR_BIND_REFUSED, String.valueOf(e.getMessage()), null);
                        }
                    }
                    account = acc;
                    cloudPassword = pwd;
                    cloudIp = p.has("cloudIp") ? p.optString("cloudIp") : null;
                    JSONObject r = new JSONObject();
                    r.put("mac", mac);
                    r.put("deviceId", deviceId);
                    r.put("deviceModel", model);
                    return reply(0, r);
                }
                default:
                    return reply(ERR_BAD_REQUEST, "unknown method " + method, null);
            }
        } catch (JSONException e) {
            return reply(ERR_BAD_REQUEST, "bad request", null);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String reply(int err, JSONObject result) {
        return reply(err, "", result);
    }

    private static String reply(int err, String msg, JSONObject result) {
        try {
            JSONObject o = new JSONObject();
            o.put("err_code", err);
            o.put("err_msg", msg);
            o.put("result", result == null ? new JSONObject() : result);
            return o.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean sameMac(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return a.replace(":", "").replace("-", "").equalsIgnoreCase(b.replace(":", "").replace("-", ""));
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- set up by tests and the cloud stand-in

    /** Port of the local TCP service (default 20002); set before start(). */
    public UrcBox setTcpPort(int port) {
        this.tcpPort = port;
        return this;
    }

    /** BSSID of the box's own access point, the one the phone sees under the Wi-Fi shadow (key of the SoftAP frames). */
    public synchronized UrcBox setApBssid(String bssid) {
        this.apBssid = bssid;
        return this;
    }

    public synchronized UrcBox setName(String name) {
        this.name = name;
        return this;
    }

    /** Binds the box to an account directly (as if bound earlier); the listener is not told. */
    public synchronized UrcBox setAccount(String account) {
        this.account = account == null ? "" : account;
        return this;
    }

    public synchronized UrcBox setBindListener(BindListener listener) {
        this.bindListener = listener;
        return this;
    }

    /** A network in the box's range. auth 0 is open (any password). */
    public synchronized UrcBox addNetwork(String ssid, String bssid, int auth, int channel, int crypt, int rssi, String password) {
        networks.add(new Network(ssid, bssid, auth, channel, crypt, rssi, password));
        return this;
    }

    /** The code the next learn reports, once it has run for the learn delay. */
    public synchronized void learnNext(String encode) {
        this.nextLearned = encode;
    }

    public synchronized UrcBox setLearnDelay(long millis) {
        this.learnDelayMillis = millis;
        return this;
    }

    public synchronized UrcBox setExtraInfo(String temperature, String power, int rssi, int charge) {
        this.temperature = temperature;
        this.power = power;
        this.rssi = rssi;
        this.charge = charge;
        return this;
    }

    public synchronized UrcBox setHardware(String hwId, String hwVer) {
        this.hwId = hwId;
        this.hwVer = hwVer;
        return this;
    }

    public synchronized UrcBox setFirmware(String fwId, String fwVer) {
        this.fwId = fwId;
        this.fwVer = fwVer;
        return this;
    }

    /** Starts a firmware upgrade (the cloud stand-in calls it on updateFw); it ends after the upgrade time. */
    public synchronized void startUpgrade(String newFwId, String newFwVer) {
        upgradeFwId = newFwId;
        upgradeFwVer = newFwVer;
        upgradeStart = System.currentTimeMillis();
        upgradeStatus = 1;
        upgradeError = 0;
    }

    public synchronized UrcBox setUpgradeTime(long millis) {
        this.upgradeMillis = millis;
        return this;
    }

    /** Makes the upgrades from now on fail with this error (0: succeed). */
    public synchronized UrcBox setUpgradeFailure(int err) {
        this.upgradeFailure = err;
        return this;
    }

    // ---------------------------------------------------------------- read by tests

    public String getMac() {
        return mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized String getCloudPassword() {
        return cloudPassword;
    }

    public synchronized String getCloudIp() {
        return cloudIp;
    }

    public synchronized boolean isBound() {
        return !account.isEmpty();
    }

    /** SSID of the network joined by connectWifi, or null. */
    public synchronized String getJoinedSsid() {
        return joined == null ? null : joined.ssid;
    }

    public synchronized String getJoinedPassword() {
        return joinedPassword;
    }

    public synchronized List<SentCode> getSentCodes() {
        return new ArrayList<>(sentCodes);
    }

    public synchronized SentCode getLastSentCode() {
        return sentCodes.isEmpty() ? null : sentCodes.get(sentCodes.size() - 1);
    }

    /** The code learned under this tag, or null. */
    public synchronized String getLearned(int tag) {
        return learned.get(tag);
    }

    /** The timers stored for a dev_id (copies, without "operation"). */
    public synchronized List<JSONObject> getTimers(String devId) {
        List<JSONObject> out = new ArrayList<>();
        LinkedHashMap<String, JSONObject> list = timers.get(devId);
        if (list != null) {
            for (JSONObject t : list.values()) {
                try {
                    out.add(new JSONObject(t.toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return out;
    }

    public synchronized String getFwId() {
        return fwId;
    }

    public synchronized String getFwVer() {
        return fwVer;
    }

    /** The methods received so far, in order ("discover" for a probe, "softap:<method>" on port 4006). */
    public synchronized List<String> getMethods() {
        return Collections.unmodifiableList(new ArrayList<>(methods));
    }
}
