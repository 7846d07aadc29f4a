/*
 * Base for order classes: shared frame constants, on/off flags and a verbose logger.
 */
package com.cr.lantadex.net.order;

import android.util.Log;

/**
 * 指令基本方法
 */
public class BaseOrder {

    public static final byte[] FLAG_ONE = new byte[]{0x01};
    public static final byte[] CODE_DOTS = new byte[]{0x2E, 0x2E};
    /**
     * The prefix and suffix values match DataFrame's WAN_HEAD, LAN_HEAD and TAIL bytes; keep both
     * classes in step when changing them.
     */
    public static final byte[] CODE_ARROWS = new byte[]{62, 62};

    public static final byte[] WAN_PREFIX = new byte[]{-30, -30};
    public static final byte[] LAN_PREFIX = new byte[]{-29, -29};
    public static final byte[] SUFFIX_A = new byte[]{0x0D, (byte) 0xEF};
    public static final byte[] SUFFIX_B = new byte[]{0x0D, (byte) 0xEF};
    public static final byte[] SUFFIX_C = new byte[]{0x0D, (byte) 0xEF};
    public static final byte[] SUFFIX_D = new byte[]{0x0D, (byte) 0xEF};

    public boolean enableOrder = true;
    public boolean enableAck = true;
    public boolean enableRetry = true;
    public boolean enableLog = true;

    /**
     * Logs at verbose level under tag MakeOrder whatever enableLog holds.
     */
    public void log(String s) {
        Log.v("MakeOrder", s);
    }
}
