/*
 * Defines a flat table of named int constants, each a public static final field set from a
 * literal, with no methods and no mutable state. Other code reads the fields by name through the
 * class. Because every initializer is a literal, each field is a compile-time constant, and javac
 * copies its value into every class that reads it. Down the listing the values mostly climb by
 * one, from 2131296256 on the first field to 2131297324 on the last, but a few neighbouring pairs
 * are swapped. Many stems repeat with two-letter suffixes, and some of those stems also appear
 * elsewhere without a suffix, holding a different value.
 */
package com.bradero.main;

/**
 * The class is final, so it cannot be subclassed. Every member is static, so callers write
 * StringResources.name and never need an instance. No constructor is declared, so Java supplies
 * the default public one, but creating an object gives access to nothing extra. Since the fields
 * are constant variables, a changed value reaches other classes only when they are recompiled; a
 * stale class file keeps the number it was compiled with.
 */
public final class StringResources {


    /**
     * Starts the run at 2131296256, and the next field is 2131296257, so neighbours differ by one:
     * 2131296257 minus 2131296256 is 1. The first five fields share one long prefix. They sit at
     * the bottom of the range, before app_name, which takes the sixth value, 2131296261. Nothing
     * in the class reads them; they exist only to be referenced by name elsewhere.
     */
    public static final int twofortyfouram_locale_breadcrumb_format = 2131296256;
    public static final int twofortyfouram_locale_breadcrumb_separator = 2131296257;
    public static final int twofortyfouram_locale_menu_dontsave = 2131296258;
    public static final int twofortyfouram_locale_menu_help = 2131296259;
    public static final int twofortyfouram_locale_menu_save = 2131296260;
    /**
     * app_name sits between the prefixed group above and the multiplier fields below. Only its
     * literal ties it to that place; no other field is derived from it. Because the fields are
     * constant variables, any of them may appear as a case label in a switch over an int. Two
     * fields with the same value used as labels in one switch would then be rejected by the
     * compiler as duplicate cases.
     */
    public static final int app_name = 2131296261;
    /**
     * The ten fields from circle_radius_multiplier to text_size_multiplier_outer hold plain ints
     * despite their names. No scaling or arithmetic happens in this class. The normal, inner and
     * outer triples differ only by suffix, and their values run consecutively:
     * numbers_radius_multiplier_normal is 2131296266 and numbers_radius_multiplier_outer is
     * 2131296268. A caller choosing among them has to name the field it wants.
     */
    public static final int circle_radius_multiplier = 2131296262;
    public static final int circle_radius_multiplier_24HourMode = 2131296263;
    public static final int selection_radius_multiplier = 2131296264;
    public static final int ampm_circle_radius_multiplier = 2131296265;
    public static final int numbers_radius_multiplier_normal = 2131296266;
    public static final int numbers_radius_multiplier_inner = 2131296267;
    public static final int numbers_radius_multiplier_outer = 2131296268;
    public static final int text_size_multiplier_normal = 2131296269;
    public static final int text_size_multiplier_inner = 2131296270;
    public static final int text_size_multiplier_outer = 2131296271;
    /**
     * picker_cancel and picker_set open a block of picker-related fields that runs through
     * day_of_week_label_typeface. Their values rise one per line in declaration order, with no
     * swaps inside the block. Adding a field here by hand would mean choosing a literal not
     * already in use elsewhere in the class. Otherwise two names would share one int and become
     * indistinguishable to any code that compares the values.
     */
    public static final int picker_cancel = 2131296272;
    public static final int picker_set = 2131296273;
    public static final int hours_label = 2131296274;
    public static final int minutes_label = 2131296275;
    public static final int seconds_label = 2131296276;
    /**
     * Each *_label_description field pairs with the *_label field three lines above it. The value
     * of one can be reached from the other by adding or subtracting three: hours_label is
     * 2131296274, and hours_label_description is 2131296277. That spacing comes only from the
     * literals as written. Code that relied on the offset would break silently if a field were
     * inserted between them, so naming both fields directly is the robust choice.
     */
    public static final int hours_label_description = 2131296277;
    public static final int minutes_label_description = 2131296278;
    public static final int seconds_label_description = 2131296279;
    public static final int timer_delete = 2131296280;
    public static final int time_picker_ampm_label = 2131296281;
    /**
     * time_picker_time_seperator, number_picker_seperator and expiration_picker_seperator keep
     * their spelling. Callers must match these exact names, since Java resolves fields only by
     * exact identifier. A separate time_separator field, spelled differently, appears further down
     * with the value 2131296311. It is its own constant, not an alias of any of these three.
     */
    public static final int time_picker_time_seperator = 2131296282;
    public static final int time_picker_00_label = 2131296283;
    public static final int time_picker_30_label = 2131296284;
    public static final int number_picker_minus_label = 2131296285;
    public static final int number_picker_seperator = 2131296286;
    public static final int number_delete = 2131296287;
    public static final int number_picker_plus_minus = 2131296288;
    public static final int hms_picker_hours_label = 2131296289;
    public static final int hms_picker_minutes_label = 2131296290;
    public static final int hms_picker_seconds_label = 2131296291;
    public static final int expiration_picker_seperator = 2131296292;
    /**
     * month_c, day_c and year_c are three consecutive ints, 2131296293 to 2131296295, in that
     * declared order. The order month, day, year here implies nothing about how dates are
     * formatted anywhere, because these fields hold only numbers. Any code that iterates over the
     * three by value would visit them in exactly this order.
     */
    public static final int month_c = 2131296293;
    public static final int day_c = 2131296294;
    public static final int year_c = 2131296295;
    /**
     * min_error, max_error and min_max_error are three distinct constants. A caller reporting a
     * combined bound has to pick min_max_error itself, because nothing here derives it from the
     * other two. Their values, 2131296296 to 2131296298, happen to list min before max before
     * both, but no rule in the class enforces that ordering.
     */
    public static final int min_error = 2131296296;
    public static final int max_error = 2131296297;
    public static final int min_max_error = 2131296298;
    public static final int done_label = 2131296299;
    /**
     * The description and select fields run in pairs by subject: hour and minute pickers, then day
     * and year pickers. Each pair is four consecutive values, so hour_picker_description is
     * 2131296300 and select_minutes is 2131296303. item_is_selected and deleted_key follow
     * directly after them and belong to no pair.
     */
    public static final int hour_picker_description = 2131296300;
    public static final int minute_picker_description = 2131296301;
    public static final int select_hours = 2131296302;
    public static final int select_minutes = 2131296303;
    public static final int day_picker_description = 2131296304;
    public static final int year_picker_description = 2131296305;
    public static final int select_day = 2131296306;
    public static final int select_year = 2131296307;
    public static final int item_is_selected = 2131296308;
    public static final int deleted_key = 2131296309;
    public static final int time_placeholder = 2131296310;
    public static final int time_separator = 2131296311;
    /**
     * radial_numbers_typeface, sans_serif and day_of_week_label_typeface are ints like every other
     * field in the class. They carry no font object or font name, and nothing here resolves them
     * to one. Whatever uses them receives only the number 2131296312, 2131296313 or 2131296314 and
     * must interpret it itself.
     */
    public static final int radial_numbers_typeface = 2131296312;
    public static final int sans_serif = 2131296313;
    public static final int day_of_week_label_typeface = 2131296314;
    /**
     * The two fields with the md__ prefix, followed by the eleven with the abs__ prefix, form
     * prefixed groups of 2 and 11 fields, valued 2131296315 through 2131296329 without gaps. The
     * double underscore is part of each name and must be typed as written. Looking these fields up
     * by prefix is only a naming convention; Java offers no grouping for them beyond the
     * identifiers themselves.
     */
    public static final int md__drawerOpenIndicatorDesc = 2131296315;
    public static final int md__drawerClosedIndicatorDesc = 2131296316;
    public static final int abs__action_bar_home_description = 2131296317;
    public static final int abs__action_bar_up_description = 2131296318;
    public static final int abs__action_menu_overflow_description = 2131296319;
    public static final int abs__action_mode_done = 2131296320;
    public static final int abs__activity_chooser_view_see_all = 2131296321;
    public static final int abs__activitychooserview_choose_application = 2131296322;
    public static final int abs__shareactionprovider_share_with = 2131296323;
    public static final int abs__shareactionprovider_share_with_application = 2131296324;
    /**
     * The five searchview_description fields differ only in their last word: search, query, clear,
     * submit and voice. They take consecutive values from 2131296325 to 2131296329 and close the
     * abs__ group. The next field, label_your_name, starts a separate run at 2131296330.
     */
    public static final int abs__searchview_description_search = 2131296325;
    public static final int abs__searchview_description_query = 2131296326;
    public static final int abs__searchview_description_clear = 2131296327;
    public static final int abs__searchview_description_submit = 2131296328;
    public static final int abs__searchview_description_voice = 2131296329;
    /**
     * Names and hints come in label and hint pairs: label_your_name with hint_your_name,
     * label_your_email with hint_your_email, and label_reminder with hint_reminder. In each pair
     * the hint is one above its label, for example 2131296330 and 2131296331. The review field
     * between the email pair and the reminder pair breaks any scheme of stepping by two across the
     * whole group.
     */
    public static final int label_your_name = 2131296330;
    public static final int hint_your_name = 2131296331;
    public static final int label_your_email = 2131296332;
    public static final int hint_your_email = 2131296333;
    public static final int review = 2131296334;
    public static final int label_reminder = 2131296335;
    public static final int hint_reminder = 2131296336;
    public static final int label_remind_in = 2131296337;
    public static final int label_options = 2131296338;
    public static final int label_when = 2131296339;
    public static final int label_repeat = 2131296340;
    public static final int label_delete_after_complete = 2131296341;
    public static final int donotshow = 2131296342;
    public static final int text_start_on = 2131296343;
    public static final int text_repeat = 2131296344;
    public static final int text_repeat_every = 2131296345;
    /**
     * basic_words_never and basic_words_every_day are separate from the unprefixed never and
     * every_day fields declared much later, with values 2131297049 and 2131297048. Those are four
     * distinct ints. Code that switches on one of the prefixed values will not match the
     * unprefixed one, even though the names suggest the same wording.
     */
    public static final int basic_words_never = 2131296346;
    public static final int basic_words_every_day = 2131296347;
    public static final int pick_date = 2131296348;
    public static final int pick_time = 2131296349;
    public static final int button_set = 2131296350;
    public static final int button_cancel = 2131296351;
    public static final int day_concat = 2131296352;
    /**
     * time_minute to time_year and time_minute_singular to time_year_singular give six
     * plural-named and six singular-named constants. The singular one sits six above its plural:
     * time_hour is 2131296354 and time_hour_singular is 2131296360. The choice between singular
     * and plural for a count has to be made by the calling code, because this class holds no logic
     * at all.
     */
    public static final int time_minute = 2131296353;
    public static final int time_hour = 2131296354;
    public static final int time_day = 2131296355;
    public static final int time_week = 2131296356;
    public static final int time_month = 2131296357;
    public static final int time_year = 2131296358;
    public static final int time_minute_singular = 2131296359;
    public static final int time_hour_singular = 2131296360;
    public static final int time_day_singular = 2131296361;
    public static final int time_week_singular = 2131296362;
    public static final int time_month_singular = 2131296363;
    public static final int time_year_singular = 2131296364;
    /**
     * time_one_time_only and time_no_recurrence are separate values 2131296365 and 2131296366,
     * followed by six time_every_ fields from minute to year. Those six use the same unit order as
     * the plural and singular fields above: minute, hour, day, week, month, year. So
     * time_every_day minus time_day is 14, since 2131296369 minus 2131296355 is 14.
     */
    public static final int time_one_time_only = 2131296365;
    public static final int time_no_recurrence = 2131296366;
    public static final int time_every_minute = 2131296367;
    public static final int time_every_hour = 2131296368;
    public static final int time_every_day = 2131296369;
    public static final int time_every_week = 2131296370;
    public static final int time_every_month = 2131296371;
    public static final int time_every_year = 2131296372;
    /**
     * The common_ and auth_client_ fields are a block of 26 consecutive values, from 2131296373 up
     * to 2131296398. Phone and tablet variants exist only for the install text, while the other
     * titles and texts have one field each. They follow the same rule as everything else here: a
     * literal int with no behaviour behind it.
     */
    public static final int common_google_play_services_install_title = 2131296373;
    public static final int common_google_play_services_install_text_phone = 2131296374;
    public static final int common_google_play_services_install_text_tablet = 2131296375;
    public static final int common_google_play_services_install_button = 2131296376;
    public static final int common_google_play_services_enable_title = 2131296377;
    public static final int common_google_play_services_enable_text = 2131296378;
    public static final int common_google_play_services_enable_button = 2131296379;
    public static final int common_google_play_services_update_title = 2131296380;
    public static final int common_google_play_services_update_text = 2131296381;
    public static final int common_google_play_services_network_error_title = 2131296382;
    public static final int common_google_play_services_network_error_text = 2131296383;
    public static final int common_google_play_services_invalid_account_title = 2131296384;
    public static final int common_google_play_services_invalid_account_text = 2131296385;
    public static final int common_google_play_services_unknown_issue = 2131296386;
    public static final int common_google_play_services_unsupported_title = 2131296387;
    public static final int common_google_play_services_unsupported_text = 2131296388;
    public static final int common_google_play_services_unsupported_date_text = 2131296389;
    public static final int common_google_play_services_update_button = 2131296390;
    public static final int common_signin_button_text = 2131296391;
    public static final int common_signin_button_text_long = 2131296392;
    public static final int auth_client_using_bad_version_title = 2131296393;
    public static final int auth_client_needs_enabling_title = 2131296394;
    public static final int auth_client_needs_installation_title = 2131296395;
    public static final int auth_client_needs_update_title = 2131296396;
    public static final int auth_client_play_services_err_notification_msg = 2131296397;
    public static final int auth_client_requested_by_msg = 2131296398;
    /**
     * The yes_ group holds eleven fields, one per two-letter suffix: en, pt, fr, de, hu, it, es,
     * sv, fi, ro, tr. The run is 2131296399 to 2131296409, but declaration order does not match
     * value order. yes_hu is 2131296402 and yes_de is 2131296403, although de is declared first.
     * Counting from yes_en by declaration position therefore gives a different field than counting
     * by value.
     */
    public static final int yes_en = 2131296399;
    public static final int yes_pt = 2131296400;
    public static final int yes_fr = 2131296401;
    /**
     * Worked example: yes_en is 2131296399, and adding 3 gives 2131296402. That value belongs to
     * yes_hu, not to yes_de, which is declared fourth. A lookup that maps a suffix to an offset by
     * listing order would pair de with the hu value. Referring to each field by its own name
     * avoids depending on either ordering.
     */
    public static final int yes_de = 2131296403;
    public static final int yes_hu = 2131296402;
    public static final int yes_it = 2131296404;
    public static final int yes_es = 2131296405;
    public static final int yes_sv = 2131296406;
    public static final int yes_fi = 2131296407;
    public static final int yes_ro = 2131296408;
    public static final int yes_tr = 2131296409;
    /**
     * The no_ group repeats the yes_ layout exactly, including the de and hu swap: no_de is
     * 2131296414 and no_hu is 2131296413. For every matching suffix, the no_ value is eleven above
     * the yes_ value. For example, no_en minus yes_en is 2131296410 minus 2131296399, which is 11,
     * and no_de minus yes_de is 2131296414 minus 2131296403, also 11.
     */
    public static final int no_en = 2131296410;
    public static final int no_pt = 2131296411;
    public static final int no_fr = 2131296412;
    public static final int no_de = 2131296414;
    public static final int no_hu = 2131296413;
    public static final int no_it = 2131296415;
    public static final int no_es = 2131296416;
    public static final int no_sv = 2131296417;
    public static final int no_fi = 2131296418;
    public static final int no_ro = 2131296419;
    public static final int no_tr = 2131296420;
    /**
     * alert_test_tts_ lists its eleven suffixes in a different order from yes_ and no_: en, pt,
     * es, fr, it, de, hu, sv, fi, ro, tr. The values rise in that declaration order with no swaps.
     * So the offset between this group and other suffixed groups is not fixed. A caller must name
     * each suffix explicitly rather than add one constant distance to reach a different stem.
     */
    public static final int alert_test_tts_en = 2131296421;
    public static final int alert_test_tts_pt = 2131296422;
    public static final int alert_test_tts_es = 2131296423;
    public static final int alert_test_tts_fr = 2131296424;
    public static final int alert_test_tts_it = 2131296425;
    public static final int alert_test_tts_de = 2131296426;
    public static final int alert_test_tts_hu = 2131296427;
    public static final int alert_test_tts_sv = 2131296428;
    public static final int alert_test_tts_fi = 2131296429;
    public static final int alert_test_tts_ro = 2131296430;
    public static final int alert_test_tts_tr = 2131296431;
    /**
     * high_chance_of_rain_ uses another order again: en, pt, es, fr, de, it, hu, sv, fi, ro, tr.
     * Compared with alert_test_tts_, the es pair differs by 11 (2131296434 minus 2131296423). The
     * it pair differs by 12 (2131296437 minus 2131296425). That is a worked case of the
     * cross-group distance changing with the suffix.
     */
    public static final int high_chance_of_rain_en = 2131296432;
    public static final int high_chance_of_rain_pt = 2131296433;
    public static final int high_chance_of_rain_es = 2131296434;
    public static final int high_chance_of_rain_fr = 2131296435;
    public static final int high_chance_of_rain_de = 2131296436;
    public static final int high_chance_of_rain_it = 2131296437;
    public static final int high_chance_of_rain_hu = 2131296438;
    public static final int high_chance_of_rain_sv = 2131296439;
    public static final int high_chance_of_rain_fi = 2131296440;
    public static final int high_chance_of_rain_ro = 2131296441;
    public static final int high_chance_of_rain_tr = 2131296442;
    /**
     * pick_phone_ has only six suffixed fields: en, pt, es, fr, de and it. No sv, hu, fi, ro or tr
     * variant is declared. A name such as pick_phone_tr does not exist, so code referring to it
     * will not compile. A caller covering all eleven suffixes must handle the missing five itself,
     * for example by using another field.
     */
    public static final int pick_phone_en = 2131296443;
    public static final int pick_phone_pt = 2131296444;
    public static final int pick_phone_es = 2131296445;
    public static final int pick_phone_fr = 2131296446;
    public static final int pick_phone_de = 2131296447;
    public static final int pick_phone_it = 2131296448;
    /**
     * dismiss_alarm_ has all eleven suffixes, but in yet another order: en, pt, fr, hu, de, sv,
     * it, es, fi, ro, tr. Its values climb one per line from 2131296449 to 2131296459. The same
     * suffix order is used by the greeting, it_is_now_, today_ and weather_ groups further down,
     * so within that family the same suffix keeps a steady distance between stems.
     */
    public static final int dismiss_alarm_en = 2131296449;
    public static final int dismiss_alarm_pt = 2131296450;
    public static final int dismiss_alarm_fr = 2131296451;
    public static final int dismiss_alarm_hu = 2131296452;
    public static final int dismiss_alarm_de = 2131296453;
    public static final int dismiss_alarm_sv = 2131296454;
    public static final int dismiss_alarm_it = 2131296455;
    public static final int dismiss_alarm_es = 2131296456;
    public static final int dismiss_alarm_fi = 2131296457;
    public static final int dismiss_alarm_ro = 2131296458;
    public static final int dismiss_alarm_tr = 2131296459;
    /**
     * dismissing_alarm_ declares just five suffixes: en, fi, it, ro, tr. They take 2131296460 to
     * 2131296464 in declaration order. Any other suffix on this stem is undeclared. The unsuffixed
     * dismissing_alarm field near the end of the class, valued 2131297271, is a separate constant,
     * not a fallback chosen by any code shown here.
     */
    public static final int dismissing_alarm_en = 2131296460;
    public static final int dismissing_alarm_fi = 2131296461;
    public static final int dismissing_alarm_it = 2131296462;
    public static final int dismissing_alarm_ro = 2131296463;
    public static final int dismissing_alarm_tr = 2131296464;
    /**
     * snoozing_alarm_ covers the same five suffixes as dismissing_alarm_. However, fi and it are
     * swapped relative to declaration order: snoozing_alarm_fi is 2131296467 and snoozing_alarm_it
     * is 2131296466. So snoozing_alarm_en plus 1 is 2131296466, which belongs to the it field even
     * though fi is declared next.
     */
    public static final int snoozing_alarm_en = 2131296465;
    public static final int snoozing_alarm_fi = 2131296467;
    public static final int snoozing_alarm_it = 2131296466;
    public static final int snoozing_alarm_ro = 2131296468;
    public static final int snoozing_alarm_tr = 2131296469;
    /**
     * good_morning_, good_evening_ and good_night_ follow the dismiss_alarm_ suffix order, eleven
     * fields each, with each group starting eleven above the previous one. For any suffix,
     * good_evening_x minus good_morning_x is 11, for example 2131296481 minus 2131296470 for en.
     * Likewise good_night_x minus good_evening_x is 11, for example 2131296502 minus 2131296491
     * for tr.
     */
    public static final int good_morning_en = 2131296470;
    public static final int good_morning_pt = 2131296471;
    public static final int good_morning_fr = 2131296472;
    public static final int good_morning_hu = 2131296473;
    public static final int good_morning_de = 2131296474;
    public static final int good_morning_sv = 2131296475;
    public static final int good_morning_it = 2131296476;
    public static final int good_morning_es = 2131296477;
    public static final int good_morning_fi = 2131296478;
    public static final int good_morning_ro = 2131296479;
    public static final int good_morning_tr = 2131296480;
    public static final int good_evening_en = 2131296481;
    public static final int good_evening_pt = 2131296482;
    public static final int good_evening_fr = 2131296483;
    public static final int good_evening_hu = 2131296484;
    public static final int good_evening_de = 2131296485;
    public static final int good_evening_sv = 2131296486;
    public static final int good_evening_it = 2131296487;
    public static final int good_evening_es = 2131296488;
    public static final int good_evening_fi = 2131296489;
    public static final int good_evening_ro = 2131296490;
    public static final int good_evening_tr = 2131296491;
    public static final int good_night_en = 2131296492;
    public static final int good_night_pt = 2131296493;
    public static final int good_night_fr = 2131296494;
    public static final int good_night_hu = 2131296495;
    public static final int good_night_de = 2131296496;
    public static final int good_night_sv = 2131296497;
    public static final int good_night_it = 2131296498;
    public static final int good_night_es = 2131296499;
    public static final int good_night_fi = 2131296500;
    public static final int good_night_ro = 2131296501;
    public static final int good_night_tr = 2131296502;
    /**
     * hello_there_ and it_is_now_ continue the same eleven-per-group spacing, starting at
     * 2131296503 and 2131296514. The unsuffixed hello_there and it_is_now further down hold
     * 2131297110 and 2131297106, which are outside every suffixed run. Choosing between a suffixed
     * field and its unsuffixed counterpart is left entirely to callers.
     */
    public static final int hello_there_en = 2131296503;
    public static final int hello_there_pt = 2131296504;
    public static final int hello_there_fr = 2131296505;
    public static final int hello_there_hu = 2131296506;
    public static final int hello_there_de = 2131296507;
    public static final int hello_there_sv = 2131296508;
    public static final int hello_there_it = 2131296509;
    public static final int hello_there_es = 2131296510;
    public static final int hello_there_fi = 2131296511;
    public static final int hello_there_ro = 2131296512;
    public static final int hello_there_tr = 2131296513;
    public static final int it_is_now_en = 2131296514;
    public static final int it_is_now_pt = 2131296515;
    public static final int it_is_now_fr = 2131296516;
    public static final int it_is_now_hu = 2131296517;
    public static final int it_is_now_de = 2131296518;
    public static final int it_is_now_sv = 2131296519;
    public static final int it_is_now_it = 2131296520;
    public static final int it_is_now_es = 2131296521;
    public static final int it_is_now_fi = 2131296522;
    public static final int it_is_now_ro = 2131296523;
    public static final int it_is_now_tr = 2131296524;
    /**
     * today_ continues the eleven-step pattern from it_is_now_: today_en is 2131296525, exactly 11
     * above it_is_now_en at 2131296514. The unsuffixed today field, 2131297114, sits beside
     * tomorrow at 2131297115 in the plain-word run near the end. No field named tomorrow_ with a
     * suffix exists in the class.
     */
    public static final int today_en = 2131296525;
    public static final int today_pt = 2131296526;
    public static final int today_fr = 2131296527;
    public static final int today_hu = 2131296528;
    public static final int today_de = 2131296529;
    public static final int today_sv = 2131296530;
    public static final int today_it = 2131296531;
    public static final int today_es = 2131296532;
    public static final int today_fi = 2131296533;
    public static final int today_ro = 2131296534;
    public static final int today_tr = 2131296535;
    /**
     * weather_now_, weather_today_ and weather_tomorrow_ keep the shared suffix order and
     * eleven-value spacing, covering 2131296536 to 2131296568. The matching unsuffixed fields
     * weather_now, weather_today and weather_tomorrow are 2131297152 to 2131297154, which lies 616
     * above their suffixed en counterparts: 2131297152 minus 2131296536 is 616.
     */
    public static final int weather_now_en = 2131296536;
    public static final int weather_now_pt = 2131296537;
    public static final int weather_now_fr = 2131296538;
    public static final int weather_now_hu = 2131296539;
    public static final int weather_now_de = 2131296540;
    public static final int weather_now_sv = 2131296541;
    public static final int weather_now_it = 2131296542;
    public static final int weather_now_es = 2131296543;
    public static final int weather_now_fi = 2131296544;
    public static final int weather_now_ro = 2131296545;
    public static final int weather_now_tr = 2131296546;
    public static final int weather_today_en = 2131296547;
    public static final int weather_today_pt = 2131296548;
    public static final int weather_today_fr = 2131296549;
    public static final int weather_today_hu = 2131296550;
    public static final int weather_today_de = 2131296551;
    public static final int weather_today_sv = 2131296552;
    public static final int weather_today_it = 2131296553;
    public static final int weather_today_es = 2131296554;
    public static final int weather_today_fi = 2131296555;
    public static final int weather_today_ro = 2131296556;
    public static final int weather_today_tr = 2131296557;
    public static final int weather_tomorrow_en = 2131296558;
    public static final int weather_tomorrow_pt = 2131296559;
    public static final int weather_tomorrow_fr = 2131296560;
    public static final int weather_tomorrow_hu = 2131296561;
    public static final int weather_tomorrow_de = 2131296562;
    public static final int weather_tomorrow_sv = 2131296563;
    public static final int weather_tomorrow_it = 2131296564;
    public static final int weather_tomorrow_es = 2131296565;
    public static final int weather_tomorrow_fi = 2131296566;
    public static final int weather_tomorrow_ro = 2131296567;
    public static final int weather_tomorrow_tr = 2131296568;
    /**
     * temperature_of_ and temperatures_between_ are two further eleven-field groups in the shared
     * order, 2131296569 to 2131296590. Their names differ in number, temperature versus
     * temperatures, and must be typed exactly. The unsuffixed temperature_of and
     * temperatures_between fields appear later as 2131297155 and 2131297156.
     */
    public static final int temperature_of_en = 2131296569;
    public static final int temperature_of_pt = 2131296570;
    public static final int temperature_of_fr = 2131296571;
    public static final int temperature_of_hu = 2131296572;
    public static final int temperature_of_de = 2131296573;
    public static final int temperature_of_sv = 2131296574;
    public static final int temperature_of_it = 2131296575;
    public static final int temperature_of_es = 2131296576;
    public static final int temperature_of_fi = 2131296577;
    public static final int temperature_of_ro = 2131296578;
    public static final int temperature_of_tr = 2131296579;
    public static final int temperatures_between_en = 2131296580;
    public static final int temperatures_between_pt = 2131296581;
    public static final int temperatures_between_fr = 2131296582;
    public static final int temperatures_between_hu = 2131296583;
    public static final int temperatures_between_de = 2131296584;
    public static final int temperatures_between_sv = 2131296585;
    public static final int temperatures_between_it = 2131296586;
    public static final int temperatures_between_es = 2131296587;
    public static final int temperatures_between_fi = 2131296588;
    public static final int temperatures_between_ro = 2131296589;
    public static final int temperatures_between_tr = 2131296590;
    /**
     * From clear_day_ through partly_cloudy_night_, ten condition stems each carry the eleven
     * suffixes in the shared order, giving 110 fields from 2131296591 to 2131296700. The
     * arithmetic checks out: 2131296700 minus 2131296591 is 109, plus one for the first field,
     * makes 110. The later unsuffixed stems clear_day to partly_cloudy_night run in the same stem
     * order, 2131297157 to 2131297166.
     */
    public static final int clear_day_en = 2131296591;
    public static final int clear_day_pt = 2131296592;
    public static final int clear_day_fr = 2131296593;
    public static final int clear_day_hu = 2131296594;
    public static final int clear_day_de = 2131296595;
    public static final int clear_day_sv = 2131296596;
    public static final int clear_day_it = 2131296597;
    public static final int clear_day_es = 2131296598;
    public static final int clear_day_fi = 2131296599;
    public static final int clear_day_ro = 2131296600;
    public static final int clear_day_tr = 2131296601;
    public static final int clear_night_en = 2131296602;
    public static final int clear_night_pt = 2131296603;
    public static final int clear_night_fr = 2131296604;
    public static final int clear_night_hu = 2131296605;
    public static final int clear_night_de = 2131296606;
    public static final int clear_night_sv = 2131296607;
    public static final int clear_night_it = 2131296608;
    public static final int clear_night_es = 2131296609;
    public static final int clear_night_fi = 2131296610;
    public static final int clear_night_ro = 2131296611;
    public static final int clear_night_tr = 2131296612;
    public static final int rain_en = 2131296613;
    public static final int rain_pt = 2131296614;
    public static final int rain_fr = 2131296615;
    public static final int rain_hu = 2131296616;
    public static final int rain_de = 2131296617;
    public static final int rain_sv = 2131296618;
    public static final int rain_it = 2131296619;
    public static final int rain_es = 2131296620;
    public static final int rain_fi = 2131296621;
    public static final int rain_ro = 2131296622;
    public static final int rain_tr = 2131296623;
    public static final int snow_en = 2131296624;
    public static final int snow_pt = 2131296625;
    public static final int snow_fr = 2131296626;
    public static final int snow_hu = 2131296627;
    public static final int snow_de = 2131296628;
    public static final int snow_sv = 2131296629;
    public static final int snow_it = 2131296630;
    public static final int snow_es = 2131296631;
    public static final int snow_fi = 2131296632;
    public static final int snow_ro = 2131296633;
    public static final int snow_tr = 2131296634;
    public static final int sleet_en = 2131296635;
    public static final int sleet_pt = 2131296636;
    public static final int sleet_fr = 2131296637;
    public static final int sleet_hu = 2131296638;
    public static final int sleet_de = 2131296639;
    public static final int sleet_sv = 2131296640;
    public static final int sleet_it = 2131296641;
    public static final int sleet_es = 2131296642;
    public static final int sleet_fi = 2131296643;
    public static final int sleet_ro = 2131296644;
    public static final int sleet_tr = 2131296645;
    public static final int wind_en = 2131296646;
    public static final int wind_pt = 2131296647;
    public static final int wind_fr = 2131296648;
    public static final int wind_hu = 2131296649;
    public static final int wind_de = 2131296650;
    public static final int wind_sv = 2131296651;
    public static final int wind_it = 2131296652;
    public static final int wind_es = 2131296653;
    public static final int wind_fi = 2131296654;
    public static final int wind_ro = 2131296655;
    public static final int wind_tr = 2131296656;
    public static final int fog_en = 2131296657;
    public static final int fog_pt = 2131296658;
    public static final int fog_fr = 2131296659;
    public static final int fog_hu = 2131296660;
    public static final int fog_de = 2131296661;
    public static final int fog_sv = 2131296662;
    public static final int fog_it = 2131296663;
    public static final int fog_es = 2131296664;
    public static final int fog_fi = 2131296665;
    public static final int fog_ro = 2131296666;
    public static final int fog_tr = 2131296667;
    public static final int cloudy_en = 2131296668;
    public static final int cloudy_pt = 2131296669;
    public static final int cloudy_fr = 2131296670;
    public static final int cloudy_hu = 2131296671;
    public static final int cloudy_de = 2131296672;
    public static final int cloudy_sv = 2131296673;
    public static final int cloudy_it = 2131296674;
    public static final int cloudy_es = 2131296675;
    public static final int cloudy_fi = 2131296676;
    public static final int cloudy_ro = 2131296677;
    public static final int cloudy_tr = 2131296678;
    /**
     * partly_cloudy_day_ and partly_cloudy_night_ are separate groups, eleven apart, for example
     * 2131296679 and 2131296690 for en. A caller that has a day or night flag has to choose the
     * group itself. The same holds for clear_day_ versus clear_night_, which sit 2131296591 and
     * 2131296602 apart from each other in the same way.
     */
    public static final int partly_cloudy_day_en = 2131296679;
    public static final int partly_cloudy_day_pt = 2131296680;
    public static final int partly_cloudy_day_fr = 2131296681;
    public static final int partly_cloudy_day_hu = 2131296682;
    public static final int partly_cloudy_day_de = 2131296683;
    public static final int partly_cloudy_day_sv = 2131296684;
    public static final int partly_cloudy_day_it = 2131296685;
    public static final int partly_cloudy_day_es = 2131296686;
    public static final int partly_cloudy_day_fi = 2131296687;
    public static final int partly_cloudy_day_ro = 2131296688;
    public static final int partly_cloudy_day_tr = 2131296689;
    public static final int partly_cloudy_night_en = 2131296690;
    public static final int partly_cloudy_night_pt = 2131296691;
    public static final int partly_cloudy_night_fr = 2131296692;
    public static final int partly_cloudy_night_hu = 2131296693;
    public static final int partly_cloudy_night_de = 2131296694;
    public static final int partly_cloudy_night_sv = 2131296695;
    public static final int partly_cloudy_night_it = 2131296696;
    public static final int partly_cloudy_night_es = 2131296697;
    public static final int partly_cloudy_night_fi = 2131296698;
    public static final int partly_cloudy_night_ro = 2131296699;
    public static final int partly_cloudy_night_tr = 2131296700;
    /**
     * talker_message starts the unsuffixed application fields, 2131296701 onward, with no
     * per-suffix variants. From here on each concept generally has a single constant. Apart from
     * the few swapped pairs noted further down, the values keep rising by one per line.
     */
    public static final int talker_message = 2131296701;
    public static final int action_settings = 2131296702;
    public static final int talker_disabled = 2131296703;
    public static final int share_via = 2131296704;
    public static final int alert_buy_pro_title = 2131296705;
    public static final int alert_buy_pro_description = 2131296706;
    /**
     * The menu_ fields from menu_new to menu_see_locations take consecutive values 2131296707 to
     * 2131296716. The exception is add_places at 2131296710, which sits among them without the
     * menu_ prefix. Any code that selects these fields by prefix would need to list add_places
     * separately.
     */
    public static final int menu_new = 2131296707;
    public static final int menu_new_place = 2131296708;
    public static final int menu_manage_places = 2131296709;
    public static final int add_places = 2131296710;
    public static final int menu_settings = 2131296711;
    public static final int menu_download_voices = 2131296712;
    public static final int menu_enable_talker = 2131296713;
    public static final int menu_disable_talker = 2131296714;
    public static final int menu_custom_rule = 2131296715;
    public static final int menu_see_locations = 2131296716;
    /**
     * The title_activity_ fields here run 2131296717 to 2131296728, plus
     * title_activity_new_simple_rule at 2131296732 and title_activity_new_condition at 2131296794,
     * which are declared elsewhere. A prefix such as title_activity_ does not imply a contiguous
     * block of values, so scanning a numeric range would miss those two.
     */
    public static final int title_activity_manage_places = 2131296717;
    public static final int title_activity_add_edit_place = 2131296718;
    public static final int title_activity_edit_place = 2131296719;
    public static final int title_activity_add_rule = 2131296720;
    public static final int title_activity_add_reminder = 2131296721;
    public static final int title_activity_add_alarm = 2131296722;
    public static final int title_activity_widget_alarm = 2131296723;
    public static final int title_activity_widget_alarm_medium = 2131296724;
    public static final int title_activity_widget_alarm_large = 2131296725;
    public static final int title_activity_widget_add_reminder = 2131296726;
    public static final int title_activity_widget_add_reminder_short = 2131296727;
    public static final int title_activity_download_voices = 2131296728;
    public static final int language_settings = 2131296729;
    public static final int add_rule_button = 2131296730;
    public static final int add_reminder_button = 2131296731;
    public static final int title_activity_new_simple_rule = 2131296732;
    /**
     * The pref_ and user_ fields pair titles with summaries or descriptions. For the three user_
     * address and name pairs, each summary is one above its title: user_home_address_title is
     * 2131296742 and user_home_address_summary is 2131296743. pref_user_desc, however, sits one
     * below pref_user_title, so the pairing offset is not uniform across prefixes.
     */
    public static final int pref_user_desc = 2131296733;
    public static final int pref_user_title = 2131296734;
    public static final int pref_location_trigger_title = 2131296735;
    public static final int pref_frequent_location_updates_title = 2131296736;
    public static final int pref_frequent_location_updates_summary = 2131296737;
    public static final int pref_device_motion_title = 2131296738;
    public static final int pref_device_motion_summary = 2131296739;
    public static final int user_display_name_title = 2131296740;
    public static final int user_display_name_summary = 2131296741;
    public static final int user_home_address_title = 2131296742;
    public static final int user_home_address_summary = 2131296743;
    public static final int user_work_address_title = 2131296744;
    public static final int user_work_address_summary = 2131296745;
    public static final int adjust_volume_title = 2131296746;
    public static final int adjust_volume_summary = 2131296747;
    /**
     * The pick_place_ and pick_address_ fields split a dialog into enter, type, address and select
     * entries and three edit-text hints: both, address and place type. The three hints run
     * 2131296752 to 2131296754. pick_address_dialog_title and pick_address_edittext_hint are
     * separate ints at 2131296755 and 2131296756, not aliases of the pick_place_ ones.
     */
    public static final int pick_place_dialog_enter = 2131296748;
    public static final int pick_place_dialog_place_type = 2131296749;
    public static final int pick_place_dialog_address = 2131296750;
    public static final int pick_place_dialog_select_place = 2131296751;
    public static final int pick_place_edittext_hint_both = 2131296752;
    public static final int pick_place_edittext_hint_address = 2131296753;
    public static final int pick_place_edittext_hint_place_type = 2131296754;
    public static final int pick_address_dialog_title = 2131296755;
    public static final int pick_address_edittext_hint = 2131296756;
    public static final int accessibility_service_description = 2131296757;
    /**
     * rules_active and rules_inactive are 2131296758 and 2131296759. They are distinct from the
     * plain active and inactive fields declared later, 2131297248 and 2131297249. The eight
     * quick_rule_ fields that follow start at 2131296760, and wizard_umbrella_item_title at
     * 2131296768 is declared among them.
     */
    public static final int rules_active = 2131296758;
    public static final int rules_inactive = 2131296759;
    public static final int quick_rule_timer_description = 2131296760;
    public static final int quick_rule_reminder_description = 2131296761;
    public static final int quick_rule_alarm_description = 2131296762;
    public static final int quick_rule_sms_description = 2131296763;
    public static final int quick_rule_pick_phone_description = 2131296764;
    public static final int quick_rule_umbrella = 2131296765;
    public static final int quick_rule_current_description = 2131296766;
    public static final int quick_rule_notification_description = 2131296767;
    public static final int wizard_umbrella_item_title = 2131296768;
    public static final int quick_rule_select_news_source = 2131296769;
    public static final int click_to_start = 2131296770;
    public static final int no_inactive_rules = 2131296771;
    public static final int msg_talker_enabled = 2131296772;
    public static final int msg_talker_disabled = 2131296773;
    /**
     * The action_ block runs from action_title at 2131296774 to action_greetings_type_yoda at
     * 2131296789. Further action_ fields such as action_current_time, action_greetings,
     * action_weather_forecast and action_calendar_entries appear much later, from 2131297143. The
     * action_ prefix therefore covers two separate ranges.
     */
    public static final int action_title = 2131296774;
    public static final int action_wizard_title = 2131296775;
    public static final int finish_add_action = 2131296776;
    public static final int action_description = 2131296777;
    public static final int action_nothing = 2131296778;
    public static final int action_custom_message = 2131296779;
    public static final int action_sms_received = 2131296780;
    public static final int action_news = 2131296781;
    public static final int action_random = 2131296782;
    public static final int action_notification_message = 2131296783;
    public static final int action_current_location = 2131296784;
    public static final int action_fixed_message = 2131296785;
    public static final int action_caller_info = 2131296786;
    public static final int action_greetings_type_title = 2131296787;
    public static final int action_greetings_type_standard = 2131296788;
    public static final int action_greetings_type_yoda = 2131296789;
    public static final int dashclock_alarm_title = 2131296790;
    public static final int dashclock_alarm_description = 2131296791;
    /**
     * The condition_ fields span 2131296792 to 2131296823. title_activity_new_condition,
     * finish_add_condition, no_condition and two trigger_ descriptions are declared among them.
     * The two sub-state pairs, phone mode still and moving, and screen state on and off, sit 11
     * apart: 2131296811 versus 2131296822 for the first entry of each pair.
     */
    public static final int condition_title = 2131296792;
    public static final int condition_time_title = 2131296793;
    public static final int title_activity_new_condition = 2131296794;
    public static final int finish_add_condition = 2131296795;
    public static final int no_condition = 2131296796;
    public static final int trigger_description = 2131296797;
    public static final int condition_description = 2131296798;
    public static final int condition_unknown = 2131296799;
    public static final int condition_everyhour = 2131296800;
    public static final int condition_headseton = 2131296801;
    public static final int condition_alarm = 2131296802;
    public static final int condition_weather = 2131296803;
    public static final int condition_phone_mode = 2131296804;
    public static final int condition_at_location = 2131296805;
    public static final int condition_from_contacts = 2131296806;
    public static final int condition_phone_screen_state = 2131296807;
    public static final int condition_no_other_condition_of_type = 2131296808;
    public static final int condition_time_interval = 2131296809;
    public static final int condition_always_true = 2131296810;
    public static final int condition_phone_mode_still = 2131296811;
    public static final int condition_phone_mode_moving = 2131296812;
    /**
     * The trigger_ fields from trigger_time to trigger_notification_received_apps_selected are
     * 2131296813 to 2131296819. The two *_label_pick_location fields for trigger and condition
     * follow as 2131296820 and 2131296821. The calendar trigger fields trigger_calendar_title,
     * trigger_calendar_ring_alarm and trigger_calendar_time are declared later, from 2131297254.
     */
    public static final int trigger_time = 2131296813;
    public static final int trigger_location = 2131296814;
    public static final int trigger_sms_received = 2131296815;
    public static final int trigger_notification_received = 2131296816;
    public static final int trigger_phone_ringing = 2131296817;
    public static final int trigger_calendar_event = 2131296818;
    public static final int trigger_notification_received_apps_selected = 2131296819;
    public static final int trigger_location_label_pick_location = 2131296820;
    public static final int condition_at_location_label_pick_location = 2131296821;
    public static final int condition_phone_screen_state_on = 2131296822;
    public static final int condition_phone_screen_state_off = 2131296823;
    public static final int talk_back_task_send_sms = 2131296824;
    public static final int talk_back_dismiss_alarm = 2131296825;
    public static final int welcome_subtitle = 2131296826;
    public static final int add_rule_title = 2131296827;
    public static final int label_place_title = 2131296828;
    public static final int label_place_hint = 2131296829;
    public static final int label_identifiers_title = 2131296830;
    public static final int place_identifier_click_to_add = 2131296831;
    public static final int identifiers = 2131296832;
    public static final int label_add_identifier_title = 2131296833;
    public static final int no_places = 2131296834;
    /**
     * The wizard_ fields describe each quick rule with title, item title and item description
     * triplets, although the count per rule varies. The location reminder has five fields,
     * including activity and trigger titles. The notification rule ends with
     * wizard_notification_description rather than an item description. The whole block runs
     * 2131296835 to 2131296875 without gaps.
     */
    public static final int wizard_quick_rule_title = 2131296835;
    public static final int wizard_timer_title = 2131296836;
    public static final int wizard_timer_item_title = 2131296837;
    public static final int wizard_timer_item_description = 2131296838;
    public static final int wizard_reminder_title = 2131296839;
    public static final int wizard_reminder_trigger_title = 2131296840;
    public static final int wizard_reminder_item_title = 2131296841;
    public static final int wizard_reminder_item_description = 2131296842;
    public static final int wizard_location_reminder_title = 2131296843;
    public static final int wizard_location_reminder_activity_title = 2131296844;
    public static final int wizard_location_reminder_trigger_title = 2131296845;
    public static final int wizard_location_reminder_item_title = 2131296846;
    public static final int wizard_location_reminder_item_description = 2131296847;
    public static final int wizard_sms_title = 2131296848;
    public static final int wizard_sms_item_title = 2131296849;
    public static final int wizard_sms_item_description = 2131296850;
    public static final int wizard_sms_additional_conditions = 2131296851;
    public static final int wizard_call_answer_title = 2131296852;
    public static final int wizard_call_answer_item_title = 2131296853;
    public static final int wizard_call_answer_item_description = 2131296854;
    public static final int wizard_current_updates_title = 2131296855;
    public static final int wizard_current_updates_new_title = 2131296856;
    public static final int wizard_current_updates_item_title = 2131296857;
    public static final int wizard_current_updates_item_description = 2131296858;
    public static final int wizard_weather_title = 2131296859;
    public static final int wizard_weather_item_title = 2131296860;
    public static final int wizard_weather_time_title = 2131296861;
    public static final int wizard_weather_location_title = 2131296862;
    public static final int wizard_weather_item_description = 2131296863;
    public static final int wizard_pick_phone_title = 2131296864;
    public static final int wizard_pick_phone_item_title = 2131296865;
    public static final int wizard_pick_phone_item_description = 2131296866;
    public static final int wizard_umbrella_title = 2131296867;
    public static final int wizard_umbrella_item_description = 2131296868;
    public static final int wizard_random_phrase_title = 2131296869;
    public static final int wizard_random_phrase_item_title = 2131296870;
    public static final int wizard_random_phrase_item_description = 2131296871;
    public static final int wizard_notification_title = 2131296872;
    public static final int wizard_notification_item_title = 2131296873;
    public static final int wizard_notification_item_app_select_title = 2131296874;
    public static final int wizard_notification_description = 2131296875;
    /**
     * sms_unknown_caller, sms_unknown_sender and sms_message_from are three ints, 2131296876 to
     * 2131296878. A caller that lacks a sender has to pick the unknown field itself, since no
     * field here is computed from another.
     */
    public static final int sms_unknown_caller = 2131296876;
    public static final int sms_unknown_sender = 2131296877;
    public static final int sms_message_from = 2131296878;
    /**
     * The place_type_ fields are 99 constants, from accounting at 2131296879 to zoo at 2131296977;
     * 2131296977 minus 2131296879 is 98, plus one for the first field. Most follow alphabetical
     * order, but supermarket follows grocery, hotel follows lodging, and drug_store follows
     * pharmacy. So the value order is neither strictly alphabetical nor a lookup key derived from
     * the name.
     */
    public static final int place_type_accounting = 2131296879;
    public static final int place_type_airport = 2131296880;
    public static final int place_type_amusement_park = 2131296881;
    public static final int place_type_aquarium = 2131296882;
    public static final int place_type_art_gallery = 2131296883;
    public static final int place_type_atm = 2131296884;
    public static final int place_type_bakery = 2131296885;
    public static final int place_type_bank = 2131296886;
    public static final int place_type_bar = 2131296887;
    public static final int place_type_beauty_salon = 2131296888;
    public static final int place_type_bicycle_store = 2131296889;
    public static final int place_type_book_store = 2131296890;
    public static final int place_type_bowling_alley = 2131296891;
    public static final int place_type_bus_station = 2131296892;
    public static final int place_type_cafe = 2131296893;
    public static final int place_type_campground = 2131296894;
    public static final int place_type_car_dealer = 2131296895;
    public static final int place_type_car_rental = 2131296896;
    public static final int place_type_car_repair = 2131296897;
    public static final int place_type_car_wash = 2131296898;
    public static final int place_type_casino = 2131296899;
    public static final int place_type_cemetery = 2131296900;
    public static final int place_type_church = 2131296901;
    public static final int place_type_city_hall = 2131296902;
    public static final int place_type_clothing_store = 2131296903;
    public static final int place_type_convenience_store = 2131296904;
    public static final int place_type_courthouse = 2131296905;
    public static final int place_type_dentist = 2131296906;
    public static final int place_type_department_store = 2131296907;
    public static final int place_type_doctor = 2131296908;
    public static final int place_type_electrician = 2131296909;
    public static final int place_type_electronics_store = 2131296910;
    public static final int place_type_embassy = 2131296911;
    public static final int place_type_establishment = 2131296912;
    public static final int place_type_finance = 2131296913;
    public static final int place_type_fire_station = 2131296914;
    public static final int place_type_florist = 2131296915;
    public static final int place_type_food = 2131296916;
    public static final int place_type_funeral_home = 2131296917;
    public static final int place_type_furniture_store = 2131296918;
    public static final int place_type_gas_station = 2131296919;
    public static final int place_type_general_contractor = 2131296920;
    public static final int place_type_grocery = 2131296921;
    public static final int place_type_supermarket = 2131296922;
    public static final int place_type_gym = 2131296923;
    public static final int place_type_hair_care = 2131296924;
    public static final int place_type_hardware_store = 2131296925;
    public static final int place_type_health = 2131296926;
    public static final int place_type_hindu_temple = 2131296927;
    public static final int place_type_home_goods_store = 2131296928;
    public static final int place_type_hospital = 2131296929;
    public static final int place_type_insurance_agency = 2131296930;
    public static final int place_type_jewelry_store = 2131296931;
    public static final int place_type_laundry = 2131296932;
    public static final int place_type_lawyer = 2131296933;
    public static final int place_type_library = 2131296934;
    public static final int place_type_liquor_store = 2131296935;
    public static final int place_type_local_government_office = 2131296936;
    public static final int place_type_locksmith = 2131296937;
    public static final int place_type_lodging = 2131296938;
    public static final int place_type_hotel = 2131296939;
    public static final int place_type_meal_delivery = 2131296940;
    public static final int place_type_meal_takeaway = 2131296941;
    public static final int place_type_mosque = 2131296942;
    public static final int place_type_movie_rental = 2131296943;
    public static final int place_type_movie_theater = 2131296944;
    public static final int place_type_moving_company = 2131296945;
    public static final int place_type_museum = 2131296946;
    public static final int place_type_night_club = 2131296947;
    public static final int place_type_painter = 2131296948;
    public static final int place_type_park = 2131296949;
    public static final int place_type_parking = 2131296950;
    public static final int place_type_pet_store = 2131296951;
    public static final int place_type_pharmacy = 2131296952;
    public static final int place_type_drug_store = 2131296953;
    public static final int place_type_physiotherapist = 2131296954;
    public static final int place_type_place_of_worship = 2131296955;
    public static final int place_type_plumber = 2131296956;
    public static final int place_type_police = 2131296957;
    public static final int place_type_post_office = 2131296958;
    public static final int place_type_real_estate_agency = 2131296959;
    public static final int place_type_restaurant = 2131296960;
    public static final int place_type_roofing_contractor = 2131296961;
    public static final int place_type_rv_park = 2131296962;
    public static final int place_type_school = 2131296963;
    public static final int place_type_shoe_store = 2131296964;
    public static final int place_type_shopping_mall = 2131296965;
    public static final int place_type_spa = 2131296966;
    public static final int place_type_stadium = 2131296967;
    public static final int place_type_storage = 2131296968;
    public static final int place_type_store = 2131296969;
    public static final int place_type_subway_station = 2131296970;
    public static final int place_type_synagogue = 2131296971;
    public static final int place_type_taxi_stand = 2131296972;
    public static final int place_type_train_station = 2131296973;
    public static final int place_type_travel_agency = 2131296974;
    public static final int place_type_university = 2131296975;
    public static final int place_type_veterinary_care = 2131296976;
    public static final int place_type_zoo = 2131296977;
    /**
     * The about_, hint_ and alert_ fields from here to alert_no_notification run 2131296978 to
     * 2131297011 without swaps. The alert_ prefix recurs in several later blocks, including the
     * alarm, buy-pro, text-to-speech and weather-location alerts. A search for every alert
     * constant has to cover the whole class rather than one value range.
     */
    public static final int about_version_info = 2131296978;
    public static final int hint_location_reminder = 2131296979;
    public static final int hint_time_reminder = 2131296980;
    public static final int application_error = 2131296981;
    public static final int location_not_available = 2131296982;
    public static final int alert_invalid_location = 2131296983;
    public static final int alert_cannot_delete_place_title = 2131296984;
    public static final int alert_cannot_delete_place_body = 2131296985;
    public static final int alert_initial_time_after_end_time = 2131296986;
    public static final int alert_end_time_before_initial_time = 2131296987;
    public static final int alert_work_location_not_set = 2131296988;
    public static final int alert_home_location_not_set = 2131296989;
    public static final int alert_improve_your_location_title = 2131296990;
    public static final int alert_improve_your_location_turn_on_wifi_and = 2131296991;
    public static final int alert_improve_your_location_body = 2131296992;
    public static final int alert_question_improve_talker_tts_title = 2131296993;
    public static final int alert_question_improve_talker_tts_body = 2131296994;
    public static final int alert_question_enable_notification_listener_title = 2131296995;
    public static final int alert_question_enable_notification_listener_body = 2131296996;
    public static final int alert_question_enable_accessibility_title = 2131296997;
    public static final int alert_question_enable_accessibility_body = 2131296998;
    public static final int alert_not_enough_memory = 2131296999;
    public static final int alert_updating_location = 2131297000;
    public static final int alert_location_not_available = 2131297001;
    public static final int alert_wifi_list_not_available = 2131297002;
    public static final int alert_could_not_edit_place = 2131297003;
    public static final int alert_english_language_set_title = 2131297004;
    public static final int alert_english_language_set_summary = 2131297005;
    public static final int alert_no_internet_connection = 2131297006;
    public static final int alert_no_internet_connection_some_rules_wont_work = 2131297007;
    public static final int alert_internet_needed_to_choose_address = 2131297008;
    public static final int alert_loading_text_to_speak = 2131297009;
    public static final int alert_reminder_inserted = 2131297010;
    public static final int alert_no_notification = 2131297011;
    public static final int prev = 2131297012;
    public static final int submit_confirm_message = 2131297013;
    public static final int submit_confirm_button = 2131297014;
    /**
     * Seven notification_ fields take 2131297015 to 2131297022. They include a from-contact and an
     * n-messages pair for two of the sources, and a one-message and multiple-messages pair for a
     * third. Choosing singular or plural by message count is left to callers; nothing in this
     * class inspects a count.
     */
    public static final int new_notification_message = 2131297015;
    public static final int notification_calendar = 2131297016;
    public static final int notification_whatsapp_from_contact = 2131297017;
    public static final int notification_whatsapp_n_messages = 2131297018;
    public static final int notification_facebook_from_contact = 2131297019;
    public static final int notification_facebook_n_messages = 2131297020;
    public static final int notification_gmail_one_message = 2131297021;
    public static final int notification_gmail_multiple_messages = 2131297022;
    /**
     * From alarm_settings to alarm_alert_dismiss_text the declaration order and value order
     * differ. alarm_settings is 2131297023 while ringtone and settings are 2131297031 and
     * 2131297032. The next five fields count back down from 2131297026 to 2131297024 and then up
     * from 2131297027 to 2131297030. Every value from 2131297023 to 2131297033 appears exactly
     * once in this stretch.
     */
    public static final int alarm_settings = 2131297023;
    public static final int ringtone = 2131297031;
    public static final int settings = 2131297032;
    /**
     * Worked example of the reordering: auto_silence_title is declared after
     * alarm_alert_predismiss_title but holds the lower value, 2131297024 against 2131297025. Code
     * that assumed each field is one above the field declared before it would take alarm_settings
     * plus 1, which is 2131297024. That lands on auto_silence_title instead of ringtone.
     */
    public static final int alarm_alert_dismiss_now_text = 2131297026;
    public static final int alarm_alert_predismiss_title = 2131297025;
    public static final int auto_silence_title = 2131297024;
    public static final int volume_button_setting_title = 2131297027;
    public static final int snooze_duration_title = 2131297028;
    public static final int alarm_volume_title = 2131297029;
    public static final int default_label = 2131297030;
    public static final int alarm_alert_dismiss_text = 2131297033;
    public static final int alarm_alert_snooze_text = 2131297034;
    public static final int description_direction_right = 2131297035;
    public static final int description_direction_left = 2131297036;
    public static final int alarm_alert_snooze_set = 2131297037;
    public static final int alarm_alert_snooze_until = 2131297038;
    public static final int alarm_alert_alert_silenced = 2131297039;
    /**
     * day, days, hour, hours, minute and minutes are six ints in singular then plural pairs,
     * 2131297040 to 2131297045. They are separate from the time_ unit fields declared earlier. As
     * with those, the plural sits one above its singular here, for example hour at 2131297042 and
     * hours at 2131297043.
     */
    public static final int day = 2131297040;
    public static final int days = 2131297041;
    public static final int hour = 2131297042;
    public static final int hours = 2131297043;
    public static final int minute = 2131297044;
    public static final int minutes = 2131297045;
    public static final int alarm_klaxon_service_desc = 2131297046;
    public static final int alarm_set_date = 2131297047;
    public static final int every_day = 2131297048;
    public static final int never = 2131297049;
    public static final int wizard_alarm_title = 2131297050;
    public static final int wizard_alarm_activity_title = 2131297051;
    public static final int wizard_alarm_item_title = 2131297052;
    public static final int wizard_alarm_item_description = 2131297053;
    public static final int wizard_alarm_what_to_say = 2131297054;
    /**
     * snooze_descrease_set_summary_singular and its plural partner keep the spelling descrease,
     * while snooze_decrease_title and the other two snooze_decrease_ fields further down use
     * decrease. These are different identifiers; a search on one spelling will not find the other.
     */
    public static final int snooze_descrease_set_summary_singular = 2131297055;
    public static final int snooze_descrease_set_summary_plural = 2131297056;
    public static final int add_alarm_button = 2131297057;
    public static final int hint_alarm_custom_description = 2131297058;
    public static final int notification_set_alarm = 2131297059;
    public static final int wizard_item_select_ring_options = 2131297060;
    public static final int ringtone_select = 2131297061;
    /**
     * The ring_option_ fields come in long and short forms. The four long ones, vibrate, gentle
     * ring, speak message and ask dismiss, are 2131297062 to 2131297065, and their short forms are
     * 2131297066 to 2131297069 in the same order, so each short form is 4 above its long form.
     * ring_option_continue_playing and its short form are declared later, as 2131297302 and
     * 2131297303.
     */
    public static final int ring_option_vibrate_title = 2131297062;
    public static final int ring_option_gentle_ring_title = 2131297063;
    public static final int ring_option_speak_message = 2131297064;
    public static final int ring_option_ask_dismiss = 2131297065;
    public static final int ring_option_vibrate_short_title = 2131297066;
    public static final int ring_option_gentle_ring_short_title = 2131297067;
    public static final int ring_option_speak_short_message = 2131297068;
    public static final int ring_option_ask_dismiss_short = 2131297069;
    public static final int alert_option_speak_after_title = 2131297070;
    public static final int alert_ringtone_not_available = 2131297071;
    public static final int alert_alarm_set = 2131297072;
    public static final int alert_alarm_unavailable = 2131297073;
    public static final int alert_alarm_snooze_unavailable = 2131297074;
    public static final int alert_alarm_add_first = 2131297075;
    public static final int alert_alarm_inserted = 2131297076;
    public static final int snooze_decrease_title = 2131297077;
    public static final int snooze_decrease_dialog_title = 2131297078;
    public static final int snooze_decrease_summary = 2131297079;
    public static final int create_alarm_from_calendar_title = 2131297080;
    public static final int create_alarm_from_calendar_summary = 2131297081;
    public static final int snooze_weather_units_title = 2131297082;
    public static final int snooze_weather_units_summary = 2131297083;
    public static final int welcome_title = 2131297084;
    public static final int menu_buy_pro = 2131297085;
    public static final int alert_buy_pro_positive_button = 2131297086;
    public static final int alert_buy_pro_negative_button = 2131297087;
    public static final int menu_about = 2131297088;
    public static final int about_version_title = 2131297089;
    public static final int about_contact_title = 2131297090;
    public static final int about_contact_description = 2131297091;
    public static final int about_terms_use_title = 2131297092;
    public static final int about_terms_use_description = 2131297093;
    public static final int about_privacy_title = 2131297094;
    public static final int about_privacy_description = 2131297095;
    /**
     * basic_words_every through basic_words_ok, together with and, or, when, always and all_day,
     * are single plain words at 2131297096 to 2131297105. The two-letter identifiers or, at, to
     * and no elsewhere are valid Java field names because none of them is a keyword. They must
     * still be qualified with the class name when read from outside.
     */
    public static final int basic_words_every = 2131297096;
    public static final int basic_words_set = 2131297097;
    public static final int basic_words_repeat = 2131297098;
    public static final int basic_words_in = 2131297099;
    public static final int and = 2131297100;
    public static final int or = 2131297101;
    public static final int when = 2131297102;
    public static final int always = 2131297103;
    public static final int all_day = 2131297104;
    public static final int basic_words_ok = 2131297105;
    /**
     * it_is_now, good_morning, good_evening, good_night and hello_there here carry no suffix and
     * run 2131297106 to 2131297110. Each differs from its en-suffixed counterpart by a different
     * amount, because the suffixed groups sit at varying positions. For example good_morning minus
     * good_morning_en is 2131297107 minus 2131296470, which is 637.
     */
    public static final int it_is_now = 2131297106;
    public static final int good_morning = 2131297107;
    public static final int good_evening = 2131297108;
    public static final int good_night = 2131297109;
    public static final int hello_there = 2131297110;
    public static final int created = 2131297111;
    public static final int description = 2131297112;
    public static final int description_italic = 2131297113;
    public static final int today = 2131297114;
    public static final int tomorrow = 2131297115;
    public static final int morning = 2131297116;
    public static final int afternoon = 2131297117;
    public static final int evening = 2131297118;
    public static final int night = 2131297119;
    public static final int select_a_date = 2131297120;
    public static final int select_a_time = 2131297121;
    public static final int select_a_rule = 2131297122;
    public static final int update_time = 2131297123;
    public static final int loading = 2131297124;
    public static final int near = 2131297125;
    public static final int at = 2131297126;
    public static final int from = 2131297127;
    public static final int only = 2131297128;
    public static final int to = 2131297129;
    public static final int yes = 2131297130;
    public static final int no = 2131297131;
    public static final int configure = 2131297132;
    public static final int unknown_app = 2131297133;
    public static final int pro_only = 2131297134;
    /**
     * just_now, then minute_ago and minutes_ago, then hour_ago and hours_ago, take 2131297135 to
     * 2131297139. They are followed by event_time_today, event_time_yesterday and event_date_time.
     * The singular and plural choice and the cut-off between minutes and hours are not expressed
     * anywhere in this class.
     */
    public static final int just_now = 2131297135;
    public static final int minute_ago = 2131297136;
    public static final int minutes_ago = 2131297137;
    public static final int hour_ago = 2131297138;
    public static final int hours_ago = 2131297139;
    public static final int event_time_today = 2131297140;
    public static final int event_time_yesterday = 2131297141;
    public static final int event_date_time = 2131297142;
    public static final int action_current_time = 2131297143;
    public static final int action_greetings = 2131297144;
    public static final int action_weather_forecast = 2131297145;
    public static final int action_calendar_entries = 2131297146;
    public static final int alert_option_remember_my_selection = 2131297147;
    public static final int calendar_no_title = 2131297148;
    public static final int action_calendar_no_events = 2131297149;
    public static final int action_calendar_text_future_no_events = 2131297150;
    public static final int action_calendar_text_future_no_other_events = 2131297151;
    /**
     * The weather_ block mixes the unsuffixed condition stems with detail fields such as speed,
     * direction, humidity and sunrise. Two swaps occur: weather_dew_point is 2131297178 and
     * weather_visibility is 2131297177, although dew point is declared first. Counting from
     * weather_cloud_cover at 2131297176 by declaration order would therefore give the wrong field
     * for either.
     */
    public static final int weather_now = 2131297152;
    public static final int weather_today = 2131297153;
    public static final int weather_tomorrow = 2131297154;
    public static final int temperature_of = 2131297155;
    public static final int temperatures_between = 2131297156;
    public static final int clear_day = 2131297157;
    public static final int clear_night = 2131297158;
    public static final int rain = 2131297159;
    public static final int snow = 2131297160;
    public static final int sleet = 2131297161;
    public static final int wind = 2131297162;
    public static final int fog = 2131297163;
    public static final int cloudy = 2131297164;
    public static final int partly_cloudy_day = 2131297165;
    public static final int partly_cloudy_night = 2131297166;
    public static final int weather_name = 2131297167;
    public static final int weather_forecast = 2131297168;
    public static final int weather_chance_of_rain = 2131297169;
    public static final int weather_wind_name = 2131297170;
    public static final int weather_wind_speed = 2131297171;
    public static final int weather_wind_speed_short = 2131297172;
    public static final int weather_wind_direction = 2131297173;
    public static final int weather_wind_direction_short = 2131297174;
    public static final int weather_humidity = 2131297175;
    public static final int weather_cloud_cover = 2131297176;
    public static final int weather_dew_point = 2131297178;
    public static final int weather_visibility = 2131297177;
    public static final int weather_sunrise = 2131297179;
    public static final int weather_sunset = 2131297180;
    public static final int weather_not_available_for_this_date = 2131297181;
    public static final int no_weather_available = 2131297182;
    public static final int add_rule_subtitle = 2131297183;
    public static final int wizard_item_custom_message = 2131297184;
    public static final int wizard_item_description = 2131297185;
    public static final int wizard_item_talk_extras = 2131297186;
    public static final int wizard_item_location_options = 2131297187;
    public static final int wizard_item_time_interval_options = 2131297188;
    public static final int wizard_item_talk_back_options = 2131297189;
    public static final int wizard_item_select_ringtone = 2131297190;
    public static final int cancel_button = 2131297191;
    public static final int save_button = 2131297192;
    public static final int do_not_show = 2131297193;
    /**
     * The display, audio and error-reporting pref_ fields pair a title with a summary, each
     * summary one above its title: display_spoken_text_title is 2131297194 and its summary is
     * 2131297195. pref_audio_title and pref_error_reporting_title stand alone with no summary
     * field, which breaks the strict alternation at those points.
     */
    public static final int display_spoken_text_title = 2131297194;
    public static final int display_spoken_text_summary = 2131297195;
    public static final int transparent_background_title = 2131297196;
    public static final int transparent_background_summary = 2131297197;
    public static final int dismiss_display_title = 2131297198;
    public static final int dismiss_display_summary = 2131297199;
    public static final int pref_audio_title = 2131297200;
    public static final int respect_silent_mode_title = 2131297201;
    public static final int respect_silent_mode_summary = 2131297202;
    public static final int always_play_headset_title = 2131297203;
    public static final int always_play_headset_summary = 2131297204;
    public static final int pref_error_reporting_title = 2131297205;
    public static final int pref_enable_acra_title = 2131297206;
    public static final int pref_enable_acra_summary = 2131297207;
    public static final int pref_acra_syslog_title = 2131297208;
    public static final int pref_acra_syslog_summary = 2131297209;
    public static final int pref_acra_deviceid_title = 2131297210;
    public static final int pref_acra_deviceid_summary = 2131297211;
    public static final int pref_acra_user_email_title = 2131297212;
    public static final int pref_acra_user_email_summary = 2131297213;
    /**
     * The text-to-speech pref_ fields and the language and location log fields continue title and
     * summary pairs from 2131297214 to 2131297224. pref_tts_title has no summary. The
     * alert_question_ fields that follow alternate title and body in the same way;
     * alert_tts_engine_list_not_detected sits between two such pairs.
     */
    public static final int pref_tts_title = 2131297214;
    public static final int pref_tts_engine_title = 2131297215;
    public static final int pref_tts_engine_summary = 2131297216;
    public static final int pref_tts_example_title = 2131297217;
    public static final int pref_tts_example_summary = 2131297218;
    public static final int pref_language_title = 2131297219;
    public static final int pref_language_summary = 2131297220;
    public static final int pref_autodetect_language_title = 2131297221;
    public static final int pref_autodetect_language_summary = 2131297222;
    public static final int pref_location_log_title = 2131297223;
    public static final int pref_location_log_summary = 2131297224;
    public static final int alert_question_tts_not_installed_title = 2131297225;
    public static final int alert_question_tts_not_installed_body = 2131297226;
    public static final int alert_tts_engine_list_not_detected = 2131297227;
    public static final int alert_question_tts_language_not_supported_title = 2131297228;
    public static final int alert_question_tts_language_not_supported_body = 2131297229;
    public static final int alert_tts_not_ready = 2131297230;
    public static final int alert_tts_ready = 2131297231;
    public static final int tts_language_not_available = 2131297232;
    public static final int in_language = 2131297233;
    public static final int default_engine = 2131297234;
    /**
     * The four alert_question_app_review_ fields, title, body, yes and no, are 2131297235 to
     * 2131297238. They are distinct from the plain yes and no fields at 2131297130 and 2131297131,
     * and from every suffixed yes_ and no_ field. So a value received from these four never equals
     * one of those.
     */
    public static final int alert_question_app_review_title = 2131297235;
    public static final int alert_question_app_review_body = 2131297236;
    public static final int alert_question_app_review_yes = 2131297237;
    public static final int alert_question_app_review_no = 2131297238;
    public static final int alert_bluetooth_not_available = 2131297239;
    public static final int alert_bluetooth_list_not_available = 2131297240;
    public static final int alert_location_log_sent = 2131297241;
    public static final int alert_location_log_error = 2131297242;
    public static final int alert_phone_silent_mode = 2131297243;
    public static final int alert_nothing_to_say = 2131297244;
    public static final int alert_already_played = 2131297245;
    public static final int alert_test_tts = 2131297246;
    public static final int high_chance_of_rain = 2131297247;
    public static final int active = 2131297248;
    public static final int inactive = 2131297249;
    public static final int next = 2131297250;
    /**
     * pref_display_desc is declared before pref_display_title and holds the lower value,
     * 2131297251 against 2131297252. pref_user_desc and pref_user_title, much earlier, follow the
     * same description-then-title order. Code pairing these by adding one to the title would land
     * on the field after the title instead.
     */
    public static final int pref_display_desc = 2131297251;
    public static final int pref_display_title = 2131297252;
    public static final int more_options = 2131297253;
    /**
     * The calendar fields from trigger_calendar_title to pick_calendar_only_busy run 2131297254 to
     * 2131297263. Four of them share the pick_calendar_hashtag_ prefix and event_hashtag sits
     * among them, so prefix and value range again do not coincide. The related
     * trigger_calendar_ring_alarm and trigger_calendar_time appear further down, at 2131297280 and
     * 2131297281.
     */
    public static final int trigger_calendar_title = 2131297254;
    public static final int pick_calendar_hashtag_title = 2131297255;
    public static final int pick_calendar_hint = 2131297256;
    public static final int event_hashtag = 2131297257;
    public static final int pick_calendar_hashtag_spinner_title = 2131297258;
    public static final int pick_calendar_hashtag_help = 2131297259;
    public static final int pick_calendar_hashtag_invalid = 2131297260;
    public static final int pick_calendar_select_calendar = 2131297261;
    public static final int pick_calendar_all_calendars = 2131297262;
    public static final int pick_calendar_only_busy = 2131297263;
    public static final int settings_advanced_title = 2131297264;
    public static final int settings_advanced_description = 2131297265;
    public static final int settings_weather_autodetect_location_title = 2131297266;
    public static final int settings_weather_autodetect_location_description = 2131297267;
    public static final int settings_weather_enter_location = 2131297268;
    public static final int alert_weather_location_invalid = 2131297269;
    /**
     * The unsuffixed dismiss_alarm, dismissing_alarm and snoozing_alarm are 2131297270 to
     * 2131297272. For dismiss_alarm there are also eleven suffixed fields, but dismissing_alarm
     * and snoozing_alarm have suffixed fields for only five suffixes. These three constants are
     * therefore the only ones on their stems without any suffix.
     */
    public static final int dismiss_alarm = 2131297270;
    public static final int dismissing_alarm = 2131297271;
    public static final int snoozing_alarm = 2131297272;
    /**
     * The five rule-action fields from the action title to the run entry take 2131297273 to
     * 2131297277. They come in the order toggle status, disable, enable and run. As with every
     * field here, the order is only in the literals; nothing reads or enforces it.
     */
    public static final int tasker_rule_action_title = 2131297273;
    public static final int tasker_rule_toggle_status = 2131297274;
    public static final int tasker_rule_disable = 2131297275;
    public static final int tasker_rule_enable = 2131297276;
    public static final int tasker_rule_run = 2131297277;
    public static final int thank_you = 2131297278;
    public static final int all_translators = 2131297279;
    public static final int trigger_calendar_ring_alarm = 2131297280;
    public static final int trigger_calendar_time = 2131297281;
    public static final int before = 2131297282;
    public static final int after = 2131297283;
    /**
     * share_title and share_body are 2131297285 and 2131297286, while menu_share, declared after
     * them, is 2131297284. So the values around here read 2131297283 for after, then 85, 86, 84
     * and 87 in the last digits. menu_unlock_features continues at 2131297287, and the rising
     * order resumes from there.
     */
    public static final int share_title = 2131297285;
    public static final int share_body = 2131297286;
    public static final int menu_share = 2131297284;
    public static final int menu_unlock_features = 2131297287;
    public static final int share_app_on_site = 2131297288;
    public static final int share_the_following = 2131297289;
    public static final int share_app_success = 2131297290;
    public static final int share_app_error = 2131297291;
    /**
     * The feature, unlicensed dialog and button fields run 2131297292 to 2131297299. The three
     * buttons, buy, retry and quit, are consecutive. The unlicensed dialog has two body variants,
     * a first and a retry form, and the caller must pick between them; no field here encodes which
     * one applies.
     */
    public static final int feature_remove_ads_title = 2131297292;
    public static final int feature_remove_ads_subtitle = 2131297293;
    public static final int unlicensed_dialog_title = 2131297294;
    public static final int unlicensed_dialog_body = 2131297295;
    public static final int unlicensed_dialog_retry_body = 2131297296;
    public static final int buy_button = 2131297297;
    public static final int retry_button = 2131297298;
    public static final int quit_button = 2131297299;
    public static final int alert_daylight_saving = 2131297300;
    public static final int music = 2131297301;
    public static final int ring_option_continue_playing = 2131297302;
    public static final int ring_option_continue_playing_short = 2131297303;
    /**
     * The three dismiss_option_ fields, glowpad, buttons and math_puzzle, are 2131297304 to
     * 2131297306. They are followed by wizard_item_select_dismiss_options at 2131297307, which is
     * not part of the dismiss_option_ prefix group.
     */
    public static final int dismiss_option_glowpad = 2131297304;
    public static final int dismiss_option_buttons = 2131297305;
    public static final int dismiss_option_math_puzzle = 2131297306;
    public static final int wizard_item_select_dismiss_options = 2131297307;
    public static final int pref_log_user_comments_hint = 2131297308;
    public static final int alert_media_select_not_found = 2131297309;
    public static final int stop_create_alarm_from_calendar_title = 2131297310;
    public static final int stop_create_alarm_from_calendar_description = 2131297311;
    /**
     * how_it_works and the two help_umbrella_ steps take 2131297312 to 2131297314. The step number
     * is part of each field name and the two values are consecutive, but no field holds a step
     * count. A caller must know there are two steps, named step1 and step2.
     */
    public static final int how_it_works = 2131297312;
    public static final int help_umbrella_step1 = 2131297313;
    public static final int help_umbrella_step2 = 2131297314;
    public static final int wizard_alert_options_title = 2131297315;
    public static final int wizard_alert_options_edit_title = 2131297316;
    /**
     * The alert_option_ fields for speak, vibrate, ring and display message are 2131297317 to
     * 2131297320, followed by alert_option_select_all. Earlier alert_option_ fields,
     * speak_after_title at 2131297070 and remember_my_selection at 2131297147, lie well outside
     * this run.
     */
    public static final int alert_option_speak_title = 2131297317;
    public static final int alert_option_vibrate_title = 2131297318;
    public static final int alert_option_ring_title = 2131297319;
    public static final int alert_option_display_message_title = 2131297320;
    public static final int alert_option_select_all = 2131297321;
    public static final int wizard_item_talk_if_options_always = 2131297322;
    public static final int wizard_item_talk_if_options = 2131297323;
    /**
     * umbrella holds 2131297324, the highest value in the class. Any field added with a larger
     * literal keeps within int range only up to 2147483647. The headroom above this field is
     * therefore 2147483647 minus 2131297324, which is 16186323, before a literal would exceed what
     * an int can hold.
     */
    public static final int umbrella = 2131297324;


}
