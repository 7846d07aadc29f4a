/*
 * Ten compile-time int constants in the 0x7f03xxxx range, unique and rising in name order but with
 * gaps such as 0x7f030007 to 0x7f03000c; callers inline the values.
 */
package com.example.resource;

@SuppressWarnings("unused")
public final class LayoutRes {
    public static final int activity_photopreview = 0x7f030006;
    public static final int activity_photoselector = 0x7f030007;
    public static final int device_scan = 0x7f03000c;
    public static final int layout_album = 0x7f03000f;
    public static final int layout_photoitem = 0x7f030010;
    public static final int listitem_device = 0x7f030012;
    public static final int lock_pattern_dlg = 0x7f030013;
    public static final int set_app_password = 0x7f03001d;
    public static final int view_camera = 0x7f030024;
    public static final int view_photopreview = 0x7f030025;
}
