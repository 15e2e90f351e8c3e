/*
 * Stands in for the vendor cloud's push server: TLS on push.service.example:50553, frames of a 2-byte big-endian
 * length and a UTF-8 body both ways. The app logs in {"id","method":"login","params":{cloudUserName, token}},
 * posts its app info {"id","method":"postAppInfo","params":{...}}, beats with the body "H" and acks each push
 * with {"id","error_code":0}; the server answers login and postAppInfo with {"id","error_code"} and sends
 * {"method":"pushEvent","id","params":{deviceId, event, attribute}}.
 * Port 50554 (plain TCP) takes a test push: 0xA1B2, a 2-byte length, then a pushEvent whose params.accountId names
 * the account; it is handed on as it came to that account's connections.
 */
package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

class CloudPush {

    private final Cloud cloud;
    private final ServerSocket server;
    private final ServerSocket testServer;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    // guarded by this
    private final Set<Integer> acks = new HashSet<>();
    private final Map<String, String> appInfo = new HashMap<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();
    private int nextId = 1;

    CloudPush(Cloud cloud, SSLContext ssl, int port, int testPort) throws IOException {
        this.cloud = cloud;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = ssl.getServerSocketFactory().createServerSocket(port, 50, loopback);
        testServer = testPort == 0 ? null : new ServerSocket(testPort, 50, loopback);
        daemon("cloud-push", () -> {
            while (!server.isClosed()) {
                Session s = new Session(server.accept());
                sessions.add(s);
                daemon("cloud-push-session", s::run);
            }
        });
        if (testServer != null) {
            daemon("cloud-push-test", () -> {
                while (!testServer.isClosed()) {
                    Socket s = testServer.accept();
                    try (s) {
                        takeTestPush(new DataInputStream(s.getInputStream()));
                    } catch (IOException | RuntimeException e) {
                        // not a test push frame: dropped
                    }
                }
            });
        }
    }

    void stop() {
        close(server);
        close(testServer);
        for (Session s : sessions) {
            close(s.socket);
        }
    }

    // ---------------------------------------------------------------- one connection

    final class Session {
        final Socket socket;
        volatile String account;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() throws IOException {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    handle(this, new String(body, StandardCharsets.UTF_8));
                }
            } finally {
                sessions.remove(this);
                close(socket);
            }
        }

        /** One write per frame, so the app reads the length and the body as one record. */
        synchronized void send(String json) throws IOException {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[body.length + 2];
            frame[0] = (byte) (body.length >> 8);
            frame[1] = (byte) body.length;
            System.arraycopy(body, 0, frame, 2, body.length);
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }

    private void handle(Session s, String text) throws IOException {
        if (text.equals("H")) {
            if (s.account != null) {
                synchronized (this) {
                    heartbeats.merge(s.account, 1, Integer::sum);
                }
            }
            return;
        }
        JsonObject msg = JsonParser.parseString(text).getAsJsonObject();
        JsonElement id = msg.get("id");
        if (!msg.has("method")) {
            if (msg.has("error_code") && id != null) {
                synchronized (this) {
                    acks.add(id.getAsInt());
                    notifyAll();
                }
            }
            return;
        }
        JsonObject params = msg.has("params") ? msg.getAsJsonObject("params") : new JsonObject();
        int code;
        switch (msg.get("method").getAsString()) {
            case "login": {
                String name = params.has("cloudUserName") ? params.get("cloudUserName").getAsString() : null;
                String token = params.has("token") && !params.get("token").isJsonNull()
                        ? params.get("token").getAsString() : null;
                synchronized (cloud) {
                    code = name != null && name.equals(cloud.tokens.get(token)) ? 0 : Cloud.ERR_PUSH_TOKEN;
                }
                if (code == 0) {
                    s.account = name;
                }
                break;
            }
            case "postAppInfo":
                code = s.account == null ? Cloud.ERR_PUSH_NOT_LOGGED_IN : 0;
                if (code == 0) {
                    synchronized (this) {
                        appInfo.put(s.account, params.toString());
                    }
                }
                break;
            default:
                code = Cloud.ERR_BAD_REQUEST;
                break;
        }
        JsonObject reply = new JsonObject();
        reply.add("id", id);
        reply.addProperty("error_code", code);
        s.send(reply.toString());
    }

    // ---------------------------------------------------------------- pushes

    int pushEvent(String account, String event, String deviceId, Map<String, ?> attribute) {
        int id;
        synchronized (this) {
            id = nextId++;
        }
        JsonObject params = new JsonObject();
        params.addProperty("deviceId", deviceId);
        params.addProperty("event", event);
        params.add("attribute", new Gson().toJsonTree(attribute));
        JsonObject msg = new JsonObject();
        msg.addProperty("method", "pushEvent");
        msg.addProperty("id", id);
        msg.add("params", params);
        deliver(account, msg.toString());
        return id;
    }

    private void takeTestPush(DataInputStream in) throws IOException {
        if (in.readUnsignedShort() != 0xA1B2) {
            return;
        }
        byte[] body = new byte[in.readUnsignedShort()];
        in.readFully(body);
        String text = new String(body, StandardCharsets.UTF_8);
        JsonObject params = JsonParser.parseString(text).getAsJsonObject().getAsJsonObject("params");
        int accountId = params.has("accountId") ? params.get("accountId").getAsInt() : -1;
        String account = null;
        synchronized (cloud) {
            for (Cloud.Account a : cloud.accounts.values()) {
                if (a.accountId == accountId) {
                    account = a.name;
                }
            }
        }
        if (account != null) {
            deliver(account, text);
        }
    }

    private void deliver(String account, String json) {
        for (Session s : sessions) {
            if (account.equals(s.account)) {
                try {
                    s.send(json);
                } catch (IOException e) {
                    close(s.socket);
                }
            }
        }
    }

    // ---------------------------------------------------------------- read by tests

    synchronized boolean waitForAck(int id, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!acks.contains(id)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    synchronized String appInfo(String account) {
        return appInfo.get(account);
    }

    synchronized int heartbeats(String account) {
        return heartbeats.getOrDefault(account, 0);
    }

    boolean isOnline(String account) {
        for (Session s : sessions) {
            if (account.equals(s.account)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- threads and sockets

    private interface Loop {
        void run() throws IOException;
    }

    private static void daemon(String name, Loop loop) {
        Thread t = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException | RuntimeException e) {
                // the socket closed or sent something that is not a frame: that connection ends
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
