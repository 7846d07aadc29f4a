/*
 * Index 0 is the only valid index into the one-element LockPatternView array.
 */
package com.example.resource;

@SuppressWarnings("unused")
public final class StyleableRes {

    public static final int LockPatternView_aspect = 0;

    public static final int[] LockPatternView = {
        0x7f010000
    };

}
