/*
 * View ID constants, held as compile-time ints copied into using code. All 74 values are distinct,
 * but declaration order does not follow value order: the first entry, DateTimePicker, is higher
 * than every abs__ entry below it.
 */
package co.dalbeto.libwizardpager;

public final class IdRes {
    /**
     * DateTimePicker, DatePicker and TimePicker take three consecutive values, 2131165375 to
     * 2131165377.
     */
    public static final int DateTimePicker = 2131165375;
	public static final int DatePicker = 2131165376;
	public static final int TimePicker = 2131165377;
	public static final int button_pick_date = 2131165345;
	public static final int button_pick_time = 2131165346;
	/**
	 * editTextNumRepeat, layout_repeat, repeat_days, spinnerTypeRepeat, text_view_repeat_type and
	 * extra_info_repeat fill 2131165350 to 2131165355 without gaps, though they are declared in a
	 * different order and editTextInput sits among them with a much lower value.
	 */
	public static final int editTextNumRepeat = 2131165352;
	public static final int editTextInput = 2131165275;
	public static final int layout_repeat = 2131165351;
	public static final int repeat_days = 2131165355;
	public static final int spinnerTypeRepeat = 2131165350;
	public static final int text_view_repeat_type = 2131165353;
	public static final int extra_info_repeat = 2131165354;
	public static final int reminder = 2131165318;
	public static final int title_edit = 2131165397;
	/**
	 * The abs__ ids occupy 2131165220 to 2131165225 and 2131165238 to 2131165271; edit_query, at
	 * 2131165260, is the one non-abs__ value inside the second range.
	 */
	public static final int abs__action_bar = 2131165254;
	public static final int abs__action_bar_container = 2131165253;
	public static final int abs__action_bar_subtitle = 2131165239;
	public static final int abs__action_bar_title = 2131165238;
	public static final int abs__action_context_bar = 2131165255;
	public static final int abs__action_menu_divider = 2131165222;
	public static final int abs__action_menu_presenter = 2131165223;
	public static final int abs__action_mode_bar = 2131165259;
	public static final int abs__action_mode_bar_stub = 2131165258;
	public static final int abs__action_mode_close_button = 2131165242;
	public static final int abs__activity_chooser_view_content = 2131165243;
	public static final int abs__checkbox = 2131165250;
	public static final int abs__content = 2131165256;
	public static final int abs__default_activity_button = 2131165246;
	public static final int abs__expand_activities_button = 2131165244;
	public static final int abs__home = 2131165220;
	public static final int abs__icon = 2131165248;
	public static final int abs__image = 2131165245;
	public static final int abs__imageButton = 2131165240;
	public static final int abs__list_item = 2131165247;
	public static final int abs__progress_circular = 2131165224;
	public static final int abs__progress_horizontal = 2131165225;
	public static final int abs__radio = 2131165251;
	public static final int abs__search_badge = 2131165262;
	public static final int abs__search_bar = 2131165261;
	public static final int abs__search_button = 2131165263;
	public static final int abs__search_close_btn = 2131165268;
	public static final int abs__search_edit_frame = 2131165264;
	public static final int abs__search_go_btn = 2131165270;
	public static final int abs__search_mag_icon = 2131165265;
	public static final int abs__search_plate = 2131165266;
	public static final int abs__search_src_text = 2131165267;
	public static final int abs__search_voice_btn = 2131165271;
	public static final int abs__shortcut = 2131165252;
	public static final int abs__split_action_bar = 2131165257;
	public static final int abs__submit_area = 2131165269;
	public static final int abs__textButton = 2131165241;
	public static final int abs__title = 2131165249;
	public static final int abs__up = 2131165221;
	public static final int edit_query = 2131165260;
	/**
	 * These nine ids and more_info_layout, the last entry, cover 2131165447 to 2131165456 with no
	 * gaps.
	 */
	public static final int description = 2131165451;
	public static final int your_name = 2131165449;
	public static final int your_email = 2131165450;
	public static final int imageWizard = 2131165453;
	public static final int checkBoxDoNotShow = 2131165452;
	public static final int title_options = 2131165455;
	public static final int deleteAfterComplete = 2131165456;
	public static final int button_additem = 2131165448;
	public static final int textViewRepeat = 2131165454;
	/**
	 * normal through disableHome take the consecutive values 2131165211 to 2131165219, and
	 * wrap_content sits just below them at 2131165210.
	 */
	public static final int normal = 2131165211;
	public static final int listMode = 2131165212;
	public static final int tabMode = 2131165213;
	public static final int useLogo = 2131165214;
	public static final int showHome = 2131165215;
	public static final int homeAsUp = 2131165216;
	public static final int showTitle = 2131165217;
	public static final int showCustom = 2131165218;
	public static final int disableHome = 2131165219;
	public static final int wrap_content = 2131165210;
	public static final int more_info_layout = 2131165447;
}
