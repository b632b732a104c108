/*
 * Layout resource IDs held as compile-time int constants, copied into using code when it compiles.
 * Values are distinct and rise with declaration order.
 */
package co.dalbeto.libwizardpager;

public final class LayoutRes {
    /**
     * The abs__ layouts take consecutive values, one per line, from 2130903040 up to
     * abs__simple_dropdown_hint at 2130903060.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__list_menu_item_checkbox = 2130903050;
    public static final int abs__list_menu_item_icon = 2130903051;
    public static final int abs__list_menu_item_radio = 2130903052;
    public static final int abs__popup_menu_item_layout = 2130903053;
    public static final int abs__screen_action_bar = 2130903054;
    public static final int abs__screen_action_bar_overlay = 2130903055;
    public static final int abs__screen_simple = 2130903056;
    public static final int abs__screen_simple_overlay_action_mode = 2130903057;
    public static final int abs__search_dropdown_item_icons_2line = 2130903058;
    public static final int abs__search_view = 2130903059;
    public static final int abs__simple_dropdown_hint = 2130903060;
    /**
     * After a gap, date_time_dialog and day_button are adjacent, as are the seven fragment_page
     * layouts from 2130903132 to 2130903138.
     */
    public static final int date_time_dialog = 2130903108;
    public static final int day_button = 2130903109;
    public static final int fragment_page = 2130903132;
    public static final int fragment_page_custom_childs = 2130903133;
    public static final int fragment_page_customer_info = 2130903134;
    public static final int fragment_page_intro = 2130903135;
    public static final int fragment_page_reminder = 2130903136;
    public static final int fragment_page_text = 2130903137;
    public static final int fragment_page_time = 2130903138;
    /**
     * list_item_review and the two spinner layouts continue upward with gaps; the spinner pair is
     * adjacent.
     */
    public static final int list_item_review = 2130903158;
    public static final int sherlock_spinner_dropdown_item = 2130903174;
    public static final int sherlock_spinner_item = 2130903175;
}
