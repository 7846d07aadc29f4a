/*
 * Ten compile-time int constants that fill 0x7f070000 to 0x7f070009 with no gap or repeat, inlined
 * into callers.
 */
package com.example.resource;

@SuppressWarnings("unused")
public final class DimenRes {
    public static final int albumitem_content_height = 0x7f070001;
    /**
     * Entries are in name order, not value order: albumitem_height holds the lowest value though
     * it is listed second.
     */
    public static final int albumitem_height = 0x7f070000;
    public static final int albumitem_image_height = 0x7f070002;
    public static final int checkbox_height = 0x7f070003;
    public static final int collection_photo_toolbar_height = 0x7f070009;
    public static final int layout_title_content_heigh = 0x7f070005;
    public static final int layout_title_heigh = 0x7f070004;
    public static final int layout_title_mini_textsize = 0x7f070006;
    public static final int sticky_item_horizontalSpacing = 0x7f070007;
    public static final int sticky_item_verticalSpacing = 0x7f070008;
}
