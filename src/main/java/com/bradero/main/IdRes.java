/*
 * Publishes six named int identifiers; only main_debug and new_action are initialized inline as
 * compile-time constants, and the other four are blank finals set by the static block.
 */
package com.bradero.main;

public final class IdRes {
	public static final int add_rule;
	public static final int main;
	public static final int main_debug = 2131755010;
    public static final int manage_places;
    public static final int new_action = 2131755013;
    public static final int twofortyfouram_locale_help_save_dontsave;

    static {
        add_rule = 2131755008;
        main = 2131755009;
        manage_places = 2131755012;
        twofortyfouram_locale_help_save_dontsave = 2131755014;
    }
}
