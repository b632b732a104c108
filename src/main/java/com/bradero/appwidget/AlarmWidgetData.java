/*
 * Gathers, once in the constructor, every value an alarm widget row shows for one rule: next-run
 * day and time text, the trigger title, the icon, and a letter and colour for each weekday. The
 * weekday letters come from the default locale's short weekday names, and each weekday's colour is
 * black when the rule's time trigger includes that day and grey otherwise. The two visibility
 * fields are exact complements, so a row shows either the one-time area or the repeat area and
 * never both. The non-final text, badge and colour fields are not set here and keep Java defaults
 * until a caller assigns them.
 */
package com.bradero.appwidget;

import android.content.Context;
import android.view.View;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.ColorIds;
import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.SpeechTextUtils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Class to contain view data for an alarm widget in the
 * appwidget.
 *
 */
public class AlarmWidgetData {

    public final long ruleId;
    public final String triggerTitle;

    public final String formattedDate;
    public final String calendarEventText;
    public final String sunLetter;
    public final String monLetter;
    public final String tueLetter;
    public final String wedLetter;
    public final String thuLetter;
    public final String friLetter;
    public final String satLetter;
    public final int sunColor;
    public final int monColor;
    public final int tueColor;
    public final int wedColor;
    public final int thuColor;
    public final int friColor;
    public final int satColor;
    /**
     * GONE or VISIBLE; the opposite of repeatVisibility for every trigger.
     */
    final int oneTimeVisibility;
    final int repeatVisibility;
    public final int iconRes;
    final int statusColor;
    /**
     * These fields stay null or 0 after construction; only code outside the constructor fills
     * them.
     */
    public String subtitle;
    public String label;
    public String labelExtra;
    public String badgeText;
    public int badgeVisibility;
    public String detailText;
    int titleColor;
    int detailColor;
    int detailVisibility;

    /**
     * Every derived value comes from the single TriggerBundleStore returned by
     * rule.getTimeTrigger(), and the helper methods below are called on it in turn.
     */
    public AlarmWidgetData(Context context, Rule rule) {
        ruleId = rule.getId();
        TriggerBundleStore timeTrigger = rule.getTimeTrigger();
        calendarEventText = calendarEventText(context, timeTrigger);
        formattedDate = formattedDate(context, timeTrigger);
        triggerTitle = triggerTitle(context, timeTrigger);
        iconRes = alarmIcon(rule.isEnabled());
        oneTimeVisibility = oneTimeVisibility(context, timeTrigger);
        repeatVisibility = repeatVisibility(context, timeTrigger);
        statusColor = rule.isEnabled() ? ColorIds.black : ColorIds.grey;

        // getShortWeekdays is indexed by the Calendar day constants (SUNDAY is 1, SATURDAY is 7,
        // index 0 is empty), so the constants index it directly; charAt(0) keeps only the first
        // character of each name.
        String[] shortWeekDays = new java.text.DateFormatSymbols().getShortWeekdays();
        sunLetter = Character.toString(shortWeekDays[Calendar.SUNDAY].charAt(0));
        monLetter = Character.toString(shortWeekDays[Calendar.MONDAY].charAt(0));
        tueLetter = Character.toString(shortWeekDays[Calendar.TUESDAY].charAt(0));
        wedLetter = Character.toString(shortWeekDays[Calendar.WEDNESDAY].charAt(0));
        thuLetter = Character.toString(shortWeekDays[Calendar.THURSDAY].charAt(0));
        friLetter = Character.toString(shortWeekDays[Calendar.FRIDAY].charAt(0));
        satLetter = Character.toString(shortWeekDays[Calendar.SATURDAY].charAt(0));

        // DaysOfWeek.indexByDay translates a Calendar day constant into its position in this
        // boolean array, so the array's own order does not have to match Calendar's numbering.
        boolean[] days = timeTrigger.getWeekdays().toBooleanArray();
        sunColor = days[DaysOfWeek.indexByDay.get(Calendar.SUNDAY)] ? ColorIds.black : ColorIds.grey;
        monColor = days[DaysOfWeek.indexByDay.get(Calendar.MONDAY)] ? ColorIds.black : ColorIds.grey;
        tueColor = days[DaysOfWeek.indexByDay.get(Calendar.TUESDAY)] ? ColorIds.black : ColorIds.grey;
        wedColor = days[DaysOfWeek.indexByDay.get(Calendar.WEDNESDAY)] ? ColorIds.black : ColorIds.grey;
        thuColor = days[DaysOfWeek.indexByDay.get(Calendar.THURSDAY)] ? ColorIds.black : ColorIds.grey;
        friColor = days[DaysOfWeek.indexByDay.get(Calendar.FRIDAY)] ? ColorIds.black : ColorIds.grey;
        satColor = days[DaysOfWeek.indexByDay.get(Calendar.SATURDAY)] ? ColorIds.black : ColorIds.grey;
    }

    public String calendarEventText(Context context, TriggerBundleStore timeTrigger) {
        // Without a next run the "no events" string is shown; otherwise the formatted day of
        // getDateToRun() is shown with its first letter capitalized.
        return timeTrigger.hasNextRun(context) ? SpeechTextUtils.capitalize(AlarmTimeUtils.formatAlarmDay(context, timeTrigger.getDateToRun())) : context.getString(StringResources.action_calendar_no_events);
    }

    public String formattedDate(Context context, TriggerBundleStore timeTrigger) {
        // The time is formatted with the device's time format from AndroidUtils, and "-" stands in
        // when there is no next run.
        return timeTrigger.hasNextRun(context) ? AndroidUtils.getTimeFormat(context).format(timeTrigger.getDateToRun().toDate()) : "-";
    }

    public String triggerTitle(Context context, TriggerBundleStore timeTrigger) {
        return timeTrigger.getShortDescription();
    }

    public int repeatVisibility(Context context, TriggerBundleStore timeTrigger) {
        // Hidden for a non-repeating trigger and for one that repeats EVERY_DAY, shown for any
        // other repeating interval; for example, a weekly repeat gives VISIBLE here and GONE from
        // oneTimeVisibility.
        return (!timeTrigger.isRepeating() || (timeTrigger.isRepeating() && timeTrigger.getIntervalType() == IntervalType.EVERY_DAY)) ? View.GONE : View.VISIBLE;
    }

    public int oneTimeVisibility(Context context, TriggerBundleStore timeTrigger) {
        // Uses the same condition as repeatVisibility with the results swapped.
        return (!timeTrigger.isRepeating() || (timeTrigger.isRepeating() && timeTrigger.getIntervalType() == IntervalType.EVERY_DAY)) ? View.VISIBLE : View.GONE;
    }

    public int alarmIcon(boolean enabled) {
        return enabled ? DrawableIds.ic_widget_alarm : DrawableIds.ic_widget_alarm_disabled;
    }
}
