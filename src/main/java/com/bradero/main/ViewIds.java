/*
 * Maps view names to integer view identifiers as named constants, so other code can refer to a
 * view by name instead of by a raw number. Each field is a public static final int set from an int
 * literal, which makes it a compile-time constant that the compiler copies into every class that
 * reads it. A changed value therefore takes effect in those classes only after they are
 * recompiled. The class keeps no other state and has no methods, so no call order applies, and the
 * fields fall into three blocks separated by blank lines, each ordered differently.
 */
package com.bradero.main;

/**
 * <p>
 * This class describes view IDs used in the app,
 * as found in the R.id class.
 * </p>
 */
public final class ViewIds {

    /**
     * This first block runs in name order, not value order: abs__action_bar is 2131165254 while
     * abs__action_bar_container on the next line is 2131165253, one lower. Position in the file
     * therefore says nothing about a value, and mapping a number seen at run time back to a name
     * means searching all three blocks.
     */
    public final static int abs__action_bar = 2131165254;
    public final static int abs__action_bar_container = 2131165253;
    public final static int abs__action_bar_subtitle = 2131165239;
    public final static int abs__action_bar_title = 2131165238;
    public final static int abs__action_context_bar = 2131165255;
    public final static int abs__action_menu_divider = 2131165222;
    public final static int abs__action_menu_presenter = 2131165223;
    public final static int abs__action_mode_bar = 2131165259;
    public final static int abs__action_mode_bar_stub = 2131165258;
    public final static int abs__action_mode_close_button = 2131165242;
    public final static int abs__activity_chooser_view_content = 2131165243;
    public final static int abs__checkbox = 2131165250;
    public final static int abs__content = 2131165256;
    public final static int abs__default_activity_button = 2131165246;
    public final static int abs__expand_activities_button = 2131165244;
    public final static int abs__home = 2131165220;
    public final static int abs__icon = 2131165248;
    public final static int abs__image = 2131165245;
    public final static int abs__imageButton = 2131165240;
    public final static int abs__list_item = 2131165247;
    public final static int abs__progress_circular = 2131165224;
    public final static int abs__progress_horizontal = 2131165225;
    public final static int abs__radio = 2131165251;
    /**
     * The search fields here, together with abs__submit_area further down, fill every value from
     * 2131165261 (abs__search_bar) to 2131165271 (abs__search_voice_btn) with no gap, but in a
     * different order from their names; abs__search_close_btn, for instance, is 2131165268. Code
     * that tests for one of them should compare against the named field rather than a numeric
     * range.
     */
    public final static int abs__search_badge = 2131165262;
    public final static int abs__search_bar = 2131165261;
    public final static int abs__search_button = 2131165263;
    public final static int abs__search_close_btn = 2131165268;
    public final static int abs__search_edit_frame = 2131165264;
    public final static int abs__search_go_btn = 2131165270;
    public final static int abs__search_mag_icon = 2131165265;
    public final static int abs__search_plate = 2131165266;
    public final static int abs__search_src_text = 2131165267;
    public final static int abs__search_voice_btn = 2131165271;
    public final static int abs__shortcut = 2131165252;
    public final static int abs__split_action_bar = 2131165257;
    public final static int abs__submit_area = 2131165269;
    public final static int abs__textButton = 2131165241;
    public final static int abs__title = 2131165249;
    public final static int abs__up = 2131165221;

