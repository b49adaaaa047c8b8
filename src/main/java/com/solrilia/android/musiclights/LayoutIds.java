/*
 * Seven integer constants named after the app's layouts, from about to sound_instruments_item,
 * with values one apart in declaration order.
 */
package com.solrilia.android.musiclights;

public final class LayoutIds {
    public static final int about                = 2130903040;
    public static final int languages_item       = 2130903041;
    public static final int light_shapes         = 2130903042;
    public static final int light_shapes_item    = 2130903043;
    public static final int main                 = 2130903044;
    public static final int sound_instruments    = 2130903045;
    public static final int sound_instruments_item    = 2130903046;
}
