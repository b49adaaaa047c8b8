/*
 * Integer constants named after the app's views and menu items. There are 27, and each value from
 * 2131361792 through 2131361818 is used exactly once, though declaration order differs from value
 * order: none through hybrid sit below view_bkg.
 */
package com.solrilia.android.musiclights;

public final class ViewIds {

    public static final int view_bkg = 2131361797;
    public static final int none = 2131361792;
    public static final int normal = 2131361793;
    public static final int satellite = 2131361794;
    public static final int terrain = 2131361795;
    public static final int hybrid = 2131361796;
    public static final int version = 2131361800;
    public static final int text_shape_name = 2131361810;
    public static final int layotItem = 2131361809;
    public static final int appname = 2131361798;
    public static final int labVersion = 2131361799;
    public static final int copyright = 2131361801;
    public static final int rate_app_button = 2131361802;
    public static final int labSupport1 = 2131361803;
    public static final int labSupport2 = 2131361804;
    public static final int about_site_button = 2131361805;
    public static final int langNameView = 2131361806;
    public static final int layout_root = 2131361807;
    public static final int listView = 2131361808;
    public static final int musicLightsView = 2131361812;
    public static final int adPanel = 2131361811;
    public static final int sound_instrument_name = 2131361813;
    /**
     * The five mi_ constants, one apart, carry the same names as the menu ids
     * AppActivity.onOptionsItemSelected branches on.
     */
    public static final int mi_lights_shape = 2131361814;
    public static final int mi_sound = 2131361815;
    public static final int mi_settings = 2131361816;
    public static final int mi_about = 2131361817;
    public static final int mi_remove_ads = 2131361818;
}