    /**
     * The second block is only loosely ordered: dew_point comes before delete and dew_point_title,
     * and hours_seperator sits among the names starting with e and f. A new field may be placed
     * anywhere, since the compiler only requires its name to be unique within the class; it does
     * not compare values, so reusing an existing number compiles without complaint and leaves one
     * ID with two names.
     */
    public final static int action_icon = 2131165337;
    public final static int action_items = 2131165407;
    /**
     * At 2131165598 this is the largest value in the class, 16318049 below Integer.MAX_VALUE
     * (2147483647), so it fits in an int; a literal above that limit would not compile as an int.
     */
    public final static int action_settings = 2131165598;
    public final static int action_title = 2131165338;
    public final static int add_address = 2131165484;
    public final static int add_bluetooth = 2131165486;
    public final static int add_reminder = 2131165563;
    public final static int add_subitems = 2131165497;
    public final static int add_wifi = 2131165485;
    public final static int address_autocomplete = 2131165380;
    public final static int alertTitle = 2131165306;
    /**
     * The four answer fields hold consecutive values, 2131165389 through 2131165392, in name
     * order. Code that reaches answer_3 by adding 2 to answer_1 would depend on that step of one,
     * which nothing here enforces; naming each field directly keeps working if a value changes.
     */
    public final static int answer_1 = 2131165389;
    public final static int answer_2 = 2131165390;
    public final static int answer_3 = 2131165391;
    public final static int answer_4 = 2131165392;
    public final static int arrow_left = 2131165565;
    public final static int auto = 2131165208;
    public final static int bottom = 2131165197;
    public final static int button_additem = 2131165448;
    public final static int button_as_spinner = 2131165319;
    public final static int button_call = 2131165554;
    public final static int button_confirm_alert_spoken = 2131165547;
    public final static int button_confirm_all_alert_spoken = 2131165551;
    public final static int button_language_settings = 2131165284;
    public final static int button_link = 2131165548;
    public final static int button_more_options = 2131165320;
    public final static int button_pick_date = 2131165345;
    public final static int button_pick_end_time = 2131165333;
    public final static int button_pick_initial_time = 2131165332;
    public final static int button_pick_time = 2131165346;
    public final static int button_share = 2131165552;
    public final static int button_sms = 2131165553;
    public final static int calendar_icon = 2131165507;
    public final static int calendar_items = 2131165402;
    public final static int cancel_button = 2131165279;
    public final static int center = 2131165230;
    public final static int center_horizontal = 2131165228;
    public final static int center_vertical = 2131165226;
    public final static int center_view = 2131165536;
    public final static int checked_textview = 2131165321;
    /**
     * Fields such as chance_of_rain, humidity and sunrise each have a partner with the same name
     * plus _title, but the offset between the two varies: chance_of_rain_title is 2131165420 and
     * chance_of_rain is 2131165421, one higher, while sunrise_title (2131165444) is four above
     * sunrise (2131165440). A title ID cannot be derived from its partner's ID, so each has to be
     * taken by name.
     */
    public final static int chance_of_rain = 2131165421;
    public final static int chance_of_rain_title = 2131165420;
    public final static int checkbox = 2131165384;
    public final static int cloud_cover = 2131165427;
    public final static int cloud_cover_title = 2131165426;
    public final static int color_box_container = 2131165555;
    public final static int custom_fragment = 2131165398;
    public final static int day_picker_selected_date_layout = 2131165311;
    public final static int day_title = 2131165339;
    public final static int dew_point = 2131165433;
    public final static int delete = 2131165372;
    public final static int dew_point_title = 2131165432;
    public final static int dismiss_button = 2131165386;
    public final static int divider = 2131165277;
    public final static int done = 2131165309;
    public final static int editTextInput = 2131165275;
    public final static int editTextNumRepeat = 2131165352;
    public final static int extra_info_repeat = 2131165354;
    public final static int event_time_location = 2131165342;
    public final static int event_title = 2131165341;
    public final static int expandable_toggle_button = 2131165192;
    public final static int expiration_picker = 2131165393;
    public final static int expiration_seperator = 2131165394;
    public final static int hours_seperator = 2131165562;
    public final static int fill = 2131165231;
    public final static int fill_horizontal = 2131165229;
    public final static int fill_vertical = 2131165227;
    public final static int footer = 2131165278;
    public final static int fragment_container = 2131165465;
    public final static int hashtag_autocomplete = 2131165381;
    public final static int header = 2131165461;
    public final static int helper_items = 2131165285;
    public final static int holder = 2131165399;
    public final static int hms_picker = 2131165466;
    public final static int hms_text = 2131165467;
    /**
     * hours_ones, hours_label, minutes_tens, minutes_ones, minutes_label and the three seconds
     * fields fill 2131165468 through 2131165475 in that order, although they sit apart in the
     * file. hours_tens breaks the pattern at 2131165561 in the third block, so the hour digit
     * fields cannot be reached from the others by arithmetic.
     */
    public final static int hours_label = 2131165469;
    public final static int hours_ones = 2131165468;
    public final static int minutes_tens = 2131165470;
    public final static int minutes_ones = 2131165471;
    public final static int hour_space = 2131165537;
    public final static int humidity = 2131165424;
    public final static int humidity_title = 2131165423;
    public final static int icon = 2131165491;
    public final static int image_alarm = 2131165564;
    public final static int image_repeat = 2131165359;
    public final static int image_weather = 2131165577;
    public final static int imageWizard = 2131165453;
    public final static int initialViewInactive = 2131165287;
    public final static int item = 2131165481;
    public final static int item_calendar = 2131165506;
    public final static int item_day = 2131165510;
    public final static int item_hour = 2131165515;
    public final static int label = 2131165520;
    public final static int layout_ads = 2131165556;
    public final static int layout_buttons = 2131165550;
    public final static int layout_chance_of_rain_item = 2131165419;
    public final static int layout_cloud_cover_item = 2131165425;
    public final static int layout_custom_message_with_actions = 2131165406;
    public final static int layout_dew_point_item = 2131165431;
    public final static int layout_fragments = 2131165464;
    public final static int layout_humidity_item = 2131165422;
    public final static int layout_repeat = 2131165351;
    public final static int layout_sunrise_item = 2131165443;
    public final static int layout_sunset_item = 2131165445;
    public final static int layout_visibility_item = 2131165428;
    public final static int layout_weather_info = 2131165412;
    public final static int layout_wind_direction_item = 2131165437;
    public final static int left = 2131165194;
    public final static int line1 = 2131165523;
    public final static int list = 2131165286;
    public final static int list_item = 2131165480;
    public final static int listview = 2131165274;
    public final static int listViewActions = 2131165395;
    public final static int listViewConditions = 2131165396;
    public final static int location_trigger_view1 = 2131165334;
    public final static int main_layout = 2131165457;
    public final static int main_temperature = 2131165415;
    public final static int map_wrapper = 2131165403;
    /**
     * Similar names here are distinct constants: mdContent is 2131165200 and md__content is
     * 2131165202, mdMenu is 2131165201 and md__menu is 2131165203. Using one in place of the other
     * still compiles but addresses a different view, so the exact spelling matters.
     */
    public final static int mdActiveViewPosition = 2131165205;
    public final static int md__content = 2131165202;
    public final static int md__menu = 2131165203;
    public final static int md__translationX = 2131165206;
    public final static int md__translationY = 2131165207;
    public final static int mdContent = 2131165200;
    public final static int mdMenu = 2131165201;
    /**
     * The menu fields are split between this block and the third one, yet their values form one
     * unbroken run: menu_new is 2131165583, menu_about 2131165591, menu_new_calendar_alarm
     * 2131165592 and menu_add_place 2131165597, with action_settings at 2131165598 right after it.
     */
    public final static int menu_add_place = 2131165597;
    public final static int menu_new_calendar_alarm = 2131165592;
    public final static int menu_debug_set_alarm = 2131165595;
    public final static int menu_debug_see_locations = 2131165596;
    public final static int menu_download_voices = 2131165593;
    public final static int message_body = 2131165405;
    public final static int message_near_place = 2131165404;
    public final static int message_label = 2131165410;
    public final static int middle = 2131165209;
    public final static int minutes_label = 2131165472;
    public final static int minutes_picker = 2131165383;
    public final static int next_button = 2131165292;
    public final static int normal = 2131165211;
    public final static int number_picker = 2131165526;
    public final static int number_text = 2131165529;
    public final static int number_view_container = 2131165527;
    /**
     * numbers_key (2131165189) lies between np__decrement (2131165188) and date_keyboard
     * (2131165190), while np__numberpicker_input, despite the shared prefix, is far away at
     * 2131165535, so a prefix does not predict a value.
     */
    public final static int numbers_key = 2131165189;
    public final static int np__decrement = 2131165188;
    public final static int np__increment = 2131165187;
    public final static int np__numberpicker_input = 2131165535;
    public final static int ok_button = 2131165297;
    public final static int pager = 2131165290;
    public final static int pick_rule_fragment = 2131165296;
    public final static int pick_rule_title = 2131165298;
    public final static int place_identifiers = 2131165276;
    public final static int places_autocomplete = 2131165382;
    public final static int places_edittext = 2131165326;
    public final static int places_listview = 2131165327;
    public final static int plus_one_button = 2131165273;
    public final static int prev_button = 2131165291;
    public final static int radioAction = 2131165299;
    public final static int radioDisable = 2131165302;
    public final static int radioEnable = 2131165301;
    public final static int radioRun = 2131165303;
    public final static int radioToggle = 2131165300;
    public final static int remove_identifier = 2131165492;
    public final static int remove_place = 2131165487;
    public final static int repeat_days = 2131165355;
    public final static int repeat_onoff = 2131165358;
    public final static int repeat_weekdays = 2131165569;
    public final static int repeat_options = 2131165357;
    public final static int right = 2131165196;
    public final static int right_icon = 2131165525;
    public final static int right_layout = 2131165324;
    public final static int root_view = 2131165293;
    /**
     * The ordinal fields first, second, third and fourth hold 2131165476 through 2131165479 in
     * that order, but only second is in this block; the other three appear in the third block,
     * where name order separates third from first and fourth.
     */
    public final static int second = 2131165477;
    public final static int seconds_label = 2131165475;
    public final static int seconds_ones = 2131165474;
    public final static int seconds_tens = 2131165473;
    public final static int slidingLayerEditRule = 2131165460;
    public final static int snooze_button = 2131165385;
    public final static int snooze_dismiss_options = 2131165307;
    public final static int snooze_not_available = 2131165308;
    public final static int spinner = 2131165328;
    public final static int spinnerTypeRepeat = 2131165350;
    public final static int spinner_pick_date = 2131165343;
    public final static int spinner_pick_time = 2131165344;
    public final static int status_bar_layout = 2131165458;
    public final static int status_bar_text = 2131165459;
    public final static int strip = 2131165289;
    public final static int summary = 2131165418;
    public final static int sub_temp_max = 2131165362;
    public final static int sub_temp_min = 2131165363;
    public final static int subitem = 2131165482;
    public final static int subitem_calendar = 2131165505;
    public final static int subitem_weather = 2131165509;
    /**
     * title is 2131165283, distinct from abs__title (2131165249), title_text (2131165463) and
     * title_edit (2131165397), so each must be chosen by its full name.
     */
    public final static int title = 2131165283;
    public final static int title_group = 2131165336;
    public final static int title_image = 2131165462;
    public final static int title_options = 2131165455;
    public final static int title_text = 2131165463;
    public final static int weather_day_icon = 2131165511;
    public final static int weather_icon = 2131165361;
    public final static int weather_next_days = 2131165442;
    public final static int time_picker = 2131165545;
    public final static int timer_time_text = 2131165560;
    public final static int top = 2131165195;
    public final static int minus_label = 2131165533;
    public final static int minutes = 2131165541;
    public final static int minutes_space = 2131165540;
    public final static int visibility = 2131165430;
    public final static int wind_direction = 2131165439;
    public final static int wind_direction_title = 2131165438;
    public final static int wind_speed = 2131165436;
    public final static int wind_speed_title = 2131165435;
    public final static int weekday = 2131165360;
    public final static int wizard_title = 2131165331;
    public final static int wrap_content = 2131165210;
    /**
     * The weekday text fields are listed Friday first here, but their values run from
     * text_weekday_sun at 2131165570 through text_weekday_sat at 2131165576, Sunday to Saturday in
     * steps of one, with repeat_weekdays just before at 2131165569. Picking a day by adding an
     * index to text_weekday_sun would rely on that step, which nothing here guarantees.
     */
    public final static int text_weekday_fri = 2131165575;
    public final static int text_weekday_mon = 2131165571;
    public final static int text_weekday_sat = 2131165576;
    public final static int text_weekday_sun = 2131165570;
    public final static int text_weekday_thu = 2131165574;
    public final static int text_weekday_tue = 2131165572;
    public final static int text_weekday_wed = 2131165573;
    public final static int text_weather_date = 2131165516;
    public final static int text_weather_day_date = 2131165512;
    public final static int your_email = 2131165450;
    public final static int your_name = 2131165449;
    public final static int wind_title = 2131165434;
    /**
     * The date picker fields below do not share one run: date_picker_header through
     * date_picker_year take 2131165310 to 2131165315, except 2131165311, which belongs to
     * day_picker_selected_date_layout, while date_picker itself is 2131165364.
     */
    public final static int date_keyboard = 2131165190;
    public final static int date_month_int = 2131165191;
    public final static int date_picker = 2131165364;
    public final static int date_picker_month_and_day = 2131165312;
    public final static int date_picker_header = 2131165310;
    public final static int date_picker_month = 2131165313;
    public final static int date_picker_day = 2131165314;
    public final static int date_picker_year = 2131165315;
    public final static int month = 2131165369;
    public final static int text_date = 2131165566;
    public final static int divider_1 = 2131165365;
    public final static int date_text = 2131165368;
    public final static int divider_2 = 2131165366;
    public final static int year_label = 2131165371;
    public final static int hours = 2131165539;
    public final static int separator = 2131165538;
    public final static int ampm_label = 2131165543;
    public final static int time_picker_dialog = 2131165544;
    public final static int ampm_hitspace = 2131165542;
    public final static int decimal_separator = 2131165531;
    public final static int number = 2131165530;

