package com.cr.lantadex.net.frame;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telink.bledemo.ByteUtil;

/**
 * 一条完整帧数据
 */
public class DataFrame implements Parcelable {

    /**
     * 广域网头部，局域网头部
     */
    public static final byte[] WAN_HEAD = new byte[]{-30, -30};
    /**
     * Frames must start with one of these two-byte heads. The matching head sets source.
     */
    public static final byte[] LAN_HEAD = new byte[]{-29, -29};
    public static final byte[] FLAG_ONE = new byte[]{0x01};
    /**
     * 尾部
     */
    public static final byte[] TAIL_A = new byte[]{0x0D, (byte) 0xEF};
    public static final byte[] TAIL_B = new byte[]{0x0D, (byte) 0xEF};
    /**
     * 最短帧长度：头部2 + 版本1 + 功能码2 + 数据段至少3 + CRC2 + 尾部2
     */
    private static final int MIN_FRAME_LENGTH = 12;

    public String mac;
    public String deviceName;
    public String source;

    public byte[] raw;
    public byte[] payload;
    public byte type;
    public byte version;

    public int errorCode = 0;

    public boolean powerOn;
    public boolean timerOn;
    /**
     * 童锁
     */
    public boolean lockOn;
    /**
     * 睡眠
     */
    public boolean sleepOn;
    /**
     * 制热
     */
    public boolean heatOn;
    /**
     * 雾化
     */
    public boolean mistOn;
    /**
     * 负离子
     */
    public boolean ionOn;
    /**
     * 电源灯
     */
    public boolean ledOn;

    /**
     * 状态位1
     */
    public boolean[] typeBits;
    /**
     * 状态位2
     */
    public boolean[] statusBits;

    /**
     * Decodes straight away. raw keeps the frame as received.
     */
    public DataFrame(byte[] raw) {
        this.raw = raw;
        decode();
    }

    public DataFrame(Parcel in) {
        mac = in.readString();
        deviceName = in.readString();
        raw = in.createByteArray();
        decode();
    }

    /**
     * 解析一条完整的数据帧
     *
     * @return 解密后的数据段，出错时为原始帧
     */

    public byte[] decode() {
        // b is a copy of raw, so raw and toString keep the received bytes and decoding again gives
        // the same result.
        byte[] b = raw == null ? null : raw.clone();
        // 头部判断
        // Null or 1-byte input fails here with errorCode 2 and payload = raw. Passing this check
        // also makes the tail indexes below safe.
        boolean hasHead = b != null && b.length >= 2;
        if (hasHead && b[0] == DataFrame.WAN_HEAD[0] && b[1] == DataFrame.WAN_HEAD[1]) {
            source = "WAN";
        } else if (hasHead && b[0] == DataFrame.LAN_HEAD[0] && b[1] == DataFrame.LAN_HEAD[1]) {
            source = "LAN";
        } else {
            errorCode = 2;
            Log.e("decode", "头部错误");
            this.payload = raw;
            return payload;
        }
        // 尾部判断
        if (b[b.length - 2] == DataFrame.TAIL_A[0] && b[b.length - 1] == DataFrame.TAIL_A[1]) {
            // 版本判断
            if (b.length >= MIN_FRAME_LENGTH && b[2] == FLAG_ONE[0]) {
                // 验证CRC
                int length = b.length - 4; // 0~b.length-5
                // CRC covers the still-encrypted bytes before the CRC field, so it must be checked
                // before decryption changes b.
                byte[] crc = ByteUtil.crc16(ByteUtil.subBytes(b, 0, length));
                // A CRC mismatch only sets errorCode 1 and logs. Decoding and field extraction
                // still go ahead.
                if (crc[0] != b[b.length - 4] || crc[1] != b[b.length - 3]) {
                    errorCode = 1;
                    Log.e("decode", "CRC错误");
                    Log.e("decode", "CRC应为" + ByteUtil.toHexString(crc));
                }
                // 获取算法因子
                byte funcCodeLow = b[3];
                // Bytes 3 and 4 (the function code) are the keys: the high byte is XORed out and
                // the low byte is subtracted.
                byte funcCodeHigh = b[4];
                int factor1 = funcCodeHigh; // 异或因子H
                int factor2 = funcCodeLow; // 减因子L
                // 解密过程payload
                for (int i = 7; i < b.length - 4; i++) {
                    // Only indexes 7 up to length-5 are changed, so the first two payload bytes,
                    // the CRC and the tail stay as received.
                    b[i] = (byte) (b[i] ^ factor1);
                    // (256 - low) % 256 added as a byte equals subtracting low mod 256. Example:
                    // 0x20 ^ 0x0F = 0x2F, then + 251 gives 0x2A, which is 0x2F - 5.
                    b[i] = (byte) (b[i] + (256 - factor2) % 256);
                }

                Log.d("decode", "解密后:" + ByteUtil.toHexString(b));
                // 提取数据
                // Payload starts after head, version and function code. The 12-byte minimum leaves
                // at least three bytes, so payload[2] and the last two bytes are in range.
                payload = ByteUtil.subBytes(b, 5, length);
                type = payload[2];

                Log.d("decode", "type:" + ByteUtil.byteToHex(type));
                // The second-to-last payload byte holds the power and timer flags. The last byte
                // holds the lock, sleep, heat, mist, ion and LED flags.
                typeBits = ByteUtil.toBits(payload[payload.length - 2]);
                statusBits = ByteUtil.toBits(payload[payload.length - 1]);
                powerOn = typeBits[0];
                timerOn = typeBits[1];
                lockOn = statusBits[0];
                sleepOn = statusBits[1];
                heatOn = statusBits[2];
                mistOn = statusBits[3];
                ionOn = statusBits[4];
                ledOn = statusBits[5];
            } else {
                // Frames shorter than 12 bytes, or with a byte 2 that is not FLAG_ONE, end here
                // with errorCode 4.
                errorCode = 4;
                Log.e("decode", "版本错误");
                payload = raw;
            }
        } else {
            // Tail mismatch: errorCode 3. On every error path payload is the raw input, undecoded.
            errorCode = 3;
            Log.e("decode", "尾部错误");
            payload = raw;
        }
        return payload;
    }

    /**
     * Parcelable.implement
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order mac, deviceName, raw must match the order DataFrame(Parcel) reads them
        // back.
        dest.writeString(mac);
        dest.writeString(deviceName);
        dest.writeByteArray(raw);
    }

    /**
     * Parcelable requires a public static field named CREATOR. The unmarshalling code looks it up
     * by that name.
     */
    public static final Parcelable.Creator CREATOR = new DataFrameCreator();

    /**
     * Object.override
     */

    @Override
    public String toString() {
        return ByteUtil.toHexString(raw);
    }

}
