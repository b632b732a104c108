/*
 * Maps names to int identifiers in a final holder class with no methods, which other code reads by
 * static field access. Values written in hexadecimal are compile-time constants, so Java copies
 * them into every class that reads them when that class is compiled. The rest are blank finals set
 * once in the static block and read at run time, and the first such read also runs this class's
 * initialization. All values share the 0x7f03 upper half and rise in declaration order, so each
 * decimal number in the static block falls between the hexadecimal values declared around its
 * field.
 */
package com.bradero.main;

/**
 * Declares no instance fields or methods, so it serves only as a namespace; the implicit public
 * constructor lets an instance be made, but that instance carries nothing.
 */
public final class LayoutRes {
    /**
     * The abs__ run covers 0x7f030000 to 0x7f030014, one step per line; because these values are
     * inlined into readers, changing one takes effect only in classes recompiled afterwards.
     */
    public static final int abs__action_bar_home = 0x7f030000;
    public static final int abs__action_bar_tab = 0x7f030001;
    public static final int abs__action_bar_tab_bar_view = 0x7f030002;
    public static final int abs__action_bar_title_item = 0x7f030003;
    public static final int abs__action_menu_item_layout = 0x7f030004;
    public static final int abs__action_menu_layout = 0x7f030005;
    public static final int abs__action_mode_bar = 0x7f030006;
    public static final int abs__action_mode_close_item = 0x7f030007;
    public static final int abs__activity_chooser_view = 0x7f030008;
    public static final int abs__activity_chooser_view_list_item = 0x7f030009;
    public static final int abs__list_menu_item_checkbox = 0x7f03000a;
    public static final int abs__list_menu_item_icon = 0x7f03000b;
    public static final int abs__list_menu_item_radio = 0x7f03000c;
    public static final int abs__popup_menu_item_layout = 0x7f03000d;
    public static final int abs__screen_action_bar = 0x7f03000e;
    public static final int abs__screen_action_bar_overlay = 0x7f03000f;
    public static final int abs__screen_simple = 0x7f030010;
    public static final int abs__screen_simple_overlay_action_mode = 0x7f030011;
    public static final int abs__search_dropdown_item_icons_2line = 0x7f030012;
    public static final int abs__search_view = 0x7f030013;
    public static final int abs__simple_dropdown_hint = 0x7f030014;
    /**
     * Declared without a value; the static block assigns 2130903061, which is 0x7f030015
     * (0x7f030000 + 21), just before activity_add_rule at 0x7f030017. A blank final must be
     * assigned exactly once, so dropping or repeating that assignment fails to compile.
     */
    public static final int activity_about;
    public static final int activity_add_edit_place;
    /**
     * The only activity_ field given a value inline, so it alone of that group can be a case label
     * in a switch; the others are set in the static block and are not constant expressions.
     */
    public static final int activity_add_rule = 0x7f030017;
    public static final int activity_download_languages;
    public static final int activity_manage_places;
    public static final int activity_new_simple_rule;
    public static final int activity_pick_alarm_widget_large;
    public static final int activity_pick_alarm_widget_medium;
    public static final int activity_pick_alarm_widget_small;
    public static final int activity_tasker_pick_alarm;
    /**
     * The static block assigns 2130903072, which is 0x7f030020, while activity_tasker_pick_alarm
     * gets 0x7f03001e; no field here holds 0x7f03001f, so a value can't be worked out from a
     * field's position alone.
     */
    public static final int alarm_alert;
    /**
     * The inline calendar constants run 0x7f030021 to 0x7f030027, directly after alarm_alert.
     */
    public static final int calendar_date_picker_dialog = 0x7f030021;
    public static final int calendar_date_picker_done_button = 0x7f030022;
    public static final int calendar_date_picker_header_view = 0x7f030023;
    public static final int calendar_date_picker_selected_date = 0x7f030024;
    public static final int calendar_date_picker_view_animator = 0x7f030025;
    public static final int calendar_item = 0x7f030026;
    public static final int calendar_year_label_text_view = 0x7f030027;
    /**
     * The custom_item_ blank finals take 2130903080 to 2130903096 (0x7f030028 to 0x7f030038) in
     * declaration order, which leaves the two trigger constants below at 0x7f030039 and
     * 0x7f03003a.
     */
    public static final int custom_item_autocomplete_edittext;
    public static final int custom_item_button_as_spinner;
    public static final int custom_item_button_as_textview;
    public static final int custom_item_checkbox;
    public static final int custom_item_layout_horizontal;
    public static final int custom_item_layout_right_align;
    public static final int custom_item_layout_vertical;
    public static final int custom_item_listview_places_item;
    public static final int custom_item_pick_place_button;
    public static final int custom_item_places_autocomplete_edittext;
    public static final int custom_item_radiobutton;
    public static final int custom_item_spinner;
    public static final int custom_item_spinner_item_generic;
    public static final int custom_item_spinner_item_wizard;
    public static final int custom_item_spinner_with_imageview;
    public static final int custom_item_textview_wizard_title;
    public static final int custom_item_time_interval_edit_text;
    public static final int custom_item_trigger_location = 0x7f030039;
    public static final int custom_item_trigger_time = 0x7f03003a;
    /**
     * Assigned 0x7f03003b through 0x7f030041 in the static block, after which date_picker_dialog
     * resumes the run at 0x7f030042.
     */
    public static final int custom_view_action_item;
    public static final int custom_view_calendar_item;
    public static final int custom_view_shadowy_line;
    public static final int custom_view_trigger_location;
    public static final int custom_view_trigger_time;
    public static final int custom_view_trigger_time_with_buttons;
    public static final int custom_view_weather_next_days;
    public static final int date_picker_dialog = 0x7f030042;
    public static final int date_picker_view = 0x7f030043;
    /**
     * From date_time_dialog (2130903108, which is 0x7f030044) to dismiss_option_math_puzzle
     * (0x7f03004e), each value is one above the one before.
     */
    public static final int date_time_dialog;
    public static final int day_button;
    public static final int debug_activity_list_locations;
    public static final int dialog_pick_address;
    public static final int dialog_pick_calendar_hashtag;
    public static final int dialog_pick_place;
    public static final int dialog_snooze_length_picker;
    public static final int dialog_with_do_not_show_option;
    public static final int dismiss_option_button;
    public static final int dismiss_option_glowpad;
    public static final int dismiss_option_math_puzzle;
    public static final int expiration_picker_dialog = 0x7f03004f;
    public static final int expiration_picker_view = 0x7f030050;
    /**
     * fragment_add_action through fragment_page take 0x7f030051 to 0x7f03005c; the inline
     * fragment_page_ constants that follow continue from 0x7f03005d.
     */
    public static final int fragment_add_action;
    public static final int fragment_add_condition;
    public static final int fragment_custom_edit;
    public static final int fragment_item_picker;
    public static final int fragment_main_rule_list;
    public static final int fragment_message_alarm;
    public static final int fragment_message_calendar;
    public static final int fragment_message_current_location;
    public static final int fragment_message_custom_message_with_actions;
    public static final int fragment_message_sms;
    public static final int fragment_message_weather;
    public static final int fragment_page;
    public static final int fragment_page_custom_childs = 0x7f03005d;
    public static final int fragment_page_customer_info = 0x7f03005e;
    public static final int fragment_page_intro = 0x7f03005f;
    public static final int fragment_page_reminder = 0x7f030060;
    public static final int fragment_page_text = 0x7f030061;
    public static final int fragment_page_time = 0x7f030062;
    /**
     * fragment_pager_main is 2130903139, that is 0x7f030063, one above fragment_page_time, and the
     * next two fields follow one step at a time.
     */
    public static final int fragment_pager_main;
    public static final int fragment_tabs_pager;
    public static final int fragment_tabs_show_actions;
    public static final int fragment_wizard_fixed_list = 0x7f030066;
    /**
     * These two are 0x7f030067 and 0x7f030068, between fragment_wizard_fixed_list at 0x7f030066
     * and hms_picker_dialog at 0x7f030069.
     */
    public static final int fragment_wizard_template;
    public static final int fragment_wizard_template_item;
    public static final int hms_picker_dialog = 0x7f030069;
    public static final int hms_picker_view = 0x7f03006a;
    public static final int keyboard = 0x7f03006b;
    public static final int keyboard_right_drawable = 0x7f03006c;
    public static final int keyboard_right_drawable_with_header = 0x7f03006d;
    public static final int keyboard_text = 0x7f03006e;
    public static final int keyboard_text_with_header = 0x7f03006f;
    public static final int keyboard_with_header = 0x7f030070;
    /**
     * The list_item_ blank finals take 0x7f030071 to 0x7f030075, then list_item_review sits inline
     * at 0x7f030076 and list_item_rule is set to 0x7f030077.
     */
    public static final int list_item_about;
    public static final int list_item_add_place_identifier;
    public static final int list_item_place;
    public static final int list_item_place_identifier;
    public static final int list_item_quick_rule;
    public static final int list_item_review = 0x7f030076;
    public static final int list_item_rule;
    /**
     * 2130903161 is 0x7f030079, so 0x7f030078, the value after list_item_rule, is another one that
     * no field holds.
     */
    public static final int list_subitem_calendar;
    public static final int list_subitem_weather;
    public static final int listview_actions_row;
    public static final int listview_conditions_row;
    public static final int listview_divider = 0x7f03007d;
    /**
     * Set to 0x7f03007e and 0x7f03007f, directly below number_picker_dialog at 0x7f030080.
     */
    public static final int menu_row_item;
    public static final int notification_player;
    public static final int number_picker_dialog = 0x7f030080;
    public static final int number_picker_view = 0x7f030081;
    public static final int number_picker_with_selector_wheel = 0x7f030082;
    /**
     * Assigned 0x7f030083, between number_picker_with_selector_wheel at 0x7f030082 and
     * radial_time_header_label at 0x7f030084.
     */
    public static final int preference_layout;
    public static final int radial_time_header_label = 0x7f030084;
    public static final int radial_time_picker_dialog = 0x7f030085;
    public static final int sherlock_spinner_dropdown_item = 0x7f030086;
    public static final int sherlock_spinner_item = 0x7f030087;
    public static final int show_talker_message = 0x7f030088;
    /**
     * These two are 0x7f030089 and 0x7f03008a, between show_talker_message at 0x7f030088 and
     * three_keys_view at 0x7f03008b.
     */
    public static final int show_talker_message_activity;
    public static final int show_talker_message_fragment;
    public static final int three_keys_view = 0x7f03008b;
    public static final int three_keys_view_leftright = 0x7f03008c;
    public static final int three_keys_view_right_drawable = 0x7f03008d;
    public static final int three_keys_view_text = 0x7f03008e;
    public static final int time_picker_dialog = 0x7f03008f;
    public static final int time_picker_view = 0x7f030090;
    public static final int view_simple_textview = 0x7f030091;
    /**
     * The widget_layout_ fields hold the highest values, 0x7f030092 to 0x7f030095, right after
     * view_simple_textview at 0x7f030091.
     */
    public static final int widget_layout_add_reminder;
    public static final int widget_layout_alarm;
    public static final int widget_layout_alarm_large;
    public static final int widget_layout_alarm_medium;

