/*
 * Stands in for the vendor cloud behind the app's account and device-management calls: it keeps, in memory,
 * what that service keeps (accounts, verification codes, login tokens, bound URC boxes and their configs,
 * firmware releases, the newest app release) and runs its two servers on loopback:
 *  - CloudApi: the HTTPS JSON API the app posts to at https://wap.service.example (port 443);
 *  - CloudPush: the TLS push server push.service.example:50553 and its plain test-injection port 50554.
 * The host names reach 127.0.0.1 through the JVM's hosts file (stubs/hosts/hosts); the certificate is the
 * stand-in's own (server.p12 beside this class; the app trusts it through res/raw/tclient).
 * Tests and the start launcher drive it through the public methods below.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Cloud {

    public static final int API_PORT = 443;
    public static final int PUSH_PORT = 50553;
    public static final int TEST_PUSH_PORT = 50554;

    // error_code values of the replies (the app shows R.string.error_<abs(code)>)
    /** Token unknown, logged out or replaced by a new password: the app sends the user to login. */
    public static final int ERR_TOKEN = -20651;
    /** Unknown method or a required parameter missing. */
    public static final int ERR_BAD_REQUEST = -20100;
    /** getNewestAppVersion: no release of that package. */
    public static final int ERR_NO_RELEASE = -20110;
    public static final int ERR_ACCOUNT_EXISTS = -20200;
    public static final int ERR_NO_ACCOUNT = -20201;
    public static final int ERR_WRONG_PASSWORD = -20202;
    /** cloudUserName is not the account the token belongs to. */
    public static final int ERR_WRONG_ACCOUNT = -20203;
    /** accountType does not fit the account name (0 e-mail, 1 phone number). */
    public static final int ERR_ACCOUNT_TYPE = -20204;
    public static final int ERR_WRONG_CODE = -20300;
    /** The device is not bound to the token's account. */
    public static final int ERR_NO_DEVICE = -20400;
    /** The box does not answer (no box link, or it gave no reply). */
    public static final int ERR_DEVICE_OFFLINE = -20401;
    public static final int ERR_NO_FIRMWARE = -20500;
    /** Push login: the token does not belong to the account (the app stops its push service). */
    public static final int ERR_PUSH_TOKEN = -20671;
    /** Push: a request before a successful login (the app stops its push service). */
    public static final int ERR_PUSH_NOT_LOGGED_IN = -20672;

    static final String DEVICE_TYPE = "REMOTECONTROL";

    static final class Account {
        final String name;
        final int accountId;
        String password;

        Account(String name, String password, int accountId) {
            this.name = name;
            this.password = password;
            this.accountId = accountId;
        }
    }

    static final class Device {
        final String mac;
        final String deviceId;
        final String model;
        String account;
        String alias;
        int version;
        JsonObject basic;
        final Map<String, JsonElement> config = new LinkedHashMap<>();
        String upgradeFwId;

        Device(String account, String mac, String deviceId, String model) {
            this.account = account;
            this.mac = mac;
            this.deviceId = deviceId;
            this.model = model;
            this.alias = model;
        }
    }

    static final class Firmware {
        final String hwId;
        final JsonObject entry;
        final int updateTime;

        Firmware(String hwId, JsonObject entry, int updateTime) {
            this.hwId = hwId;
            this.entry = entry;
            this.updateTime = updateTime;
        }
    }

    private static Cloud running;

    final Map<String, Account> accounts = new HashMap<>();
    /** Issued verification codes by "reg:account" / "reset:account". */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    /** token -> account name */
    final Map<String, String> tokens = new HashMap<>();
    /** by deviceId */
    final Map<String, Device> devices = new LinkedHashMap<>();
    final List<Firmware> firmwares = new ArrayList<>();
    /** by package name: {versionCode, versionName, appUrl, versionLog} */
    final Map<String, JsonObject> releases = new HashMap<>();
    volatile BoxLink boxLink;

    private final SecureRandom random = new SecureRandom();
    private int nextAccountId = 2001;
    private CloudApi api;
    private CloudPush push;

    // ---------------------------------------------------------------- start and stop

    /** Starts both servers on the ports the app uses. */
    public void start() throws IOException {
        start(API_PORT, PUSH_PORT, TEST_PUSH_PORT);
    }

    /** Starts the HTTPS API, the TLS push server and the plain test-push port (0: that one not started). */
    public synchronized void start(int apiPort, int pushPort, int testPushPort) throws IOException {
        SSLContext ssl = serverContext();
        api = new CloudApi(this, ssl, apiPort);
        push = new CloudPush(this, ssl, pushPort, testPushPort);
        running = this;
    }

    public synchronized void stop() {
        if (api != null) {
            api.stop();
            api = null;
        }
        if (push != null) {
            push.stop();
            push = null;
        }
        if (running == this) {
            running = null;
        }
    }

    /** The stand-in started last and not stopped, or null. */
    public static synchronized Cloud running() {
        return running;
    }

    private static SSLContext serverContext() throws IOException {
        try (InputStream in = Cloud.class.getResourceAsStream("server.p12")) {
            if (in == null) {
                throw new IOException("stubs/cloud/server.p12 is not on the class path");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "stubcloud".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "stubcloud".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            return ssl;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- set up by tests and the box stand-in

    /** An account that exists already (as if registered earlier). */
    public synchronized void addAccount(String name, String password) {
        createAccount(name, password);
    }

    /** Binds a box to an account (the box stand-in calls it when the app binds it over its SoftAP). */
    public synchronized void bindDevice(String account, String mac, String deviceId, String model) {
        Device d = devices.get(deviceId);
        if (d == null) {
            devices.put(deviceId, new Device(account, mac, deviceId, model));
        } else {
            d.account = account;
        }
    }

    /** Where requests for a box go (passthrough, firmware update); null: every box is offline. */
    public void setBoxLink(BoxLink link) {
        this.boxLink = link;
    }

    /** A firmware release for boxes with this hardware id; later releases are newer. */
    public synchronized void addFirmware(String hwId, String fwId, String fwVer, String fwLocation,
            String fwReleaseLog, int updateTime) {
        JsonObject fw = new JsonObject();
        fw.addProperty("fwId", fwId);
        fw.addProperty("fwReleaseDate", String.valueOf(System.currentTimeMillis() / 1000));
        fw.addProperty("fwType", "0");
        fw.addProperty("fwVer", fwVer);
        fw.addProperty("mIsValid", true);
        fw.addProperty("fwLocation", fwLocation);
        fw.addProperty("fwReleaseLog", fwReleaseLog);
        fw.addProperty("fwReleaseLogUrl", fwLocation);
        firmwares.add(new Firmware(hwId, fw, updateTime));
    }

    /** The newest release of an app package, as getNewestAppVersion reports it. */
    public synchronized void setNewestApp(String packageName, int versionCode, String versionName,
            String appUrl, String versionLog) {
        JsonObject r = new JsonObject();
        r.addProperty("versionCode", versionCode);
        r.addProperty("versionName", versionName);
        r.addProperty("appUrl", appUrl);
        r.addProperty("versionLog", versionLog);
        releases.put(packageName, r);
    }

    /**
     * An upload from another phone of the account: stores the device entry {id, config} (config as
     * JSON text) in the box's config and raises its version, as uploadDeviceConfig does.
     */
    public synchronized void putDeviceConfig(String deviceId, String id, String configJson) {
        Device d = devices.get(deviceId);
        d.config.put(id, JsonParser.parseString(configJson));
        d.version++;
    }

    /** Ends every login of the account: its next call gets ERR_TOKEN. */
    public synchronized void expireTokens(String account) {
        tokens.values().removeIf(account::equals);
    }

    /** Sends a pushEvent to the account's push connections; returns its id (see waitForAck). */
    public int pushEvent(String account, String event, String deviceId, Map<String, ?> attribute) {
        return push.pushEvent(account, event, deviceId, attribute);
    }

    // ---------------------------------------------------------------- read by tests

    /** The last verification code issued to the account (register or reset), or null. */
    public synchronized String getVeriCode(String account) {
        return lastCode.get(account);
    }

    /** The account's password, or null if there is no such account. */
    public synchronized String getPassword(String account) {
        Account a = accounts.get(account);
        return a == null ? null : a.password;
    }

    public synchronized boolean hasLogin(String account) {
        return tokens.containsValue(account);
    }

    public synchronized boolean isBound(String account, String deviceId) {
        Device d = devices.get(deviceId);
        return d != null && d.account.equals(account);
    }

    /** The firmware id last sent to the device by updateFw, or null. */
    public synchronized String getFirmwareUpdate(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.upgradeFwId;
    }

    /** The device's stored config {version, basic, config:[{id, config}]}, or null. */
    public synchronized String getDeviceConfig(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : configOf(d).toString();
    }

    /** Waits for the app to ack a push; true if it did within the time. */
    public boolean waitForAck(int pushId, long millis) throws InterruptedException {
        return push.waitForAck(pushId, millis);
    }

    /** The params of the account's last postAppInfo on the push connection, or null. */
    public String getAppInfo(String account) {
        return push.appInfo(account);
    }

    public int getHeartbeats(String account) {
        return push.heartbeats(account);
    }

    /** True while the account has a push connection that logged in. */
    public boolean isPushOnline(String account) {
        return push.isOnline(account);
    }

    // ---------------------------------------------------------------- used by the servers

    Account createAccount(String name, String password) {
        Account a = new Account(name, password, nextAccountId++);
        accounts.put(name, a);
        return a;
    }

    String issueCode(String kind, String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + ":" + account, code);
        lastCode.put(account, code);
        return code;
    }

    String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    JsonObject configOf(Device d) {
        JsonObject basic = d.basic;
        if (basic == null) {
            basic = new JsonObject();
            basic.addProperty("name", d.alias);
            basic.addProperty("mac", d.mac);
            basic.addProperty("devId", d.deviceId);
            basic.addProperty("devModel", d.model);
        }
        JsonArray config = new JsonArray();
        for (Map.Entry<String, JsonElement> e : d.config.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("id", e.getKey());
            item.add("config", e.getValue());
            config.add(item);
        }
        JsonObject r = new JsonObject();
        r.addProperty("version", d.version);
        r.add("basic", basic);
        r.add("config", config);
        return r;
    }
}
