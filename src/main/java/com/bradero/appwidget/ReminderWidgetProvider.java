/*
 * Draws the add-reminder widget, whose background opens the NewQuickReminderWizard activity when
 * tapped. Each update builds one RemoteViews and applies it to every instance of this provider.
 */
package com.bradero.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bradero.main.LayoutRes;
import com.bradero.main.ViewIds;
import com.bradero.wizards.NewQuickReminderWizard;

public class ReminderWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ComponentName watchWidget = new ComponentName(context, ReminderWidgetProvider.class);
        // Updating by ComponentName applies the same views to every widget of this provider, not
        // only to the ids in appWidgetIds.
        appWidgetManager.updateAppWidget(watchWidget, createViews(context, appWidgetIds));
    }

    private RemoteViews createViews(Context context, int[] appWidgetIds) {
        Intent intent = new Intent(context, NewQuickReminderWizard.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras, not adding a new one per update.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the layout for the App Widget and attach an on-click listener to the background
        RemoteViews views = new RemoteViews(context.getPackageName(), LayoutRes.widget_layout_add_reminder);
        views.setOnClickPendingIntent(ViewIds.background, pendingIntent);

        return views;
    }
}
