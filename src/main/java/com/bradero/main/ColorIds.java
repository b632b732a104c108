/*
 * Holds 99 public int constants that name colors by id. The values run from 2131427328 to
 * 2131427426, each one higher than the field before it, so declaration order matches value order
 * and no value repeats. All are compile-time constants that javac inlines into readers, so
 * changing one means recompiling those readers. A new field keeps the run unbroken only if it is
 * added at the end with 2131427427.
 */
package com.bradero.main;

/**
 * Auto generated color name holder class
 */
public final class ColorIds {

	/**
	 * transparent is the lowest value. md__transparent and transparent_black are separate fields
	 * with their own values, 2131427381 and 2131427348, and do not share this one.
	 */
	public static final int transparent = 2131427328;
	public static final int default_text_color_holo_dark = 2131427329;
	public static final int default_text_color_holo_dark_disabled = 2131427330;
	public static final int default_divider_color_dark = 2131427331;
	public static final int default_button_background_dark = 2131427332;
	public static final int default_button_background_pressed_dark = 2131427333;
	public static final int default_keyboard_indicator_color_dark = 2131427334;
	public static final int default_text_color_holo_light = 2131427335;
	public static final int default_text_color_holo_light_disabled = 2131427336;
	public static final int default_divider_color_light = 2131427337;
	public static final int default_button_background_light = 2131427338;
	public static final int default_button_background_pressed_light = 2131427339;
	public static final int default_keyboard_indicator_color_light = 2131427340;
	public static final int white = 2131427341;
	public static final int circle_background = 2131427342;
	public static final int line_background = 2131427343;
	public static final int ampm_text_color = 2131427344;
	public static final int done_text_color_normal = 2131427345;
	public static final int done_text_color_disabled = 2131427346;
	public static final int numbers_text_color = 2131427347;
	/**
	 * transparent_black (2131427348) and transparentBlack (2131427398) differ only in naming style
	 * but are 50 apart, so choosing the wrong one gives a different id.
	 */
	public static final int transparent_black = 2131427348;
	public static final int blue = 2131427349;
	public static final int darker_blue = 2131427350;
	public static final int date_picker_text_normal = 2131427351;
	public static final int calendar_header = 2131427352;
	public static final int date_picker_view_animator = 2131427353;
	public static final int calendar_selected_date_text = 2131427354;
	/**
	 * The md__ prefix is split: md__defaultBackground is here at 2131427355 and md__transparent is
	 * at 2131427381, with unrelated names between them.
	 */
	public static final int md__defaultBackground = 2131427355;
	/**
	 * The abs__ prefix appears in two runs, 2131427356 to 2131427361 here and 2131427416 to
	 * 2131427419 further down, so grouping by prefix does not follow value order.
	 */
	public static final int abs__background_holo_dark = 2131427356;
	public static final int abs__background_holo_light = 2131427357;
	public static final int abs__bright_foreground_holo_dark = 2131427358;
	public static final int abs__bright_foreground_holo_light = 2131427359;
	public static final int abs__bright_foreground_disabled_holo_dark = 2131427360;
	public static final int abs__bright_foreground_disabled_holo_light = 2131427361;
	/**
	 * The four step_pager_ tab colors take consecutive values 2131427362 to 2131427365 in the
	 * order previous, selected, selected_last, next.
	 */
	public static final int step_pager_previous_tab_color = 2131427362;
	public static final int step_pager_selected_tab_color = 2131427363;
	public static final int step_pager_selected_last_tab_color = 2131427364;
	public static final int step_pager_next_tab_color = 2131427365;
	public static final int review_green = 2131427366;
	public static final int text_light = 2131427367;
	public static final int transparent_white = 2131427368;
	public static final int clock_dark_gray = 2131427369;
	public static final int clock_black = 2131427370;
	/**
	 * The eight common_signin_btn_ text states run from 2131427371 to 2131427378, dark before
	 * light, each in the order default, pressed, disabled, focused. common_signin_btn_text_dark
	 * and common_signin_btn_text_light sit apart at 2131427420 and 2131427421.
	 */
	public static final int common_signin_btn_dark_text_default = 2131427371;
	public static final int common_signin_btn_dark_text_pressed = 2131427372;
	public static final int common_signin_btn_dark_text_disabled = 2131427373;
	public static final int common_signin_btn_dark_text_focused = 2131427374;
	public static final int common_signin_btn_light_text_default = 2131427375;
	public static final int common_signin_btn_light_text_pressed = 2131427376;
	public static final int common_signin_btn_light_text_disabled = 2131427377;
	public static final int common_signin_btn_light_text_focused = 2131427378;
	public static final int common_signin_btn_default_background = 2131427379;
	public static final int common_action_bar_splitter = 2131427380;
	public static final int md__transparent = 2131427381;
	public static final int line_shadowy_effect = 2131427382;
	public static final int notification_template_icon_bg = 2131427383;
	public static final int background_disabled = 2131427384;
	public static final int background_white = 2131427385;
	public static final int background_blue = 2131427386;
	public static final int background_holo = 2131427387;
	public static final int blue_mindme_logo = 2131427388;
	public static final int green_subitem_weather_1 = 2131427389;
	public static final int green_subitem_weather_2 = 2131427390;
	public static final int red_subitem_calendar = 2131427391;
	public static final int ampm_off = 2131427392;
	public static final int ampm_on = 2131427393;
	public static final int time_text_color = 2131427394;
	public static final int screen_saver_color = 2131427395;
	public static final int screen_saver_dim_color = 2131427396;
	public static final int action_bar_button_text_color = 2131427397;
	public static final int transparentBlack = 2131427398;
	public static final int black = 2131427399;
	public static final int blackish = 2131427400;
	public static final int blackish_trans = 2131427401;
	public static final int whitish = 2131427402;
	public static final int red = 2131427403;
	/**
	 * The grey fields run from 2131427404 to 2131427408. They exclude clock_gray and
	 * clock_dark_gray, which use the other spelling.
	 */
	public static final int grey = 2131427404;
	public static final int grey_background_holo = 2131427405;
	public static final int dark_grey = 2131427406;
	public static final int darker_grey = 2131427407;
	public static final int darkish_grey = 2131427408;
	/**
	 * The clock_ colors are also split: clock_dark_gray and clock_black are at 2131427369 and
	 * 2131427370, and clock_red through clock_blue are at 2131427410 to 2131427413.
	 */
	public static final int alarm_whiteish = 2131427409;
	public static final int clock_red = 2131427410;
	public static final int clock_white = 2131427411;
	public static final int clock_gray = 2131427412;
	public static final int clock_blue = 2131427413;
	public static final int notification_bg = 2131427414;
	public static final int alarm_selected_color = 2131427415;
	public static final int abs__primary_text_disable_only_holo_dark = 2131427416;
	public static final int abs__primary_text_disable_only_holo_light = 2131427417;
	public static final int abs__primary_text_holo_dark = 2131427418;
	public static final int abs__primary_text_holo_light = 2131427419;
	public static final int common_signin_btn_text_dark = 2131427420;
	public static final int common_signin_btn_text_light = 2131427421;
	/**
	 * date_picker_selector and date_picker_year_selector (2131427422, 2131427423) are separate
	 * from date_picker_text_normal and date_picker_view_animator at 2131427351 and 2131427353.
	 */
	public static final int date_picker_selector = 2131427422;
	public static final int date_picker_year_selector = 2131427423;
	public static final int dialog_text_color_holo_dark = 2131427424;
	public static final int dialog_text_color_holo_light = 2131427425;
	/**
	 * done_text_color is the last and highest value, 2131427426. It is distinct from
	 * done_text_color_normal (2131427345) and done_text_color_disabled (2131427346).
	 */
	public static final int done_text_color = 2131427426;
}
