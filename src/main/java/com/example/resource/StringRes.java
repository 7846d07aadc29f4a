/*
 * Thirty-eight compile-time int constants that fill 0x7f080000 to 0x7f080025 exactly once each,
 * listed by name rather than by value, and inlined into callers.
 */
package com.example.resource;

@SuppressWarnings("unused")
public final class StringRes {
    /**
     * Upper-case ERR_ names sort before lower-case ones, and their low bytes run 0x1b, 0x1a, 0x17,
     * 0x18, 0x19, so list order says nothing about value order.
     */
    public static final int ERR_OPERATION_FAILURE = 0x7f08001b;
    public static final int ERR_OUTOF_MAXTCPLINK = 0x7f08001a;
    public static final int ERR_PASSWD_WRONG = 0x7f080017;
    public static final int ERR_SN_WRONG = 0x7f080018;
    public static final int ERR_VERSION_NO_WRONG = 0x7f080019;
    /**
     * app_name holds the lowest value, 0x7f080000, though it follows the ERR_ block.
     */
    public static final int app_name = 0x7f080000;
    public static final int back = 0x7f080021;
    public static final int base1 = 0x7f080016;
    public static final int ble_not_supported = 0x7f080001;
    public static final int can_only_a_picture = 0x7f080025;
    public static final int connected = 0x7f080006;
    public static final int disconnected = 0x7f080007;
    public static final int error_bluetooth_not_supported = 0x7f080009;
    public static final int label_data = 0x7f080002;
    public static final int label_device_address = 0x7f080003;
    public static final int label_state = 0x7f080004;
    /**
     * Within the lockscreen group the low bytes are 0x14, 0x13, 0x15, 0x12, again not in name
     * order.
     */
    public static final int lockscreen_access_pattern_cell_added = 0x7f080014;
    public static final int lockscreen_access_pattern_cleared = 0x7f080013;
    public static final int lockscreen_access_pattern_detected = 0x7f080015;
    public static final int lockscreen_access_pattern_start = 0x7f080012;
    public static final int main_disconnected_tips = 0x7f08000d;
    public static final int max_img_limit_reached = 0x7f080023;
    public static final int menu_connect = 0x7f08000e;
    public static final int menu_disconnect = 0x7f08000f;
    public static final int menu_scan = 0x7f080010;
    public static final int menu_stop = 0x7f080011;
    public static final int more_than_max = 0x7f08001c;
    public static final int no_data = 0x7f080005;
    public static final int please_select_photo = 0x7f080024;
    public static final int preview = 0x7f08001d;
    public static final int recent_photos = 0x7f08001e;
    public static final int select_photos = 0x7f080020;
    public static final int sure = 0x7f08001f;
    public static final int taking_pictures = 0x7f080022;
    public static final int title_devices = 0x7f080008;
    /**
     * unknown_characteristic is 0x7f08000b, one above unknown_device, which is listed after it.
     */
    public static final int unknown_characteristic = 0x7f08000b;
    public static final int unknown_device = 0x7f08000a;
    public static final int unknown_service = 0x7f08000c;
}
