/*
 * Stores and reloads each home-screen widget's type and saved entity id as preferences keyed by
 * the widget id, then redraws widgets from them. refreshWidgets loads each id's entry and picks a
 * layout by type: 1 uses the small alarm layout, 2 the medium layout and 3 the large layout. It
 * then starts AlarmWidgetUpdateService with the ids of the type 2 and 3 widgets. refreshAllWidgets
 * takes its ids from the "prefAppWidgetList" string-set preference.
 */
package com.bradero.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.MiscUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Info about an app widget in the home screen.
 * It contains a reference to the saved entity
 * and the widget type.
 *
 */
public class AppWidgetEntry {

    public final int widgetId;
    public final int type;
    /**
     * Boxed Long, while the constructor takes a primitive long, so it is never null when built
     * through the constructor.
     */
    public final Long savedId;

    public AppWidgetEntry(int widgetId, int type, long id) {
        this.widgetId = widgetId;
        this.type = type;
        this.savedId = id;
    }

    /**
     * With no stored preferences a widget loads as type 2 with saved id -1.
     */
    public static AppWidgetEntry load(int appWidgetId) {
        // Widget types: 1 simple, 2 medium (default), 3 large
        return new AppWidgetEntry(appWidgetId,
                AndroidUtils.getIntPref("prefAppWidgetTypeId_" + appWidgetId, 2),
                AndroidUtils.getLongPref("prefAppWidgetId_" + appWidgetId, -1L));
    }

    public void save() {
        // The keys must match those read in load, or a saved widget reloads with the defaults.
        AndroidUtils.setLongPref("prefAppWidgetId_" + widgetId, savedId);
        AndroidUtils.setIntPref("prefAppWidgetTypeId_" + widgetId, type);
    }

    public static void refreshWidget(Context context, int widgetId) {
        refreshWidgets(context, new int[]{widgetId});
    }

    public static void refreshAllWidgets(Context context) {
        Set<String> list = new HashSet<String>();
        // Widget ids are stored as strings; an empty set is the default when the preference is
        // absent.
        list = PrefsHelper.getStringSet(App.getPrefs(), "prefAppWidgetList", list);

        refreshWidgets(context, MiscUtils.toIntArray(list));
    }

    public static void refreshWidgets(Context context, int[] ids) {
        AppWidgetManager manager = AppWidgetManager.getInstance(App.getContext());
        Set<String> mediumWidgets = new HashSet<String>();

        // An entry whose type is not 1, 2 or 3 gets no layout update and is not passed to the
        // service.
        for (int appWidgetId : ids) {
            AppWidgetEntry entry = AppWidgetEntry.load(appWidgetId);
            if (entry.type == 1) {
                AlarmWidgetProvider.updateWidget(manager, App.getContext(), entry, LayoutRes.widget_layout_alarm);
            } else if (entry.type == 2 || entry.type == 3) {
                if (entry.type == 2) {
                    AlarmWidgetProvider.updateWidget(manager, App.getContext(), entry, LayoutRes.widget_layout_alarm_medium);
                } else if (entry.type == 3) {
                    AlarmWidgetProvider.updateWidget(manager, App.getContext(), entry, LayoutRes.widget_layout_alarm_large);
                }

                mediumWidgets.add(Integer.toString(appWidgetId));
            }
        }

        // Launch service to refresh medium and large size widgets
        Intent intent = new Intent(context, AlarmMediumWidgetProvider.AlarmWidgetUpdateService.class);
        // The service is started on every call, with an empty id array when no type 2 or 3 widget
        // was refreshed.
        Bundle bundle = new Bundle();
        bundle.putIntArray("app_widget_id", MiscUtils.toIntArray(mediumWidgets));
        intent.putExtras(bundle);
        context.startService(intent);
    }

}
