/*
 * Holds named int identifiers: eleven action_calendar_text_ suffixed variants, snooze fields and
 * fields named for time units. Values given inline are compile-time constants, and the rest are
 * blank finals filled by the static block.
 */
package com.bradero.main;

public final class StringRes {
    /**
     * The suffixed variants run from 2131689478 to 2131689488 in steps of one;
     * action_calendar_text itself sits at 2131689491, after the two snooze values.
     */
    public static final int action_calendar_text_en = 2131689478;
    public static final int action_calendar_text_pt = 2131689479;
    public static final int action_calendar_text_fr = 2131689480;
    public static final int action_calendar_text_hu = 2131689481;
    public static final int action_calendar_text_de = 2131689482;
    public static final int action_calendar_text_sv = 2131689483;
    public static final int action_calendar_text_it = 2131689484;
    public static final int action_calendar_text_es = 2131689485;
    public static final int action_calendar_text_fi = 2131689486;
    public static final int action_calendar_text_ro = 2131689487;
    public static final int action_calendar_text_tr = 2131689488;
    public static final int snooze_picker_label;
    public static final int snooze_duration;
    public static final int action_calendar_text = 2131689491;
    public static final int action_calendar_text_future;
    public static final int minutes;
    public static final int hours;
    public static final int days;
    public static final int weeks;
    public static final int months;
    public static final int years;

    static {
        action_calendar_text_future = 2131689492;
        days = 2131689474;
        hours = 2131689473;
        minutes = 2131689472;
        months = 2131689476;
        snooze_duration = 2131689490;
        snooze_picker_label = 2131689489;
        weeks = 2131689475;
        years = 2131689477;
    }
}