    /**
     * The third block is sorted by character code, so capitalized names such as ClearButton and
     * TimePicker come before lowercase ones, and textViewRepeat precedes text_action because an
     * uppercase V sorts below an underscore. Keeping that order when adding a field makes a
     * repeated name easier to spot, though the compiler rejects one either way.
     */
    public final static int ClearButton = 2131165378;
    public final static int DatePicker = 2131165376;
    public final static int DateTimePicker = 2131165375;
    public final static int SendButton = 2131165379;
    public final static int TimePicker = 2131165377;
    public final static int animator = 2131165316;
    public final static int background = 2131165295;
    public final static int buttons = 2131165498;
    public final static int carousel_tab_alpha_overlay = 2131165409;
    public final static int checkBoxDoNotShow = 2131165452;
    public final static int clip_horizontal = 2131165233;
    public final static int clip_vertical = 2131165232;
    public final static int date = 2131165370;
    public final static int decimal = 2131165532;
    public final static int deleteAfterComplete = 2131165456;
    public final static int description = 2131165451;
    public final static int disableHome = 2131165219;
    public final static int done_button = 2131165546;
    public final static int edit_query = 2131165260;
    public final static int end = 2131165199;
    public final static int error = 2131165534;
    public final static int expandable = 2131165193;
    public final static int first = 2131165476;
    public final static int fourth = 2131165479;
    public final static int generic_imageview = 2131165329;
    public final static int generic_spinner = 2131165330;
    public final static int glow_pad_view = 2131165387;
    public final static int homeAsUp = 2131165216;
    public final static int horizontal_scroll_view = 2131165528;
    public final static int hours_tens = 2131165561;
    public final static int hybrid = 2131165237;
    public final static int info_start_inactive = 2131165288;
    public final static int key_left = 2131165557;
    public final static int key_middle = 2131165558;
    public final static int key_right = 2131165559;
    public final static int keyboard_indicator = 2131165373;
    public final static int keyboard_pager = 2131165374;
    public final static int layout_alarm = 2131165304;
    public final static int layout_calendar_title = 2131165400;
    public final static int layout_horizontal = 2131165322;
    public final static int layout_main = 2131165549;
    public final static int linear_layout = 2131165305;
    public final static int listMode = 2131165212;
    public final static int listView1 = 2131165282;
    /**
     * location_text_v10 (2131165348) and location_text_v14 (2131165349) are separate IDs one
     * apart; nothing in this class links the two, so a reader must choose between them by name.
     */
    public final static int location_text_v10 = 2131165348;
    public final static int location_text_v14 = 2131165349;
    public final static int math_question = 2131165388;
    public final static int menu_about = 2131165591;
    public final static int menu_buy_pro = 2131165589;
    public final static int menu_custom_rule = 2131165594;
    public final static int menu_enable_talker = 2131165586;
    public final static int menu_manage_places = 2131165587;
    public final static int menu_more = 2131165585;
    public final static int menu_new = 2131165583;
    public final static int menu_notifications = 2131165584;
    public final static int menu_settings = 2131165588;
    public final static int menu_share_app = 2131165590;
    public final static int month_text_view = 2131165317;
    public final static int more_info_layout = 2131165447;
    public final static int none = 2131165234;
    public final static int notification_player = 2131165522;
    public final static int photo = 2131165408;
    public final static int pick_place = 2131165325;
    public final static int relative_layout = 2131165323;
    public final static int reminder = 2131165318;
    public final static int satellite = 2131165235;
    public final static int save_button = 2131165280;
    public final static int set_button = 2131165367;
    public final static int showCustom = 2131165218;
    public final static int showHome = 2131165215;
    public final static int showTitle = 2131165217;
    public final static int start = 2131165198;
    public final static int subtitle = 2131165519;
    /**
     * sunrise and sunset hold 2131165440 and 2131165441, but their titles are 2131165444 and
     * 2131165446, with layout_sunrise_item (2131165443) and layout_sunset_item (2131165445)
     * between them, so the pattern of a title sitting one below its partner, as with humidity,
     * does not hold here.
     */
    public final static int sunrise = 2131165440;
    public final static int sunrise_title = 2131165444;
    public final static int sunset = 2131165441;
    public final static int sunset_title = 2131165446;
    public final static int tabMode = 2131165213;
    public final static int temp_max = 2131165416;
    public final static int temp_min = 2131165417;
    public final static int terrain = 2131165236;
    public final static int text = 2131165521;
    public final static int text2 = 2131165524;
    public final static int textViewRepeat = 2131165454;
    public final static int text_action = 2131165493;
    public final static int text_calendar_description = 2131165508;
    public final static int text_calendar_title = 2131165401;
    public final static int text_cancel = 2131165499;
    public final static int text_city = 2131165413;
    public final static int text_condition = 2131165495;
    public final static int text_creation_date = 2131165496;
    public final static int text_delete = 2131165500;
    public final static int text_edit = 2131165501;
    public final static int text_event_description = 2131165581;
    public final static int text_event_none = 2131165582;
    public final static int text_event_time = 2131165580;
    public final static int text_like = 2131165272;
    public final static int text_no_weather = 2131165411;
    public final static int text_play = 2131165502;
    public final static int text_repeat = 2131165568;
    public final static int text_subtitle = 2131165503;
    public final static int text_subtitle_address = 2131165488;
    public final static int text_subtitle_bluetooth = 2131165490;
    public final static int text_subtitle_wifi = 2131165489;
    public final static int text_temp_max = 2131165578;
    public final static int text_temp_min = 2131165579;
    public final static int text_time = 2131165567;
    public final static int text_title = 2131165483;
    public final static int text_trigger = 2131165494;
    public final static int text_view_repeat_type = 2131165353;
    public final static int text_weather_day_description = 2131165513;
    public final static int text_weather_day_temperature = 2131165514;
    public final static int text_weather_description = 2131165517;
    public final static int text_weather_temperature = 2131165518;
    public final static int third = 2131165478;
    public final static int time_trigger_view1 = 2131165335;
    public final static int title_edit = 2131165397;
    public final static int trigger_icon = 2131165347;
    /**
     * The three twofortyfouram_locale_menu fields take 2131165184 to 2131165186; help, at
     * 2131165184, is the lowest value in the class, and their order by value (help, dontsave,
     * save) differs from the order of the lines.
     */
    public final static int twofortyfouram_locale_menu_dontsave = 2131165185;
    public final static int twofortyfouram_locale_menu_help = 2131165184;
    public final static int twofortyfouram_locale_menu_save = 2131165186;
    public final static int update_time = 2131165356;
    public final static int useLogo = 2131165214;
    public final static int visibility_title = 2131165429;
    public final static int webViewIcon = 2131165414;
    public final static int weekday_title = 2131165340;
    /**
     * Because each field is a constant variable, any of them can be a case label in a switch on a
     * view ID. Two case labels with the same value in one switch are rejected at compile time, so
     * a switch is one place where an accidentally shared number would come to light.
     */
    public final static int widget_preview = 2131165294;
}
