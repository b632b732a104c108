/*
 * Holds 108 public int constants that name dimensions by id. Together they fill 2131492864 to
 * 2131492971 with no gaps or repeats, but in two runs. The first 60 fields take 2131492912 to
 * 2131492971 and the last 48 take 2131492864 to 2131492911, so the lowest values are declared
 * last. Each is a compile-time constant that javac inlines into readers, which must be recompiled
 * after a value changes.
 */
package com.bradero.main;

/**
 * Auto generated dimension name holder class
 */
public final class DimenIds {

	/**
	 * The fifteen abs__ fields that open the first run are consecutive, from 2131492912 to
	 * 2131492926.
	 */
	public static final int abs__config_prefDialogWidth = 2131492912;
	public static final int abs__action_bar_default_height = 2131492913;
	public static final int abs__action_bar_icon_vertical_padding = 2131492914;
	public static final int abs__action_bar_title_text_size = 2131492915;
	public static final int abs__action_bar_subtitle_text_size = 2131492916;
	public static final int abs__action_bar_subtitle_top_margin = 2131492917;
	public static final int abs__action_bar_subtitle_bottom_margin = 2131492918;
	public static final int abs__action_button_min_width = 2131492919;
	public static final int abs__dropdownitem_text_padding_left = 2131492920;
	public static final int abs__dropdownitem_text_padding_right = 2131492921;
	public static final int abs__dropdownitem_icon_width = 2131492922;
	public static final int abs__search_view_text_min_width = 2131492923;
	public static final int abs__search_view_preferred_width = 2131492924;
	public static final int abs__dialog_min_width_major = 2131492925;
	public static final int abs__dialog_min_width_minor = 2131492926;
	/**
	 * step_pager_tab_width, step_pager_tab_height and step_pager_tab_spacing take 2131492927 to
	 * 2131492929, directly after the abs__ run.
	 */
	public static final int step_pager_tab_width = 2131492927;
	public static final int step_pager_tab_height = 2131492928;
	public static final int step_pager_tab_spacing = 2131492929;
	public static final int list_item_padding_left = 2131492930;
	public static final int list_item_padding_right = 2131492931;
	public static final int list_item_height_small = 2131492932;
	public static final int body_font_size = 2131492933;
	public static final int shadow_width = 2131492934;
	public static final int widget_margin = 2131492935;
	/**
	 * The widget_alarm_ sizes run from 2131492936 to 2131492944. widget_margin, just before them
	 * at 2131492935, does not carry that prefix.
	 */
	public static final int widget_alarm_width = 2131492936;
	public static final int widget_alarm_width_text = 2131492937;
	public static final int widget_alarm_width_image = 2131492938;
	public static final int widget_alarm_width_space = 2131492939;
	public static final int widget_alarm_height = 2131492940;
	public static final int widget_alarm_medium_height = 2131492941;
	public static final int widget_alarm_medium_width = 2131492942;
	public static final int widget_alarm_large_height = 2131492943;
	public static final int widget_alarm_large_width = 2131492944;
	/**
	 * activity_default_margin through activity_no_margin take 2131492945 to 2131492948.
	 */
	public static final int activity_default_margin = 2131492945;
	public static final int activity_horizontal_margin = 2131492946;
	public static final int activity_vertical_margin = 2131492947;
	public static final int activity_no_margin = 2131492948;
	/**
	 * Six notification_ sizes follow, at 2131492949 to 2131492954.
	 */
	public static final int notification_large_icon_width = 2131492949;
	public static final int notification_large_icon_height = 2131492950;
	public static final int notification_text_size = 2131492951;
	public static final int notification_title_text_size = 2131492952;
	public static final int notification_subtext_size = 2131492953;
	public static final int notification_icon_size = 2131492954;
	public static final int label_margin_big = 2131492955;
	public static final int label_margin_small = 2131492956;
	public static final int time_margin_right = 2131492957;
	public static final int time_margin_left = 2131492958;
	public static final int time_margin_bottom = 2131492959;
	public static final int time_margin_top = 2131492960;
	public static final int header_font_size = 2131492961;
	public static final int big_font_size = 2131492962;
	/**
	 * The seven glowpadview_ dimensions are consecutive, from 2131492963 to 2131492969, with
	 * outerring_diameter first and margin_right last.
	 */
	public static final int glowpadview_outerring_diameter = 2131492963;
	public static final int glowpadview_target_placement_radius = 2131492964;
	public static final int glowpadview_glow_radius = 2131492965;
	public static final int glowpadview_snap_margin = 2131492966;
	public static final int glowpadview_inner_radius = 2131492967;
	public static final int glowpadview_margin_bottom = 2131492968;
	public static final int glowpadview_margin_right = 2131492969;
	public static final int button_squared_size = 2131492970;
	/**
	 * space_between_buttons holds the highest value, 2131492971. A field added after it keeps the
	 * ids gap-free only if it takes 2131492972.
	 */
	public static final int space_between_buttons = 2131492971;
	/**
	 * The second run starts here with the lowest value, 2131492864. body_font_size above
	 * (2131492933) and body_font_padding below (2131492871) are far apart despite their similar
	 * names.
	 */
	public static final int medium_font_padding = 2131492864;
	public static final int medium_font_size = 2131492865;
	public static final int medium_font_size_hms = 2131492866;
	public static final int medium_font_size_header = 2131492867;
	public static final int medium_date_font_size = 2131492868;
	public static final int medium_expiration_font_size = 2131492869;
	public static final int label_font_size = 2131492870;
	public static final int body_font_padding = 2131492871;
	/**
	 * dialpad_font_size and dialpad_font_size_ampm are not adjacent: timer_padding_left sits
	 * between them, so the three hold 2131492872, 2131492873 and 2131492874.
	 */
	public static final int dialpad_font_size = 2131492872;
	public static final int timer_padding_left = 2131492873;
	public static final int dialpad_font_size_ampm = 2131492874;
	public static final int dialog_button_font_size = 2131492875;
	/**
	 * The tablet_dialpad_ variants (2131492876, 2131492877) sit apart from the plain dialpad_
	 * fields above them.
	 */
	public static final int tablet_dialpad_font_size = 2131492876;
	public static final int tablet_dialpad_font_size_ampm = 2131492877;
	public static final int date_viewpager_height = 2131492878;
	public static final int time_label_size = 2131492879;
	public static final int extra_time_label_margin = 2131492880;
	public static final int ampm_label_size = 2131492881;
	public static final int done_label_size = 2131492882;
	public static final int ampm_left_padding = 2131492883;
	public static final int separator_padding = 2131492884;
	public static final int header_height = 2131492885;
	public static final int footer_height = 2131492886;
	public static final int minimum_margin_sides = 2131492887;
	public static final int minimum_margin_top_bottom = 2131492888;
	public static final int picker_dimen = 2131492889;
	/**
	 * The date_picker_ dimensions are scattered within this run: component_width 2131492890,
	 * header_height 2131492891, view_animator_height 2131492893 and header_text_size 2131492902.
	 */
	public static final int date_picker_component_width = 2131492890;
	public static final int date_picker_header_height = 2131492891;
	public static final int selected_calendar_layout_height = 2131492892;
	public static final int date_picker_view_animator_height = 2131492893;
	public static final int done_button_height = 2131492894;
	public static final int month_list_item_header_height = 2131492895;
	public static final int month_day_label_text_size = 2131492896;
	public static final int day_number_select_circle_radius = 2131492897;
	public static final int month_select_circle_radius = 2131492898;
	public static final int selected_date_year_size = 2131492899;
	public static final int selected_date_day_size = 2131492900;
	public static final int selected_date_month_size = 2131492901;
	public static final int date_picker_header_text_size = 2131492902;
	public static final int month_label_size = 2131492903;
	public static final int day_number_size = 2131492904;
	public static final int year_label_height = 2131492905;
	public static final int year_label_text_size = 2131492906;
	public static final int dialog_height = 2131492907;
	public static final int left_side_width = 2131492908;
	public static final int month_list_item_padding = 2131492909;
	public static final int month_list_item_size = 2131492910;
	/**
	 * time_label_right_padding closes the second run at 2131492911, one below where the first run
	 * starts. time_label_size is separate, at 2131492879.
	 */
	public static final int time_label_right_padding = 2131492911;
}
