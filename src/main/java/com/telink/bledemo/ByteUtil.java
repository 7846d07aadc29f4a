/*
 * Static helpers for Bluetooth payload bytes: hex and ASCII text, conversion between byte and
 * 16-bit arrays, big-endian integer reads, slicing, bit splitting and a CRC-16 checksum. The byte
 * and short array conversions use little-endian order, while toShort and bytesToInt read
 * big-endian, so the caller must pick the one that matches the data's layout. A few public name
 * strings are kept here too.
 */
package com.telink.bledemo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class ByteUtil {
    static public String allFilter = "all";
    static public String telinkAudioName = "Telink Audio";
    static public String telinkSppName = "Telink SPP";
    static public String sppServiceName = "SPP Service";

    static public String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        // Null or empty input gives "" rather than null; otherwise each byte becomes two lowercase
        // hex digits and a space, so {0x0a, (byte)0xff} gives "0a ff " with a trailing space.
        if (bytes == null || bytes.length == 0) return "";

        for (int i = 0; i < bytes.length; i++) {
            // Masking stops sign extension; without it (byte)0xff would print as ffffffff.
            int v = bytes[i] & 0xff;
            String hex = Integer.toHexString(v);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        return sb.toString();
    }

    static public String toHexString(short[] shorts) {
        StringBuilder sb = new StringBuilder();

        if (shorts == null || shorts.length == 0) return "";

        for (int i = 0; i < shorts.length; i++) {
            int v = shorts[i] & 0xffff;
            String hex = Integer.toHexString(v);
            // Pads each value to four digits, so 0x00ab prints as "00ab ".
            while (hex.length() < 4) {
                hex = "0" + hex;
            }
            sb.append(hex).append(" ");
        }
        return sb.toString();
    }

    static public byte[] toByteArray(List<Byte> buffer) {
        byte[] result = new byte[buffer.size()];

        for (int i = 0; i < result.length; i++) {
            // Unboxing a null element throws NullPointerException.
            result[i] = buffer.get(i);
        }

        return result;
    }

    static public byte[] toByteArray(short[] shorts) {
        byte[] result = null;

        // Null in gives null out; each short becomes two bytes, low byte first, so {0x1234} gives
        // {0x34, 0x12}.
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

    static public short[] toShortArray(byte[] bytes) {
        short[] result = null;
        if (bytes != null) {
            // Integer division drops an odd trailing byte: five bytes yield two shorts built from
            // bytes 0 to 3.
            result = new short[bytes.length/2];
            ByteBuffer
                    .wrap(bytes)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .asShortBuffer()
                    .get(result);
            // Each conversion is logged through DemoLog, which prints only while debug output is
            // on.
            DemoLog.info("Util", "toShortArray(" + result.length + ") : " + toHexString(result));
        }

        return result;
    }
    /**
     * CRC-16/MODBUS (poly 0xA001 reflected, init 0xFFFF), low byte first.
     */
    static public byte[] crc16(byte[] bytes) {
        // An empty array leaves crc at 0xffff, giving {0xff, 0xff}.
        int crc = 0xffff;
        for (byte b : bytes) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xa001 : crc >> 1;
            }
        }
        // A crc of 0x1234 is returned as {0x34, 0x12}.
        return new byte[]{(byte) crc, (byte) (crc >> 8)};
    }

    /**
     * The bytes from index from up to, not including, index to.
     */
    static public byte[] subBytes(byte[] bytes, int from, int to) {
        return java.util.Arrays.copyOfRange(bytes, from, to);
    }

    static public String byteToHex(byte b) {
        // The mask keeps negative bytes positive, so (byte)0x9c gives "9c".
        return String.format("%02x", b & 0xff);
    }

    /**
     * Bit 0 first.
     */
    static public boolean[] toBits(byte b) {
        boolean[] bits = new boolean[8];
        for (int i = 0; i < 8; i++) {
            // For example, 0x05 gives true, false, true, then five false.
            bits[i] = ((b >> i) & 1) == 1;
        }
        return bits;
    }

    static public String toAsciiString(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
    }

    /**
     * Big-endian, so {0x12, 0x34} gives 0x1234.
     */
    static public short toShort(byte[] bytes) {
        // Only the first two bytes are read, and fewer than two throws
        // ArrayIndexOutOfBoundsException; after the cast, {(byte)0xff, (byte)0xfe} gives -2.
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }

    /**
     * Big-endian and unsigned, so {0x05, 0x78} gives 1400.
     */
    static public int bytesToInt(byte[] bytes) {
        int v = 0;
        for (byte b : bytes) {
            // Each step shifts earlier bytes up eight bits, so past four bytes the oldest fall off
            // and only the last four count.
            v = (v << 8) | (b & 0xff);
        }
        return v;
    }
}
