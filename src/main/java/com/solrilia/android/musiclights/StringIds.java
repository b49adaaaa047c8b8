/*
 * Integer constants named after the app's string entries. They cover labels, menu titles,
 * messages, preference titles and summaries, instrument and light-shape names, plus a block of
 * common_, auth_client_ and location_client_ names. There are 103, and each value from 2131034112
 * through 2131034214 is used exactly once, so a new entry outside that range cannot clash with an
 * existing one. All are compile-time constants, so classes that read them hold copies of the
 * values and must be recompiled if one changes.
 */
package com.solrilia.android.musiclights;

public final class StringIds {
    /**
     * app_name through remove_ads run one apart in declaration order; ga_trackingId, declared
     * after them, holds the value just below app_name.
     */
    public static final int app_name        = 2131034113;
    public static final int copyright       = 2131034114;
    public static final int ga_trackingId   = 2131034112;
    public static final int lab_version     = 2131034115;
    public static final int rate_app        = 2131034116;
    /**
     * lights_shape, sound, settings, about and remove_ads match the names of the mi_ menu ids in
     * ViewIds without that prefix.
     */
    public static final int lights_shape    = 2131034117;
    public static final int sound           = 2131034118;
    public static final int settings        = 2131034119;
    public static final int about           = 2131034120;
    public static final int remove_ads      = 2131034121;

