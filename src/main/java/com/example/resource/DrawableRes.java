package com.example.resource;

/**
 * Compile-time int constants, one per drawable name, all in the 0x7f02xxxx range, unique and
 * rising in the order listed; as constant expressions they can serve as switch labels and are
 * inlined into callers, so a changed value needs dependent code rebuilt.
 */
@SuppressWarnings("unused")
public final class DrawableRes {
    /**
     * Values are not contiguous: arrow is 0x7f020005 and the next is 0x7f020008, so an id cannot
     * be found by counting from a neighbour.
     */
    public static final int arrow = 0x7f020005;
    public static final int bg_album_border = 0x7f020008;
    public static final int bg_back_arrow_white_selector = 0x7f020009;
    public static final int bg_dark = 0x7f02000a;
    public static final int bg_dark_selector = 0x7f02000b;
    public static final int bg_dark_translucent = 0x7f02000c;
    public static final int bg_grey_dark = 0x7f02000d;
    public static final int bg_title = 0x7f02000e;
    public static final int bg_title_normal = 0x7f02000f;
    public static final int bg_title_pressed = 0x7f020010;
    public static final int blue = 0x7f020013;
    public static final int blue_btn = 0x7f020014;
    /**
     * The sequence jumps here from 0x7f020014 to 0x7f02001b.
     */
    public static final int btn_back_selector = 0x7f02001b;
    public static final int btn_black_textcolor_selector = 0x7f02001c;
    public static final int btn_camera_selector = 0x7f02001e;
    public static final int btn_cancle = 0x7f02001f;
    public static final int btn_checkbox_selector = 0x7f020020;
    /**
     * Plain and _holo variants alternate, each holo id one above its partner, for example
     * 0x7f020021 and 0x7f020022.
     */
    public static final int btn_code_lock_default = 0x7f020021;
    public static final int btn_code_lock_default_holo = 0x7f020022;
    public static final int btn_code_lock_touched = 0x7f020023;
    public static final int btn_code_lock_touched_holo = 0x7f020024;
    public static final int btn_engine = 0x7f020025;
    public static final int btn_green_selector_rectangle = 0x7f020026;
    /**
     * Normal and pressed pairs sit on consecutive values, from 0x7f02002e for the back arrow to
     * 0x7f020033 for the checkbox.
     */
    public static final int ic_back_arrow_white_normal = 0x7f02002e;
    public static final int ic_back_arrow_white_pressed = 0x7f02002f;
    public static final int ic_camera_normal = 0x7f020030;
    public static final int ic_camera_pressed = 0x7f020031;
    public static final int ic_checkbox_normal = 0x7f020032;
    public static final int ic_checkbox_pressed = 0x7f020033;
    public static final int ic_choice_green = 0x7f020034;
    public static final int ic_launcher = 0x7f020035;
    public static final int ic_loading_white = 0x7f020036;
    public static final int ic_picture_loadfailed = 0x7f020037;
    public static final int ic_picture_loading = 0x7f020038;
    public static final int ic_spinner_white = 0x7f020039;
    public static final int ic_title_btn_back = 0x7f02003a;
    /**
     * The lock-pattern indicator block runs without gaps from 0x7f02003b to 0x7f020044.
     */
    public static final int indicator_code_lock_drag_direction_green_up_holo = 0x7f02003b;
    public static final int indicator_code_lock_drag_direction_red_up = 0x7f02003c;
    public static final int indicator_code_lock_drag_direction_red_up_holo = 0x7f02003d;
    public static final int indicator_code_lock_point_area_default = 0x7f02003e;
    public static final int indicator_code_lock_point_area_default_holo = 0x7f02003f;
    public static final int indicator_code_lock_point_area_green = 0x7f020040;
    public static final int indicator_code_lock_point_area_green_holo = 0x7f020041;
    public static final int indicator_code_lock_point_area_red = 0x7f020042;
    public static final int indicator_code_lock_point_area_red_holo = 0x7f020043;
    public static final int indicator_lock_area = 0x7f020044;
    /**
     * Gaps widen toward the end: 0x7f02004b, then 0x7f020054 to 0x7f020057, then 0x7f02005e for
     * white.
     */
    public static final int orange = 0x7f02004b;
    public static final int sit_light_on = 0x7f020054;
    public static final int sit_light_on_posture_error = 0x7f020055;
    public static final int sit_normal = 0x7f020056;
    public static final int sit_posture_error = 0x7f020057;
    public static final int white = 0x7f02005e;
}
