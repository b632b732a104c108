/*
 * Declares one int constant per drawable name, and keeps no state and no methods, so callers only
 * read the fields. Every value shares the upper half 0x7f02 and differs in the lower 16 bits.
 * Those bits run from 0x0000 up to 0x0166 across 358 fields. Each field is a static final int set
 * from a literal, so it is a compile-time constant. javac copies the number into every class that
 * reads it, which means a changed value only takes effect in callers once they are recompiled.
 */
package com.bradero.main;

/**
 * Drawable resource identifiers.
 */
public final class DrawableIds {
    /**
     * Lowest value in the class. Every other field equals this base plus an offset in the lower 16
     * bits. Up to ic_action_bell, that offset equals the field's zero-based position in
     * declaration order: abs__ab_solid_dark_holo is seventh from zero and holds 0x7f020007.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020000;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020001;
    /**
     * Many abs__ names come in _dark/_light (or _light/_dark) pairs with adjacent values. Code
     * that picks a theme variant by adding or subtracting one would depend on that adjacency, and
     * not every name has a partner. abs__ab_solid_shadow_holo, for example, stands alone at 0x09.
     */
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020002;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020003;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020004;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020005;
    public static final int abs__ab_share_pack_holo_light = 0x7f020006;
    public static final int abs__ab_solid_dark_holo = 0x7f020007;
    public static final int abs__ab_solid_light_holo = 0x7f020008;
    public static final int abs__ab_solid_shadow_holo = 0x7f020009;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000a;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000b;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f02000c;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f02000d;
    public static final int abs__ab_transparent_dark_holo = 0x7f02000e;
    public static final int abs__ab_transparent_light_holo = 0x7f02000f;
    public static final int abs__activated_background_holo_dark = 0x7f020010;
    public static final int abs__activated_background_holo_light = 0x7f020011;
    /**
     * The cab_done button set has default, focused, plain and pressed states, each in dark and
     * light, at offsets 0x12 through 0x19. That is eight consecutive values, with dark always one
     * below its light twin.
     */
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020012;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020013;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020014;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020015;
    public static final int abs__btn_cab_done_holo_dark = 0x7f020016;
    public static final int abs__btn_cab_done_holo_light = 0x7f020017;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f020019;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001a;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001b;
    public static final int abs__cab_background_top_holo_dark = 0x7f02001c;
    public static final int abs__cab_background_top_holo_light = 0x7f02001d;
    public static final int abs__ic_ab_back_holo_dark = 0x7f02001e;
    public static final int abs__ic_ab_back_holo_light = 0x7f02001f;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020020;
    public static final int abs__ic_cab_done_holo_light = 0x7f020021;
    public static final int abs__ic_clear = 0x7f020022;
    public static final int abs__ic_clear_disabled = 0x7f020023;
    public static final int abs__ic_clear_holo_light = 0x7f020024;
    public static final int abs__ic_clear_normal = 0x7f020025;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f020026;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f020027;
    public static final int abs__ic_commit_search_api_holo_dark = 0x7f020028;
    public static final int abs__ic_commit_search_api_holo_light = 0x7f020029;
    public static final int abs__ic_go = 0x7f02002a;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002b;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f02002c;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f02002d;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f02002e;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f02002f;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020030;
    public static final int abs__ic_menu_share_holo_light = 0x7f020031;
    public static final int abs__ic_search = 0x7f020032;
    public static final int abs__ic_search_api_holo_light = 0x7f020033;
    public static final int abs__ic_voice_search = 0x7f020034;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020035;
    /**
     * The list_* entries under the abs__ prefix are distinct numbers from the similarly suffixed
     * unprefixed and md__ entries further down. Names that share a suffix are never
     * interchangeable, because only the numeric value reaches the caller.
     */
    public static final int abs__item_background_holo_dark = 0x7f020036;
    public static final int abs__item_background_holo_light = 0x7f020037;
    public static final int abs__list_activated_holo = 0x7f020038;
    public static final int abs__list_divider_holo_dark = 0x7f020039;
    public static final int abs__list_divider_holo_light = 0x7f02003a;
    public static final int abs__list_focused_holo = 0x7f02003b;
    public static final int abs__list_longpressed_holo = 0x7f02003c;
    public static final int abs__list_pressed_holo_dark = 0x7f02003d;
    public static final int abs__list_pressed_holo_light = 0x7f02003e;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f02003f;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020040;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020041;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020042;
    public static final int abs__list_selector_holo_dark = 0x7f020043;
    public static final int abs__list_selector_holo_light = 0x7f020044;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020045;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f020046;
    public static final int abs__progress_bg_holo_dark = 0x7f020047;
    public static final int abs__progress_bg_holo_light = 0x7f020048;
    public static final int abs__progress_horizontal_holo_dark = 0x7f020049;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004a;
    public static final int abs__progress_medium_holo = 0x7f02004b;
    public static final int abs__progress_primary_holo_dark = 0x7f02004c;
    public static final int abs__progress_primary_holo_light = 0x7f02004d;
    public static final int abs__progress_secondary_holo_dark = 0x7f02004e;
    public static final int abs__progress_secondary_holo_light = 0x7f02004f;
    public static final int abs__search_dropdown_dark = 0x7f020050;
    public static final int abs__search_dropdown_light = 0x7f020051;
    public static final int abs__spinner_48_inner_holo = 0x7f020052;
    public static final int abs__spinner_48_outer_holo = 0x7f020053;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020054;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020055;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f020056;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f020057;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f020058;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f020059;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005a;
    public static final int abs__spinner_ab_holo_light = 0x7f02005b;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f02005c;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f02005d;
    public static final int abs__tab_indicator_ab_holo = 0x7f02005e;
    public static final int abs__tab_selected_focused_holo = 0x7f02005f;
    public static final int abs__tab_selected_holo = 0x7f020060;
    public static final int abs__tab_selected_pressed_holo = 0x7f020061;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020062;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020063;
    public static final int abs__textfield_search_default_holo_light = 0x7f020064;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020065;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f020066;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f020067;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f020068;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f020069;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006a;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006b;
    public static final int abs__textfield_searchview_holo_light = 0x7f02006c;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f02006d;
    public static final int abs__textfield_searchview_right_holo_light = 0x7f02006e;
    public static final int abs__toast_frame = 0x7f02006f;
    /**
     * The abs__ prefix ends here after 112 fields at offsets 0x000 to 0x06f. This entry continues
     * the count at 0x070 with no gap, so the offset still matches the declaration position.
     */
    public static final int alarm_widget_large = 0x7f020070;
    public static final int alarm_widget_medium = 0x7f020071;
    public static final int alarm_widget_small = 0x7f020072;
    public static final int arrow_left = 0x7f020073;
    public static final int arrow_left_white = 0x7f020074;
    public static final int box_shadow = 0x7f020075;
    public static final int button_background_dark = 0x7f020076;
    public static final int button_background_light = 0x7f020077;
    public static final int button_splash = 0x7f020078;
    public static final int call_circle = 0x7f020079;
    public static final int cancel_circle = 0x7f02007a;
    /**
     * The sign-in button entries cover offsets 0x7b to 0x92, which is 24 fields. They split into
     * icon and text halves, and each half lists disabled, focused, normal and pressed states in
     * dark and light forms.
     */
    public static final int common_signin_btn_icon_dark = 0x7f02007b;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f02007c;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02007d;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02007e;
    public static final int common_signin_btn_icon_disabled_light = 0x7f02007f;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020080;
    public static final int common_signin_btn_icon_focus_light = 0x7f020081;
    public static final int common_signin_btn_icon_light = 0x7f020082;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020083;
    public static final int common_signin_btn_icon_normal_light = 0x7f020084;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020085;
    public static final int common_signin_btn_icon_pressed_light = 0x7f020086;
    public static final int common_signin_btn_text_dark = 0x7f020087;
    public static final int common_signin_btn_text_disabled_dark = 0x7f020088;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020089;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f02008a;
    public static final int common_signin_btn_text_disabled_light = 0x7f02008b;
    public static final int common_signin_btn_text_focus_dark = 0x7f02008c;
    public static final int common_signin_btn_text_focus_light = 0x7f02008d;
    public static final int common_signin_btn_text_light = 0x7f02008e;
    public static final int common_signin_btn_text_normal_dark = 0x7f02008f;
    public static final int common_signin_btn_text_normal_light = 0x7f020090;
    public static final int common_signin_btn_text_pressed_dark = 0x7f020091;
    public static final int common_signin_btn_text_pressed_light = 0x7f020092;
    /**
     * Names ending in _circle are spread through the class (call, cancel, confirm, link, share,
     * sms). They are not grouped numerically, so no arithmetic range check can select them as a
     * set.
     */
    public static final int confirm_all_circle = 0x7f020093;
    public static final int confirm_circle = 0x7f020094;
    public static final int dialog_full_holo_dark = 0x7f020095;
    public static final int dialog_full_holo_light = 0x7f020096;
    public static final int divider_gradient = 0x7f020097;
    public static final int edittext_shadow = 0x7f020098;
    public static final int finish_background = 0x7f020099;
    /**
     * The last field before the numbering skips one value. hand is at position 154 with offset
     * 0x9a, and hand_large follows at 0x9b.
     */
    public static final int hand = 0x7f02009a;
    public static final int hand_large = 0x7f02009b;
    /**
     * No field in the class holds 0x7f02009c. From here on, an entry's offset is one more than its
     * zero-based position. ic_action_bell is at position 156 but holds offset 0x9d, which is 157,
     * and ic_weather_sun later is at position 292 with offset 0x125, which is 293.
     */
    public static final int ic_action_bell = 0x7f02009d;
    public static final int ic_action_bell_small = 0x7f02009e;
    public static final int ic_action_bell_white = 0x7f02009f;
    public static final int ic_action_bell_white_small = 0x7f0200a0;
    public static final int ic_action_bluetooth = 0x7f0200a1;
    public static final int ic_action_bluetooth_medium_blue = 0x7f0200a2;
    public static final int ic_action_calendar_day_white = 0x7f0200a3;
    public static final int ic_action_calendar_month = 0x7f0200a4;
    public static final int ic_action_cancel_holo_dark = 0x7f0200a5;
    public static final int ic_action_clock = 0x7f0200a6;
    public static final int ic_action_clock_small = 0x7f0200a7;
    public static final int ic_action_clock_white_small = 0x7f0200a8;
    public static final int ic_action_cloudy_white_small = 0x7f0200a9;
    /**
     * The *_large_* action icons mix colour and style suffixes (dark_green, green, holo, blue,
     * red). The set of variants differs per icon, so code building a name from a colour cannot
     * assume every combination exists.
     */
    public static final int ic_action_current_time_large_dark_green = 0x7f0200aa;
    public static final int ic_action_current_time_large_green = 0x7f0200ab;
    public static final int ic_action_current_time_large_holo = 0x7f0200ac;
    public static final int ic_action_custom_message_large_blue = 0x7f0200ad;
    public static final int ic_action_custom_message_large_holo = 0x7f0200ae;
    public static final int ic_action_disabled_large_red = 0x7f0200af;
    public static final int ic_action_gear = 0x7f0200b0;
    public static final int ic_action_globe_medium_grey = 0x7f0200b1;
    public static final int ic_action_greetings_large_holo = 0x7f0200b2;
    public static final int ic_action_greetings_white_small = 0x7f0200b3;
    public static final int ic_action_help = 0x7f0200b4;
    public static final int ic_action_info = 0x7f0200b5;
    public static final int ic_action_link = 0x7f0200b6;
    public static final int ic_action_location = 0x7f0200b7;
    public static final int ic_action_location_large_blue = 0x7f0200b8;
    public static final int ic_action_location_medium_blue = 0x7f0200b9;
    public static final int ic_action_location_medium_grey = 0x7f0200ba;
    public static final int ic_action_location_white_small = 0x7f0200bb;
    public static final int ic_action_lock_closed = 0x7f0200bc;
    public static final int ic_action_mic = 0x7f0200bd;
    public static final int ic_action_music_2 = 0x7f0200be;
    public static final int ic_action_options = 0x7f0200bf;
    public static final int ic_action_options_2 = 0x7f0200c0;
    public static final int ic_action_playback_repeat = 0x7f0200c1;
    public static final int ic_action_puzzle = 0x7f0200c2;
    public static final int ic_action_settings = 0x7f0200c3;
    public static final int ic_action_sms_received_large_blue = 0x7f0200c4;
    public static final int ic_action_sms_received_large_holo = 0x7f0200c5;
    public static final int ic_action_tick_holo_dark = 0x7f0200c6;
    public static final int ic_action_time_interval = 0x7f0200c7;
    public static final int ic_action_umbrella = 0x7f0200c8;
    public static final int ic_action_wifi = 0x7f0200c9;
    public static final int ic_action_wifi_medium_blue = 0x7f0200ca;
    public static final int ic_action_wifi_medium_grey = 0x7f0200cb;
    public static final int ic_action_wizard = 0x7f0200cc;
    /**
     * The four alarm-alert parts (dismiss, outer ring, snooze, touch handle) hold consecutive
     * values 0xcd to 0xd0 in that order.
     */
    public static final int ic_alarm_alert_dismiss = 0x7f0200cd;
    public static final int ic_alarm_alert_outerring = 0x7f0200ce;
    public static final int ic_alarm_alert_snooze = 0x7f0200cf;
    public static final int ic_alarm_alert_touch_handle = 0x7f0200d0;
    public static final int ic_alarm_dashclock = 0x7f0200d1;
    /**
     * The backspace glyphs take six consecutive values, 0xd2 to 0xd7. Each of disabled, normal and
     * the plain name appears once for dark and once for light.
     */
    public static final int ic_backspace_dark = 0x7f0200d2;
    public static final int ic_backspace_disabled_dark = 0x7f0200d3;
    public static final int ic_backspace_disabled_light = 0x7f0200d4;
    public static final int ic_backspace_light = 0x7f0200d5;
    public static final int ic_backspace_normal_dark = 0x7f0200d6;
    public static final int ic_backspace_normal_light = 0x7f0200d7;
    public static final int ic_btn_speak_now = 0x7f0200d8;
    /**
     * The red button entries hold the plain name at 0xd9, then four holo_light states at 0xda to
     * 0xde. Only a light theme form is declared here.
     */
    public static final int ic_button_red = 0x7f0200d9;
    public static final int ic_button_red_disabled_focused_holo_light = 0x7f0200da;
    public static final int ic_button_red_disabled_holo_light = 0x7f0200db;
    public static final int ic_button_red_focused_holo_light = 0x7f0200dc;
    public static final int ic_button_red_normal_holo_light = 0x7f0200dd;
    public static final int ic_button_red_pressed_holo_light = 0x7f0200de;
    public static final int ic_check_dark = 0x7f0200df;
    public static final int ic_check_dark_disabled = 0x7f0200e0;
    public static final int ic_check_light = 0x7f0200e1;
    public static final int ic_check_light_disabled = 0x7f0200e2;
    public static final int ic_check_normal_dark = 0x7f0200e3;
    public static final int ic_check_normal_light = 0x7f0200e4;
    public static final int ic_input_add = 0x7f0200e5;
    public static final int ic_input_add_white = 0x7f0200e6;
    public static final int ic_launcher = 0x7f0200e7;
    /**
     * The lock-screen entries pair _activated and _normal forms for snooze and wakeup, with
     * activated always the lower of each pair.
     */
    public static final int ic_lockscreen_alarm = 0x7f0200e8;
    public static final int ic_lockscreen_glowdot = 0x7f0200e9;
    public static final int ic_lockscreen_handle_pressed = 0x7f0200ea;
    public static final int ic_lockscreen_snooze_activated = 0x7f0200eb;
    public static final int ic_lockscreen_snooze_normal = 0x7f0200ec;
    public static final int ic_lockscreen_wakeup_activated = 0x7f0200ed;
    public static final int ic_lockscreen_wakeup_normal = 0x7f0200ee;
    public static final int ic_menu_cancel = 0x7f0200ef;
    public static final int ic_menu_delete = 0x7f0200f0;
    public static final int ic_menu_edit = 0x7f0200f1;
    public static final int ic_menu_enable = 0x7f0200f2;
    public static final int ic_menu_less = 0x7f0200f3;
    public static final int ic_menu_more = 0x7f0200f4;
    public static final int ic_menu_pause_white = 0x7f0200f5;
    public static final int ic_menu_play = 0x7f0200f6;
    public static final int ic_menu_play_white = 0x7f0200f7;
    public static final int ic_message_to_show_blue = 0x7f0200f8;
    public static final int ic_message_to_show_white = 0x7f0200f9;
    /**
     * The four plusone icons differ only by size word (medium, small, standard, tall) and sit at
     * consecutive offsets 0xfa to 0xfd.
     */
    public static final int ic_plusone_medium_off_client = 0x7f0200fa;
    public static final int ic_plusone_small_off_client = 0x7f0200fb;
    public static final int ic_plusone_standard_off_client = 0x7f0200fc;
    public static final int ic_plusone_tall_off_client = 0x7f0200fd;
    /**
     * The ic_rule group spans 0xfe to 0x11c, which is 31 fields. Most rules have blue,
     * darkish_blue and holo forms, but not all. Reminder adds a red form, sms_received has only
     * darkish_blue, and timer has no darkish_blue, so lookups by rule and colour must handle a
     * missing combination.
     */
    public static final int ic_rule_alarm_blue_large = 0x7f0200fe;
    public static final int ic_rule_alarm_darkish_blue_large = 0x7f0200ff;
    /**
     * Here the offset rolls over from 0x0ff to 0x100. The values stay consecutive as full ints
     * even though the lowest byte restarts at zero.
     */
    public static final int ic_rule_alarm_holo_large = 0x7f020100;
    public static final int ic_rule_current_updates_blue_large = 0x7f020101;
    public static final int ic_rule_current_updates_darkish_blue_large = 0x7f020102;
    public static final int ic_rule_current_updates_holo_large = 0x7f020103;
    public static final int ic_rule_location_reminder_blue_large = 0x7f020104;
    public static final int ic_rule_location_reminder_darkish_blue_large = 0x7f020105;
    public static final int ic_rule_location_reminder_holo_large = 0x7f020106;
    public static final int ic_rule_notification_blue_large = 0x7f020107;
    public static final int ic_rule_notification_darkish_blue_large = 0x7f020108;
    public static final int ic_rule_notification_holo_large = 0x7f020109;
    public static final int ic_rule_pick_phone_blue_large = 0x7f02010a;
    public static final int ic_rule_pick_phone_darkish_blue_large = 0x7f02010b;
    public static final int ic_rule_pick_phone_holo_large = 0x7f02010c;
    public static final int ic_rule_random_phrase_blue_large = 0x7f02010d;
    public static final int ic_rule_random_phrase_darkish_blue_large = 0x7f02010e;
    public static final int ic_rule_random_phrase_holo_large = 0x7f02010f;
    public static final int ic_rule_reminder_blue_large = 0x7f020110;
    public static final int ic_rule_reminder_darkish_blue_large = 0x7f020111;
    public static final int ic_rule_reminder_holo_large = 0x7f020112;
    public static final int ic_rule_reminder_red_large = 0x7f020113;
    public static final int ic_rule_sms_received_darkish_blue_large = 0x7f020114;
    public static final int ic_rule_timer_blue_large = 0x7f020115;
    public static final int ic_rule_timer_holo_large = 0x7f020116;
    public static final int ic_rule_umbrella_blue_large = 0x7f020117;
    public static final int ic_rule_umbrella_darkish_blue_large = 0x7f020118;
    public static final int ic_rule_umbrella_holo_large = 0x7f020119;
    public static final int ic_rule_weather_blue_large = 0x7f02011a;
    public static final int ic_rule_weather_darkish_blue_large = 0x7f02011b;
    public static final int ic_rule_weather_holo_large = 0x7f02011c;
    /**
     * The weather icons fill 14 consecutive values, 0x11d to 0x12a. They include the na entry at
     * 0x120 alongside the conditions and the sunrise, sunset, temperature and wind glyphs.
     */
    public static final int ic_weather_cloudy = 0x7f02011d;
    public static final int ic_weather_fog = 0x7f02011e;
    public static final int ic_weather_moon = 0x7f02011f;
    public static final int ic_weather_na = 0x7f020120;
    public static final int ic_weather_partly_cloudy_day = 0x7f020121;
    public static final int ic_weather_partly_cloudy_night = 0x7f020122;
    public static final int ic_weather_rain = 0x7f020123;
    public static final int ic_weather_snow = 0x7f020124;
    public static final int ic_weather_sun = 0x7f020125;
    public static final int ic_weather_sunrise = 0x7f020126;
    public static final int ic_weather_sunset = 0x7f020127;
    public static final int ic_weather_temp_max = 0x7f020128;
    public static final int ic_weather_temp_min = 0x7f020129;
    public static final int ic_weather_wind = 0x7f02012a;
    /**
     * The three whatsnew icons sit at 0x12b to 0x12d, just before the two widget alarm entries at
     * 0x12e and 0x12f.
     */
    public static final int ic_whatsnew_bell = 0x7f02012b;
    public static final int ic_whatsnew_globe = 0x7f02012c;
    public static final int ic_whatsnew_more = 0x7f02012d;
    public static final int ic_widget_alarm = 0x7f02012e;
    public static final int ic_widget_alarm_disabled = 0x7f02012f;
    /**
     * The item_background entries are split across two prefixes. The unprefixed set runs 0x130 to
     * 0x134, while the abs__ versions with the same suffixes hold 0x36 and 0x37 near the start.
     */
    public static final int item_background = 0x7f020130;
    public static final int item_background_holo_dark = 0x7f020131;
    public static final int item_background_holo_light = 0x7f020132;
    public static final int item_focused = 0x7f020133;
    public static final int item_pressed = 0x7f020134;
    public static final int key_background_dark = 0x7f020135;
    public static final int key_background_light = 0x7f020136;
    public static final int link_circle = 0x7f020137;
    /**
     * The unprefixed list selector entries at 0x138 to 0x13f include both dark and light forms.
     */
    public static final int list_focused_holo = 0x7f020138;
    public static final int list_longpressed_holo = 0x7f020139;
    public static final int list_pressed_holo_dark = 0x7f02013a;
    public static final int list_pressed_holo_light = 0x7f02013b;
    public static final int list_selector_background_transition_holo_dark = 0x7f02013c;
    public static final int list_selector_background_transition_holo_light = 0x7f02013d;
    public static final int list_selector_disabled_holo_dark = 0x7f02013e;
    public static final int list_selector_disabled_holo_light = 0x7f02013f;
    /**
     * The md__ prefix covers six fields at 0x140 to 0x145. Apart from list_focused_holo and
     * list_longpressed_holo, each name here ends in _dark and has no _light twin.
     */
    public static final int md__list_focused_holo = 0x7f020140;
    public static final int md__list_longpressed_holo = 0x7f020141;
    public static final int md__list_pressed_holo_dark = 0x7f020142;
    public static final int md__list_selector_background_transition_holo_dark = 0x7f020143;
    public static final int md__list_selector_disabled_holo_dark = 0x7f020144;
    public static final int md__list_selector_holo_dark = 0x7f020145;
    public static final int menu_arrow_start = 0x7f020146;
    /**
     * The three mindme_logo entries take 0x147 to 0x149. The two that follow by name carry much
     * larger values, so the numbers are not in declaration order from here.
     */
    public static final int mindme_logo = 0x7f020147;
    public static final int mindme_logo_white_flat_hdpi = 0x7f020148;
    public static final int mindme_logo_white_flat_hdpi_small = 0x7f020149;
    /**
     * These two notification template entries hold 0x165 and 0x166, the two largest values in the
     * class, yet they are declared ahead of 0x14a. Any code that treats the fields as sorted by
     * value, or takes the last declared field as the maximum, would miss them.
     */
    public static final int notification_template_icon_bg = 0x7f020165;
    public static final int notification_template_icon_low_bg = 0x7f020166;
    /**
     * The main sequence picks up again at 0x14a, one after mindme_logo_white_flat_hdpi_small's
     * 0x149, and climbs by one per line through to 0x164.
     */
    public static final int np_numberpicker_selection_divider = 0x7f02014a;
    public static final int picture_unknown = 0x7f02014b;
    public static final int rounded_borders = 0x7f02014c;
    public static final int rule_item_listview_selector = 0x7f02014d;
    public static final int selectable_item_background = 0x7f02014e;
    public static final int share_circle = 0x7f02014f;
    public static final int sidebar_shadow = 0x7f020150;
    public static final int sms_circle = 0x7f020151;
    public static final int speech_bubble = 0x7f020152;
    public static final int speech_bubble_large = 0x7f020153;
    public static final int stat_notify_alarm = 0x7f020154;
    /**
     * The tab indicator states pair selected and unselected forms with focused, plain and pressed
     * variants, at 0x155 to 0x15b.
     */
    public static final int tab_indicator_default = 0x7f020155;
    public static final int tab_selected_focused_holo = 0x7f020156;
    public static final int tab_selected_holo = 0x7f020157;
    public static final int tab_selected_pressed_holo = 0x7f020158;
    public static final int tab_unselected_focused_holo = 0x7f020159;
    public static final int tab_unselected_holo = 0x7f02015a;
    public static final int tab_unselected_pressed_holo = 0x7f02015b;
    public static final int talker_launcher_reminder = 0x7f02015c;
    /**
     * This entry takes 0x15d, continuing directly from talker_launcher_reminder's 0x15c, even
     * though its name does not follow that one alphabetically.
     */
    public static final int bradero_logo_text_xhdpi = 0x7f02015d;
    /**
     * The three toggle_underline state forms take 0x15e to 0x161, with the plain name first at
     * 0x15e and _normal last at 0x161.
     */
    public static final int toggle_underline = 0x7f02015e;
    public static final int toggle_underline_activated = 0x7f02015f;
    public static final int toggle_underline_activated_mindme = 0x7f020160;
    public static final int toggle_underline_normal = 0x7f020161;
    /**
     * The twofortyfouram_locale menu icons are three consecutive values, 0x162 to 0x164.
     */
    public static final int twofortyfouram_locale_ic_menu_dontsave = 0x7f020162;
    public static final int twofortyfouram_locale_ic_menu_help = 0x7f020163;
    /**
     * This is the last field declared, but it is not the largest. 0x7f020164 is below both
     * notification template values, so a scan for the highest drawable must check every field, not
     * the final one.
     */
    public static final int twofortyfouram_locale_ic_menu_save = 0x7f020164;
}