    /**
     * The common_google_play_services_ names rise by one in declaration order, except
     * update_button, whose value follows unsupported_date_text rather than update_text.
     */
    public static final int common_google_play_services_install_title = 2131034187;
    public static final int common_google_play_services_install_text_phone = 2131034188;
    public static final int common_google_play_services_install_text_tablet = 2131034189;
    public static final int common_google_play_services_install_button = 2131034190;
    public static final int common_google_play_services_enable_title = 2131034191;
    public static final int common_google_play_services_enable_text = 2131034192;
    public static final int common_google_play_services_enable_button = 2131034193;
    public static final int common_google_play_services_update_title = 2131034194;
    public static final int common_google_play_services_update_text = 2131034195;
    public static final int common_google_play_services_update_button = 2131034204;
    public static final int common_google_play_services_network_error_title = 2131034196;
    public static final int common_google_play_services_network_error_text = 2131034197;
    public static final int common_google_play_services_invalid_account_title = 2131034198;
    public static final int common_google_play_services_invalid_account_text = 2131034199;
    public static final int common_google_play_services_unknown_issue = 2131034200;
    public static final int common_google_play_services_unsupported_title = 2131034201;
    public static final int common_google_play_services_unsupported_text = 2131034202;
    public static final int common_google_play_services_unsupported_date_text = 2131034203;
    /**
     * The sign-in, auth_client_ and location_client_ names continue one apart after update_button,
     * and AD_UNIT_ID takes the top of the range.
     */
    public static final int common_signin_button_text        = 2131034205;
    public static final int common_signin_button_text_long    = 2131034206;
    public static final int auth_client_using_bad_version_title =
        2131034207;
    public static final int auth_client_needs_enabling_title = 2131034208;
    public static final int auth_client_needs_installation_title = 2131034209;
    public static final int auth_client_needs_update_title = 2131034210;
    public static final int auth_client_play_services_err_notification_msg = 2131034211;
    public static final int auth_client_requested_by_msg = 2131034212;
    public static final int location_client_powered_by_google          = 2131034213;
    public static final int AD_UNIT_ID                                               = 2131034214;
    /**
     * From ad_hint_text onward the values fall back into the lower part of the range, so
     * declaration order no longer follows value order.
     */
    public static final int ad_hint_text                                             = 2131034138;
    public static final int about_site                                               = 2131034141;
    public static final int err_no_google_play_app                                   = 2131034142;
    /**
     * The four msg_ entries are one apart, between err_no_google_play_app and pref_cat_lights.
     */
    public static final int msg_audio_input_stopped                         = 2131034143;
    public static final int msg_audio_input_not_available                   = 2131034144;
    public static final int msg_touch_screen_for_sound_pad                  = 2131034145;
    public static final int msg_purchase_already_done                       = 2131034146;
    /**
     * pref_cat_lights opens 20 values one apart: a category entry followed by title and summary
     * pairs, then a second category, pref_cat_music, before the music pairs.
     */
    public static final int pref_cat_lights                                   = 2131034147;
    public static final int pref_title_keep_screen_on                         = 2131034148;
    public static final int pref_summ_keep_screen_on                          = 2131034149;
    public static final int pref_title_make_display_bright                    = 2131034150;
    public static final int pref_summ_make_display_bright                     = 2131034151;
    public static final int pref_title_mic_sensivity                          = 2131034152;
    public static final int pref_summ_mic_sensitivity                         = 2131034153;
    public static final int pref_cat_music                                    = 2131034154;
    public static final int pref_title_two_keyboards                          = 2131034155;
    public static final int pref_summ_two_keyboards                           = 2131034156;
    public static final int pref_title_two_players                            = 2131034157;
    public static final int pref_summ_two_players                           = 2131034158;
    public static final int pref_title_first_note                           = 2131034159;
    public static final int pref_summ_first_note                            = 2131034160;
    public static final int pref_title_white_keys                           = 2131034161;
    public static final int pref_summ_white_keys                            = 2131034162;
    public static final int pref_title_poly_notes                           = 2131034163;
    public static final int pref_summ_poly_notes                            = 2131034164;
    public static final int pref_title_no_lights_when_sound_pad               = 2131034165;
    public static final int pref_summ_no_lights_when_sound_pad                = 2131034166;
    /**
     * snd_test sits just below snd_piano, so the snd_ names fill 2131034167 to 2131034186 without
     * a gap.
     */
    public static final int snd_test                                           = 2131034167;
    /**
     * lab_support1 and lab_support2 fill the two values between ad_hint_text and about_site.
     */
    public static final int lab_support1                                      = 2131034139;
    public static final int lab_support2                                      = 2131034140;
    /**
     * By value these five run lab_min, lab_low, lab_norm, lab_high, lab_max, though lab_min is
     * declared third.
     */
    public static final int lab_low                                           = 2131034123;
    public static final int lab_norm                                          = 2131034124;
    public static final int lab_min                                           = 2131034122;
    public static final int lab_high                                          = 2131034125;
    public static final int lab_max                                           = 2131034126;
    public static final int snd_piano                                         = 2131034168;
    public static final int snd_organ                                         = 2131034169;
    public static final int snd_harpsichord                                   = 2131034170;
    public static final int snd_flute                                         = 2131034171;
    public static final int snd_trumpet                                       = 2131034172;
    public static final int snd_bells                                         = 2131034173;
    public static final int snd_xylophone                                     = 2131034174;
    public static final int snd_violin                                        = 2131034175;
    public static final int snd_sitar                                         = 2131034176;
    public static final int snd_wow                                           = 2131034177;
    public static final int snd_church                                        = 2131034178;
    public static final int snd_super_mario                                   = 2131034179;
    public static final int snd_44_floor                                      = 2131034180;
    public static final int snd_bladerunner                                   = 2131034181;
    public static final int snd_mosquito                                      = 2131034182;
    public static final int snd_panflute                                      = 2131034183;
    public static final int snd_emerald                                       = 2131034184;
    public static final int snd_jbells                                        = 2131034185;
    public static final int snd_bottles                                       = 2131034186;
    /**
     * The eight light_shape_name_ entries are one apart from circle to mixed and sit directly
     * above lab_no_sound.
     */
    public static final int light_shape_name_circle                           = 2131034130;
    public static final int light_shape_name_square                           = 2131034131;
    public static final int light_shape_name_star                             = 2131034132;
    public static final int light_shape_name_heart                            = 2131034133;
    public static final int light_shape_name_flower                           = 2131034134;
    public static final int light_shape_name_ufo                              = 2131034135;
    public static final int light_shape_name_teddy_bear                       = 2131034136;
    public static final int light_shape_name_mixed                            = 2131034137;
    /**
     * The two dlg_title_ entries and lab_no_sound take the three values just above lab_max.
     */
    public static final int dlg_title_lights_shape_selection                  = 2131034127;
    public static final int dlg_title_sound_instrument_selection              = 2131034128;
    public static final int lab_no_sound                                      = 2131034129;
}