    static {
        alarm_alert = 2130903072;
        custom_item_autocomplete_edittext = 2130903080;
        custom_item_button_as_spinner = 2130903081;
        custom_item_button_as_textview = 2130903082;
        custom_item_checkbox = 2130903083;
        custom_item_layout_horizontal = 2130903084;
        custom_item_layout_right_align = 2130903085;
        custom_item_layout_vertical = 2130903086;
        custom_item_listview_places_item = 2130903087;
        custom_item_pick_place_button = 2130903088;
        custom_item_places_autocomplete_edittext = 2130903089;
        custom_item_radiobutton = 2130903090;
        custom_item_spinner = 2130903091;
        custom_item_spinner_item_generic = 2130903092;
        custom_item_spinner_item_wizard = 2130903093;
        custom_item_spinner_with_imageview = 2130903094;
        custom_item_textview_wizard_title = 2130903095;
        custom_item_time_interval_edit_text = 2130903096;
        custom_view_action_item = 2130903099;
        custom_view_calendar_item = 2130903100;
        custom_view_shadowy_line = 2130903101;
        custom_view_trigger_location = 2130903102;
        custom_view_trigger_time = 2130903103;
        custom_view_trigger_time_with_buttons = 2130903104;
        custom_view_weather_next_days = 2130903105;
        date_time_dialog = 2130903108;
        day_button = 2130903109;
        debug_activity_list_locations = 2130903110;
        dialog_pick_address = 2130903111;
        dialog_pick_calendar_hashtag = 2130903112;
        dialog_pick_place = 2130903113;
        dialog_snooze_length_picker = 2130903114;
        dialog_with_do_not_show_option = 2130903115;
        dismiss_option_button = 2130903116;
        dismiss_option_glowpad = 2130903117;
        dismiss_option_math_puzzle = 2130903118;
        fragment_add_action = 2130903121;
        fragment_add_condition = 2130903122;
        fragment_custom_edit = 2130903123;
        fragment_item_picker = 2130903124;
        fragment_main_rule_list = 2130903125;
        fragment_message_alarm = 2130903126;
        fragment_message_calendar = 2130903127;
        fragment_message_current_location = 2130903128;
        fragment_message_custom_message_with_actions = 2130903129;
        fragment_message_sms = 2130903130;
        fragment_message_weather = 2130903131;
        fragment_page = 2130903132;
        fragment_pager_main = 2130903139;
        fragment_tabs_pager = 2130903140;
        fragment_tabs_show_actions = 2130903141;
        fragment_wizard_template = 2130903143;
        fragment_wizard_template_item = 2130903144;
        list_item_about = 2130903153;
        list_item_add_place_identifier = 2130903154;
        list_item_place = 2130903155;
        list_item_place_identifier = 2130903156;
        list_item_quick_rule = 2130903157;
        list_item_rule = 2130903159;
        list_subitem_calendar = 2130903161;
        list_subitem_weather = 2130903162;
        listview_actions_row = 2130903163;
        listview_conditions_row = 2130903164;
        menu_row_item = 2130903166;
        notification_player = 2130903167;
        preference_layout = 2130903171;
        show_talker_message_activity = 2130903177;
        show_talker_message_fragment = 2130903178;
        widget_layout_add_reminder = 2130903186;
        widget_layout_alarm = 2130903187;
        widget_layout_alarm_large = 2130903188;
        widget_layout_alarm_medium = 2130903189;
        activity_about = 2130903061;
        activity_add_edit_place = 2130903062;
        activity_download_languages = 2130903064;
        activity_manage_places = 2130903065;
        activity_new_simple_rule = 2130903066;
        activity_pick_alarm_widget_large = 2130903067;
        activity_pick_alarm_widget_medium = 2130903068;
        activity_pick_alarm_widget_small = 2130903069;
        activity_tasker_pick_alarm = 2130903070;
    }
}
