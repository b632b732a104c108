/*
 * Color resource IDs held as compile-time int constants, so each value is copied into using code
 * when that code compiles, and a changed value reaches callers only after they are recompiled.
 * Every value in the class is distinct, and declaration order does not follow value order.
 */
package co.dalbeto.libwizardpager;

public final class ColorRes {
    public static final int abs__background_holo_dark = 2131427356;
    public static final int abs__background_holo_light = 2131427357;
    public static final int abs__bright_foreground_disabled_holo_dark = 2131427360;
    public static final int abs__bright_foreground_disabled_holo_light = 2131427361;
    public static final int abs__bright_foreground_holo_dark = 2131427358;
    public static final int abs__bright_foreground_holo_light = 2131427359;
    public static final int abs__primary_text_disable_only_holo_dark = 2131427416;
    public static final int abs__primary_text_disable_only_holo_light = 2131427417;
    public static final int abs__primary_text_holo_dark = 2131427418;
    public static final int abs__primary_text_holo_light = 2131427419;
    public static final int review_green = 2131427366;
    public static final int step_pager_next_tab_color = 2131427365;
    public static final int step_pager_previous_tab_color = 2131427362;
    public static final int step_pager_selected_last_tab_color = 2131427364;
    public static final int step_pager_selected_tab_color = 2131427363;
    public static final int text_light = 2131427367;
    public static final int transparent = 2131427328;
    public static final int transparent_white = 2131427368;
	/**
	 * clock_dark_gray and clock_black continue upward from transparent_white, one apart each.
	 */
	public static final int clock_dark_gray = 2131427369;
	public static final int clock_black = 2131427370;
}
