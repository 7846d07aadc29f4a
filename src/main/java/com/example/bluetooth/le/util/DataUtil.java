/*
 * Makes a fixed-width byte field: "ab" with n 4 gives the bytes a, b, 0, 0.
 */
package com.example.bluetooth.le.util;

import java.util.Arrays;

public class DataUtil {

    /**
     * The string's bytes, cut or zero-padded to n.
     */
    public static byte[] toBytes(String s, int n) {
        return Arrays.copyOf(s.getBytes(), n);
    }
}
