package stubs.box;

import com.jaltatia.smarturc.transferservice.JNIService;
import com.jaltatia.smarturc.util.AesUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the URC box's framing: the 6-byte header (version, flags, reqId, length, big-endian)
 * followed by the AES-128-CBC body, zero-padded, with the IV JNIService.key (as the app's
 * SocketTransferService and SoftApManager build and read them).
 */
final class BoxFrames {

    /** One frame as read: header fields and the still-encrypted body. */
    static final class Frame {
        int version;
        int flags;
        int reqId;
        byte[] body;
    }

    private BoxFrames() {
    }

    /** Reads one frame; null at the end of the stream before a header. */
    static Frame read(InputStream in) throws IOException {
        DataInputStream din = new DataInputStream(in);
        byte[] head = new byte[6];
        int first = din.read();
        if (first < 0) {
            return null;
        }
        head[0] = (byte) first;
        din.readFully(head, 1, 5);
        Frame f = new Frame();
        f.version = head[0];
        f.flags = head[1] & 0xff;
        f.reqId = ((head[2] & 0xff) << 8) | (head[3] & 0xff);
        int len = ((head[4] & 0xff) << 8) | (head[5] & 0xff);
        f.body = new byte[len];
        din.readFully(f.body);
        return f;
    }

    /** Decrypts a body; null when it does not decrypt to a JSON object with a method. */
    static byte[] open(byte[] body, byte[] key) {
        if (body.length == 0 || body.length % 16 != 0) {
            return null;
        }
        byte[] plain = AesUtil.decryptZeroPadded(body, key, JNIService.key);
        if (plain == null) {
            return null;
        }
        String s = new String(plain, java.nio.charset.StandardCharsets.ISO_8859_1);
        return s.startsWith("{") && s.contains("\"method\"") ? plain : null;
    }

    /** Writes header and encrypted body in one write, as the app reads the header with one read(). */
    static void write(OutputStream out, int version, int flags, int reqId, byte[] plain, byte[] key) throws IOException {
        byte[] enc = AesUtil.encryptZeroPadded(plain, key, JNIService.key);
        if (enc == null || enc.length > 0xffff) {
            throw new EOFException("reply cannot be framed");
        }
        byte[] packet = new byte[6 + enc.length];
        packet[0] = (byte) version;
        packet[1] = (byte) flags;
        packet[2] = (byte) (reqId >> 8);
        packet[3] = (byte) reqId;
        packet[4] = (byte) (enc.length >> 8);
        packet[5] = (byte) enc.length;
        System.arraycopy(enc, 0, packet, 6, enc.length);
        out.write(packet);
        out.flush();
    }
}
