package com.jaltatia.smarturc.transferservice;

import android.content.Context;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the native key library behind this class, which is not in the tree.
 * It hands out the AES-128 keys and the IV that the AES frames to the URC use
 * (util.AesUtil.encryptZeroPadded/decryptZeroPadded):
 * - getKey(): the fixed client key of the first request on a socket (postClientAttr, which carries seed = keys[mac]);
 * - generateKeyFor(mac): the key of every later request and of every reply on that socket, from the mac and its seed;
 * - generateUpperKey(bssid): the key of the SoftAP frames, from the BSSID of the URC's access point;
 * - key: the IV of all frames.
 * Each key is the MD5 (16 bytes) of a fixed secret and its inputs, so the box stand-in (stubs.box),
 * which learns the seed from postClientAttr, derives the same keys with deriveKey and generateUpperKey.
 */
public class JNIService {

    private static final String SECRET = "urc-local-frame-secret";

    /** IV of the AES frames. */
    public static final byte[] key = "0102030405060708".getBytes();

    private static JNIService instance;

    /** mac -> seed sent in postClientAttr. */
    public final Map<String, String> keys = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    private JNIService() {
    }

    public static synchronized JNIService getInstance(Context context) {
        if (instance == null) {
            instance = new JNIService();
        }
        return instance;
    }

    /** Stores a random seed for the mac, unless it has one already (an open socket keeps using it). */
    public void putRandomKey(String mac) {
        if (mac == null || keys.containsKey(mac)) {
            return;
        }
        keys.put(mac, Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
    }

    /** Forgets all seeds (on sign-in). */
    public void reset() {
        keys.clear();
    }

    /** Key of the first request on a socket. */
    public byte[] getKey() {
        return md5(SECRET + "|client");
    }

    /** Key of the later requests and of the replies for this mac. */
    public byte[] generateKeyFor(String mac) {
        return deriveKey(mac, mac == null ? null : keys.get(mac));
    }

    /** Key of the SoftAP frames of the access point with this BSSID. */
    public byte[] generateUpperKey(String bssid) {
        return md5(SECRET + "|upper|" + normalize(bssid));
    }

    /** The key generateKeyFor gives for a mac whose seed is this one; the box side calls it with the seed it was sent. */
    public static byte[] deriveKey(String mac, String seed) {
        return md5(SECRET + "|" + normalize(mac) + "|" + (seed == null ? "" : seed));
    }

    private static String normalize(String mac) {
        return mac == null ? "" : mac.replace(":", "").replace("-", "").toUpperCase();
    }

    private static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
