package com.telink.bledemo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ByteUtil {
    static public String allFilter = "all";
    static public String telinkAudioName = "Telink Audio";
    static public String telinkSppName = "Telink SPP";
    static public String sppServiceName = "SPP Service";

    /**
     * Each byte becomes two lowercase hex digits plus a space, so {0x0A, -1} gives "0a ff ". Null
     * or empty input gives "".
     */
    static public String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        if (bytes == null || bytes.length == 0) return "";

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xff;
            String hex = Integer.toHexString(v);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        return sb.toString();
    }

    /**
     * Each short becomes four hex digits plus a space, so {1} gives "0001 ".
     */
    static public String toHexString(short[] shorts) {
        StringBuilder sb = new StringBuilder();

        if (shorts == null || shorts.length == 0) return "";

        for (int i = 0; i < shorts.length; i++) {
            int v = shorts[i] & 0xffff;
            String hex = Integer.toHexString(v);
            while (hex.length() < 4) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        return sb.toString();
    }

    /**
     * The result has one byte per list element, in list order.
     */
    static public byte[] toByteArray(List<Byte> buffer) {
        byte[] result = new byte[buffer.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = buffer.get(i);
        }

        return result;
    }

    /**
     * The bytes are little-endian, so 0x1234 becomes 34 12. Null input returns null.
     */
    static public byte[] toByteArray(short[] shorts) {
        byte[] result = null;

        if (shorts != null) {
            result = new byte[shorts.length * 2];
            ByteBuffer
                    .wrap(result)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .put(shorts);
        }

        return result;
    }

    /**
     * Bytes are read little-endian and an odd trailing byte is dropped, so 3 bytes give 1 short.
     */
    static public short[] toShortArray2(byte[] bytes) {
        short[] result = null;
        if (bytes != null) {
            result = new short[bytes.length/2];
            ByteBuffer
                    .wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(result);
            DemoLog.info("Util", "toShortArray(" + result.length + ") : " + toHexString(result));
        }

        return result;
    }
}
