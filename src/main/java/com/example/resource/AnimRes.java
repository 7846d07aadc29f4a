/*
 * Six compile-time int constants, contiguous from 0x7f040000 to 0x7f040005 in name order; callers
 * inline the values, so a change needs those callers recompiled.
 */
package com.example.resource;

@SuppressWarnings("unused")
public final class AnimRes {
    public static final int activity_alpha_action_in = 0x7f040000;
    public static final int pb_default = 0x7f040001;
    public static final int translate_down = 0x7f040002;
    public static final int translate_down_current = 0x7f040003;
    public static final int translate_up = 0x7f040004;
    public static final int translate_up_current = 0x7f040005;
}
