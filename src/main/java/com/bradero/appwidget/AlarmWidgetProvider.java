/*
 * Draws the small alarm widget and keeps the list of placed widget ids in preferences. onUpdate
 * adds the new ids to "prefAppWidgetList", saves a default AppWidgetEntry for ids without one,
 * commits, then has AppWidgetEntry.refreshWidgets draw those ids. onDeleted removes the ids and
 * both of their per-widget keys. findAlarmRule chooses the rule and createViews fills the views
 * all three layouts share; the medium and large update service calls both, and subclasses change
 * only getWidgetType.
 */
package com.bradero.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.RemoteViews;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutRes;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.wizards.NewQuickAlarmWizard;

import java.util.HashSet;
import java.util.Set;

/**
 * The small alarm widget: the alarm's time and day. The alarm is the rule saved for the widget or,
 * when none is, the next alarm to ring. The widget ids are kept in "prefAppWidgetList", which
 * AppWidgetEntry.refreshAllWidgets redraws.
 */
public class AlarmWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A mutable copy, so the new ids can be added before the set is written back through the
        // editor.
        Set<String> widgetList = new HashSet<String>(PrefsHelper.getStringSet(App.getPrefs(),
                "prefAppWidgetList", new HashSet<String>()));

        // A widget placed without a saved entry gets this provider's type.
        for (int appWidgetId : appWidgetIds) {
            widgetList.add(Integer.toString(appWidgetId));
            if (!App.getPrefs().contains("prefAppWidgetTypeId_" + appWidgetId)) {
                // The entry starts with savedId -1, so findAlarmRule falls back to the next alarm.
                // Ids that already have a type key keep their entry, so a repeated update never
                // resets a chosen rule or type.
                new AppWidgetEntry(appWidgetId, getWidgetType(), -1L).save();
            }
        }

        SharedPreferences.Editor editor = App.getPrefs().edit();
        PrefsHelper.putStringSet(editor, "prefAppWidgetList", widgetList);
        // Committed before the redraw, so the list holds the new ids by the time refreshWidgets
        // runs.
        editor.commit();

        // Only the ids in this update are redrawn, not every widget in the list.
        AppWidgetEntry.refreshWidgets(context, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Set<String> widgetList = new HashSet<String>(PrefsHelper.getStringSet(App.getPrefs(),
                "prefAppWidgetList", new HashSet<String>()));

        SharedPreferences.Editor editor = App.getPrefs().edit();
        for (int appWidgetId : appWidgetIds) {
            widgetList.remove(Integer.toString(appWidgetId));
            // Both per-widget keys go, so if the same id is placed again, onUpdate finds no type
            // key and saves a fresh default entry.
            editor.remove("prefAppWidgetId_" + appWidgetId);
            editor.remove("prefAppWidgetTypeId_" + appWidgetId);
        }
        PrefsHelper.putStringSet(editor, "prefAppWidgetList", widgetList);
        editor.commit();
    }

    /**
     * Widget types: 1 simple, 2 medium, 3 large (see AppWidgetEntry).
     */
    protected int getWidgetType() {
        return 1;
    }

    public static void updateWidget(AppWidgetManager manager, Context context, AppWidgetEntry entry, int layoutRes) {
        // Sends only the shared views; on the medium and large layouts this adds no weather or
        // event.
        manager.updateAppWidget(entry.widgetId, createViews(context, entry, layoutRes));
    }

    /**
     * The views every alarm layout shares; the medium and large layouts also show the label and
     * the repetition. Without an alarm the widget offers to add one.
     */
    static RemoteViews createViews(Context context, AppWidgetEntry entry, int layoutRes) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutRes);
        Rule rule = findAlarmRule(entry);

        // No alarm to show: the time reads "-", the date line offers to add an alarm, and a tap
        // opens NewQuickAlarmWizard.
        if (rule == null) {
            views.setImageViewResource(ViewIds.image_alarm, DrawableIds.ic_widget_alarm_disabled);
            views.setTextViewText(ViewIds.text_time, "-");
            views.setTextViewText(ViewIds.text_date, context.getString(StringResources.add_alarm_button));
            Intent intent = new Intent(context, NewQuickAlarmWizard.class);
            views.setOnClickPendingIntent(ViewIds.background, PendingIntent.getActivity(context,
                    entry.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            // Only the small layout lacks the label and repetition views; on the larger layouts
            // they are blanked so nothing is left showing for a missing alarm.
            if (layoutRes != LayoutRes.widget_layout_alarm) {
                views.setTextViewText(ViewIds.label, "");
                views.setViewVisibility(ViewIds.text_repeat, View.GONE);
                views.setViewVisibility(ViewIds.repeat_weekdays, View.GONE);
            }
            return views;
        }

        // AlarmWidgetData works out the icon, time text, status color, date text, repetition text
        // and the weekday letters and colors from the rule.
        AlarmWidgetData data = new AlarmWidgetData(context, rule);
        Resources res = context.getResources();

        views.setImageViewResource(ViewIds.image_alarm, data.iconRes);
        views.setTextViewText(ViewIds.text_time, data.formattedDate);
        views.setTextColor(ViewIds.text_time, res.getColor(data.statusColor));
        views.setTextViewText(ViewIds.text_date, data.calendarEventText);

        if (layoutRes != LayoutRes.widget_layout_alarm) {
            // The cast holds because findAlarmRule returns only rules that have an ALARM action.
            ActionAlarm alarm = (ActionAlarm) rule.getActionOfType(ActionType.ALARM);
            views.setTextViewText(ViewIds.label, alarm.getLabel());

            views.setTextViewText(ViewIds.text_repeat, data.triggerTitle);
            // The repetition text and the weekday row share one visibility, so they are shown or
            // hidden together.
            views.setViewVisibility(ViewIds.text_repeat, data.repeatVisibility);

            views.setViewVisibility(ViewIds.repeat_weekdays, data.repeatVisibility);
            setWeekday(views, res, ViewIds.text_weekday_sun, data.sunLetter, data.sunColor);
            setWeekday(views, res, ViewIds.text_weekday_mon, data.monLetter, data.monColor);
            setWeekday(views, res, ViewIds.text_weekday_tue, data.tueLetter, data.tueColor);
            setWeekday(views, res, ViewIds.text_weekday_wed, data.wedLetter, data.wedColor);
            setWeekday(views, res, ViewIds.text_weekday_thu, data.thuLetter, data.thuColor);
            setWeekday(views, res, ViewIds.text_weekday_fri, data.friLetter, data.friColor);
            setWeekday(views, res, ViewIds.text_weekday_sat, data.satLetter, data.satColor);
        }

        Intent intent = new Intent(context, RuleListFragmentActivity.class);
        views.setOnClickPendingIntent(ViewIds.background, PendingIntent.getActivity(context,
                entry.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        return views;
    }

    /**
     * The rule saved for the widget if it still has an alarm, else the next active alarm rule.
     */
    static Rule findAlarmRule(AppWidgetEntry entry) {
        // A savedId of -1 means no rule was chosen for this widget.
        if (entry.savedId != -1) {
            Rule rule = App.getRuleManager().getRule(entry.savedId);
            // The saved rule is used only while it still exists, has an alarm action and has a
            // time trigger; otherwise the search falls through to upcoming rules.
            if (rule != null && rule.hasAction(ActionType.ALARM) && rule.getTimeTrigger() != null) {
                return rule;
            }
        }

        // Only the first 10 upcoming rules are searched. If none of them has both an alarm action
        // and a time trigger, the result is null even when a later rule would qualify.
        for (Rule rule : App.getRuleManager().getUpcomingRules(10)) {
            if (rule.hasAction(ActionType.ALARM) && rule.getTimeTrigger() != null) {
                return rule;
            }
        }
        return null;
    }

    private static void setWeekday(RemoteViews views, Resources res, int viewId, String letter, int color) {
        views.setTextViewText(viewId, letter);
        // color is a color resource id, resolved to a color value through res.getColor.
        views.setTextColor(viewId, res.getColor(color));
    }
}
