/*
 * Stands in for the vendor cloud's HTTPS JSON API at https://wap.service.example (port 443): one POST URL, body
 * {"method":M,"params":{...}} (getDeviceList sends its fields beside "method"), "?token=" on the calls made after
 * login. Every reply is HTTP 200 with {"error_code":n} (0 = done), "msg" on errors and "result" where the app
 * reads one. The state it answers from is Cloud's.
 */
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

class CloudApi implements HttpHandler {

    private final Cloud cloud;
    private final HttpsServer server;
    private final ExecutorService pool;

    CloudApi(Cloud cloud, SSLContext ssl, int port) throws IOException {
        this.cloud = cloud;
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloud-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this);
        server.start();
    }

    void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = error(Cloud.ERR_BAD_REQUEST, "只接受POST请求");
            } else {
                JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                reply = answer(request, tokenOf(exchange.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            reply = error(Cloud.ERR_BAD_REQUEST, "请求格式错误");
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String tokenOf(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("token=")) {
                    return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    JsonObject answer(JsonObject request, String token) {
        String method = str(request, "method");
        JsonObject p = request.has("params") && request.get("params").isJsonObject()
                ? request.getAsJsonObject("params") : request;
        if (method == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少method");
        }
        switch (method) {
            case "getNewestAppVersion":
                return newestApp(p);
            case "getRegVeriCode":
                return sendCode(p, "reg");
            case "getResetPasswordVeriCode":
                return sendCode(p, "reset");
            case "checkRegVeriCode":
                return checkCode(p, "reg");
            case "checkResetPasswordVeriCode":
                return checkCode(p, "reset");
            case "register":
                return register(p);
            case "resetCloudPassword":
                return resetPassword(p);
            case "login":
                return login(p);
            default:
                break;
        }
        String account;
        synchronized (cloud) {
            account = token == null ? null : cloud.tokens.get(token);
        }
        if (account == null) {
            return error(Cloud.ERR_TOKEN, "登录已失效，请重新登录");
        }
        switch (method) {
            case "logout":
                return logout(p, account, token);
            case "modifyCloudPassword":
                return modifyPassword(p, account);
            case "getDeviceList":
                return deviceList(p, account);
            case "unbindDevice":
                return unbind(p, account);
            case "getFwList":
                return firmwareList(p);
            case "updateFw":
                return updateFirmware(p, account);
            case "getDeviceConfigVersion":
                return configVersion(p, account);
            case "getDeviceNewestConfig":
                return newestConfig(p, account);
            case "uploadDeviceConfig":
                return uploadConfig(p, account);
            case "passthrough":
                return passthrough(p, account);
            default:
                return error(Cloud.ERR_BAD_REQUEST, "未知方法 " + method);
        }
    }

    // ---------------------------------------------------------------- without a token

    private JsonObject newestApp(JsonObject p) {
        String pkg = str(p, "appPackageName");
        synchronized (cloud) {
            JsonObject release = pkg == null ? null : cloud.releases.get(pkg);
            if (release == null) {
                return error(Cloud.ERR_NO_RELEASE, "没有该应用的版本信息");
            }
            return ok(release.deepCopy());
        }
    }

    private JsonObject sendCode(JsonObject p, String kind) {
        String name = str(p, "cloudUserName");
        if (name == null || !p.has("accountType")) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        if (!typeFits(name, p.get("accountType").getAsInt())) {
            return error(Cloud.ERR_ACCOUNT_TYPE, "帐号类型不符");
        }
        synchronized (cloud) {
            boolean exists = cloud.accounts.containsKey(name);
            if (kind.equals("reg") && exists) {
                return error(Cloud.ERR_ACCOUNT_EXISTS, "该帐号已注册");
            }
            if (kind.equals("reset") && !exists) {
                return error(Cloud.ERR_NO_ACCOUNT, "该帐号不存在");
            }
            cloud.issueCode(kind, name);
            return ok(null);
        }
    }

    private JsonObject checkCode(JsonObject p, String kind) {
        String name = str(p, "cloudUserName");
        String code = str(p, "veriCode");
        if (name == null || code == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        synchronized (cloud) {
            if (!code.equals(cloud.codes.get(kind + ":" + name))) {
                return error(Cloud.ERR_WRONG_CODE, "验证码错误");
            }
            return ok(null);
        }
    }

    private JsonObject register(JsonObject p) {
        String name = str(p, "cloudUserName");
        String password = str(p, "cloudPassword");
        String code = str(p, "veriCode");
        if (name == null || password == null || code == null || !p.has("accountType")) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        if (!typeFits(name, p.get("accountType").getAsInt())) {
            return error(Cloud.ERR_ACCOUNT_TYPE, "帐号类型不符");
        }
        synchronized (cloud) {
            if (cloud.accounts.containsKey(name)) {
                return error(Cloud.ERR_ACCOUNT_EXISTS, "该帐号已注册");
            }
            if (!code.equals(cloud.codes.get("reg:" + name))) {
                return error(Cloud.ERR_WRONG_CODE, "验证码错误");
            }
            cloud.codes.remove("reg:" + name);
            cloud.createAccount(name, password);
            return ok(null);
        }
    }

    private JsonObject resetPassword(JsonObject p) {
        String name = str(p, "cloudUserName");
        String password = str(p, "cloudPassword");
        String code = str(p, "veriCode");
        if (name == null || password == null || code == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        synchronized (cloud) {
            Cloud.Account a = cloud.accounts.get(name);
            if (a == null) {
                return error(Cloud.ERR_NO_ACCOUNT, "该帐号不存在");
            }
            if (!code.equals(cloud.codes.get("reset:" + name))) {
                return error(Cloud.ERR_WRONG_CODE, "验证码错误");
            }
            cloud.codes.remove("reset:" + name);
            a.password = password;
            cloud.expireTokens(name);
            return ok(null);
        }
    }

    private JsonObject login(JsonObject p) {
        String name = str(p, "cloudUserName");
        String password = str(p, "cloudPassword");
        if (name == null || password == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        synchronized (cloud) {
            Cloud.Account a = cloud.accounts.get(name);
            if (a == null) {
                return error(Cloud.ERR_NO_ACCOUNT, "该帐号不存在");
            }
            if (!a.password.equals(password)) {
                return error(Cloud.ERR_WRONG_PASSWORD, "密码错误");
            }
            JsonObject r = new JsonObject();
            r.addProperty("token", cloud.newToken(name));
            return ok(r);
        }
    }

    private static boolean typeFits(String name, int accountType) {
        return accountType == 0 ? name.contains("@") : accountType == 1 && name.matches("\\d+");
    }

    // ---------------------------------------------------------------- with a token

    private JsonObject logout(JsonObject p, String account, String token) {
        if (!account.equals(str(p, "cloudUserName"))) {
            return error(Cloud.ERR_WRONG_ACCOUNT, "帐号与登录信息不符");
        }
        synchronized (cloud) {
            cloud.tokens.remove(token);
        }
        return ok(null);
    }

    private JsonObject modifyPassword(JsonObject p, String account) {
        String oldPassword = str(p, "oldCloudPassword");
        String newPassword = str(p, "newCloudPassword");
        if (oldPassword == null || newPassword == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        if (!account.equals(str(p, "cloudUserName"))) {
            return error(Cloud.ERR_WRONG_ACCOUNT, "帐号与登录信息不符");
        }
        synchronized (cloud) {
            Cloud.Account a = cloud.accounts.get(account);
            if (!a.password.equals(oldPassword)) {
                return error(Cloud.ERR_WRONG_PASSWORD, "原密码错误");
            }
            a.password = newPassword;
            cloud.expireTokens(account);
            return ok(null);
        }
    }

    private JsonObject deviceList(JsonObject p, String account) {
        String type = str(p, "deviceType");
        JsonArray list = new JsonArray();
        List<String> macs = new ArrayList<>();
        synchronized (cloud) {
            for (Cloud.Device d : cloud.devices.values()) {
                if (d.account.equals(account) && (type == null || type.equals(Cloud.DEVICE_TYPE))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("deviceType", Cloud.DEVICE_TYPE);
                    o.addProperty("deviceId", d.deviceId);
                    o.addProperty("deviceModel", d.model);
                    o.addProperty("deviceMac", d.mac);
                    o.addProperty("alias", d.alias);
                    list.add(o);
                    macs.add(d.mac);
                }
            }
        }
        // online: the box answers through the link (asked outside the cloud's lock, as the box may call the cloud)
        BoxLink link = cloud.boxLink;
        for (int i = 0; i < list.size(); i++) {
            boolean online = link != null && link.request(macs.get(i), "{\"method\":\"keepAlive\"}") != null;
            list.get(i).getAsJsonObject().addProperty("status", online ? 1 : 0);
        }
        JsonObject r = new JsonObject();
        r.add("deviceList", list);
        return ok(r);
    }

    private JsonObject unbind(JsonObject p, String account) {
        if (!account.equals(str(p, "cloudUserName"))) {
            return error(Cloud.ERR_WRONG_ACCOUNT, "帐号与登录信息不符");
        }
        synchronized (cloud) {
            Cloud.Device d = device(p, account);
            if (d == null) {
                return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
            }
            cloud.devices.remove(d.deviceId);
            return ok(null);
        }
    }

    /** Releases for hwId newer than fwId (all of them if fwId is not among them), newest first. */
    private JsonObject firmwareList(JsonObject p) {
        String fwId = str(p, "fwId");
        String hwId = str(p, "hwId");
        JsonArray list = new JsonArray();
        synchronized (cloud) {
            for (Cloud.Firmware f : cloud.firmwares) {
                if (f.hwId.equals(hwId)) {
                    if (f.entry.get("fwId").getAsString().equals(fwId)) {
                        list = new JsonArray();
                    } else {
                        list.add(f.entry.deepCopy());
                    }
                }
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        JsonObject r = new JsonObject();
        r.add("fwList", newestFirst);
        return ok(r);
    }

    /** Tells the box {"method":"updateFw","params":{fwId, fwVer, fwLocation}} through the box link. */
    private JsonObject updateFirmware(JsonObject p, String account) {
        String fwId = str(p, "fwId");
        Cloud.Device d;
        Cloud.Firmware fw = null;
        synchronized (cloud) {
            d = device(p, account);
            if (d == null) {
                return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
            }
            for (Cloud.Firmware f : cloud.firmwares) {
                if (f.entry.get("fwId").getAsString().equals(fwId)) {
                    fw = f;
                }
            }
            if (fw == null) {
                return error(Cloud.ERR_NO_FIRMWARE, "固件不存在");
            }
        }
        JsonObject params = new JsonObject();
        params.add("fwId", fw.entry.get("fwId"));
        params.add("fwVer", fw.entry.get("fwVer"));
        params.add("fwLocation", fw.entry.get("fwLocation"));
        JsonObject toBox = new JsonObject();
        toBox.addProperty("method", "updateFw");
        toBox.add("params", params);
        JsonObject boxError = boxError(d, toBox.toString());
        if (boxError != null) {
            return boxError;
        }
        synchronized (cloud) {
            d.upgradeFwId = fwId;
        }
        JsonObject r = new JsonObject();
        r.addProperty("updateTime", fw.updateTime);
        return ok(r);
    }

    private JsonObject configVersion(JsonObject p, String account) {
        synchronized (cloud) {
            Cloud.Device d = device(p, account);
            if (d == null) {
                return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
            }
            JsonObject r = new JsonObject();
            r.addProperty("version", d.version);
            return ok(r);
        }
    }

    private JsonObject newestConfig(JsonObject p, String account) {
        synchronized (cloud) {
            Cloud.Device d = device(p, account);
            if (d == null) {
                return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
            }
            return ok(cloud.configOf(d));
        }
    }

    /** update: [{id, config}] replaces those ids, delete: [id] drops them, basic: the box's name etc. */
    private JsonObject uploadConfig(JsonObject p, String account) {
        synchronized (cloud) {
            Cloud.Device d = device(p, account);
            if (d == null) {
                return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
            }
            if (p.has("update") && p.get("update").isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray("update")) {
                    JsonObject item = e.getAsJsonObject();
                    d.config.put(item.get("id").getAsString(), item.get("config"));
                }
            }
            if (p.has("delete") && p.get("delete").isJsonArray()) {
                for (JsonElement e : p.getAsJsonArray("delete")) {
                    d.config.remove(e.getAsString());
                }
            }
            if (p.has("basic") && p.get("basic").isJsonObject()) {
                d.basic = p.getAsJsonObject("basic");
                String name = str(d.basic, "name");
                if (name != null) {
                    d.alias = name;
                }
            }
            d.version++;
            JsonObject r = new JsonObject();
            r.addProperty("version", d.version);
            return ok(r);
        }
    }

    /** Hands requestData to the box; result {"responseData": the box's reply JSON as a string}. */
    private JsonObject passthrough(JsonObject p, String account) {
        String data = str(p, "requestData");
        if (data == null) {
            return error(Cloud.ERR_BAD_REQUEST, "缺少参数");
        }
        Cloud.Device d;
        synchronized (cloud) {
            d = device(p, account);
        }
        if (d == null) {
            return error(Cloud.ERR_NO_DEVICE, "设备未绑定到该帐号");
        }
        BoxLink link = cloud.boxLink;
        String reply = link == null ? null : link.request(d.mac, data);
        if (reply == null) {
            return error(Cloud.ERR_DEVICE_OFFLINE, "设备不在线");
        }
        JsonObject r = new JsonObject();
        r.addProperty("responseData", reply);
        return ok(r);
    }

    /** Sends a request to the box: null if it did it, else the error reply (no answer, or its err_code). */
    private JsonObject boxError(Cloud.Device d, String request) {
        BoxLink link = cloud.boxLink;
        String reply = link == null ? null : link.request(d.mac, request);
        if (reply == null) {
            return error(Cloud.ERR_DEVICE_OFFLINE, "设备不在线");
        }
        JsonObject o = JsonParser.parseString(reply).getAsJsonObject();
        int code = o.has("err_code") ? o.get("err_code").getAsInt() : 0;
        return code == 0 ? null : error(code, str(o, "err_msg"));
    }

    /** The device named by params.deviceId if it is bound to the account (call with the cloud locked). */
    private Cloud.Device device(JsonObject p, String account) {
        String id = str(p, "deviceId");
        Cloud.Device d = id == null ? null : cloud.devices.get(id);
        return d != null && d.account.equals(account) ? d : null;
    }

    // ---------------------------------------------------------------- replies

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject r = new JsonObject();
        r.addProperty("error_code", 0);
        if (result != null) {
            r.add("result", result);
        }
        return r;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("error_code", code);
        r.addProperty("msg", msg);
        return r;
    }
}
