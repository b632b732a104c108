/*
 * Provides the medium widget type and an IntentService that redraws medium and large widgets off
 * the main thread. For each id in the intent's int[] extra, the service loads the stored
 * AppWidgetEntry and picks the large or medium layout from entry.type. It builds the shared views
 * through AlarmWidgetProvider.createViews, then adds the weather for the alarm's day and, for type
 * 3, the next calendar event. Each widget gets its own AppWidgetManager update as soon as its
 * views are complete.
 */
package com.bradero.appwidget;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.widget.RemoteViews;

import com.bradero.database.WeatherForecastDb;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.ViewIds;
import com.bradero.model.GeoPoint;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionCalendarEntries;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.services.location.LocationFinder;
import com.bradero.services.location.LocationUtils;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;

import org.joda.time.DateTime;

import java.util.List;

/**
 * The medium alarm widget: the small one plus the alarm's label, its repetition and the weather
 * of its day. AlarmWidgetUpdateService adds the weather (and, on the large widget, the next
 * calendar event) off the main thread.
 */
public class AlarmMediumWidgetProvider extends AlarmWidgetProvider {

    @Override
    protected int getWidgetType() {
        // Type 2 is what AlarmWidgetProvider.onUpdate saves for a medium widget placed without a
        // stored entry; the large subclass returns 3.
        return 2;
    }

    /**
     * Redraws the medium and large widgets whose ids come in the int[] extra "app_widget_id".
     */
    public static class AlarmWidgetUpdateService extends IntentService {

        public AlarmWidgetUpdateService() {
            super("AlarmWidgetUpdateService");
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // A null intent or a missing or empty extra ends the work without redrawing anything.
            int[] ids = intent == null ? null : intent.getIntArrayExtra("app_widget_id");
            if (ids == null || ids.length == 0) {
                return;
            }

            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            for (int appWidgetId : ids) {
                AppWidgetEntry entry = AppWidgetEntry.load(appWidgetId);
                // Only type 3 gets the large layout; every other type, 1 included, is drawn with
                // the medium one.
                int layoutRes = entry.type == 3 ? LayoutRes.widget_layout_alarm_large : LayoutRes.widget_layout_alarm_medium;

                RemoteViews views = AlarmWidgetProvider.createViews(this, entry, layoutRes);
                Rule rule = AlarmWidgetProvider.findAlarmRule(entry);
                // Picks the day whose forecast is shown. For an alarm due tomorrow at 07:00 that
                // is tomorrow; with no alarm rule, or none with a next run, it is today.
                DateTime day = rule != null && rule.getTimeTrigger().hasNextRun(this)
                        ? rule.getTimeTrigger().getDateToRun() : DateTime.now();

                // These run after createViews, so their visibility and text settings are added to
                // the same RemoteViews and override the layout's defaults.
                addWeather(views, day);
                if (entry.type == 3) {
                    addNextEvent(views);
                }

                manager.updateAppWidget(appWidgetId, views);
            }
        }

        /**
         * The stored forecast of the day, for the home address when one is set, else for the last
         * known location. Hidden when there is none.
         */
        private void addWeather(RemoteViews views, DateTime day) {
            TempMaxMinWeatherInfo forecast = null;

            Location location = null;
            // With a manual location only the stored home point is used; a zero point counts as
            // unset, leaves location null and so hides the weather.
            if (App.isManualLocation()) {
                GeoPoint home = LocationUtils.getHomeLocation(App.getPrefs());
                if (!home.isZero()) {
                    location = home.toLocation();
                }
            } else {
                // Any fix of the last day will do: stored forecasts match within 20 km.
                location = new LocationFinder(this).findLastKnownLocation(5000,
                        System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
            }

            if (location != null) {
                WeatherForecastDb db = new WeatherForecastDb();
                // A result of -1 means no stored weather record matches the location, and the
                // weather views are hidden.
                long weatherId = db.findWeatherId(location.getLatitude(), location.getLongitude());
                if (weatherId != -1) {
                    // The lookup key is the start of the day, so an alarm at 07:00 still finds
                    // that day's entry; only the first forecast of the list is shown.
                    List<TempMaxMinWeatherInfo> forecasts = db.getDailyForecasts(weatherId, day.withTimeAtStartOfDay());
                    if (!forecasts.isEmpty()) {
                        forecast = forecasts.get(0);
                    }
                }
            }

            // All three weather views are hidden together, so no partial weather block is left on
            // the widget.
            if (forecast == null) {
                views.setViewVisibility(ViewIds.image_weather, View.GONE);
                views.setViewVisibility(ViewIds.text_temp_max, View.GONE);
                views.setViewVisibility(ViewIds.text_temp_min, View.GONE);
                return;
            }

            // The views are made visible explicitly rather than relying on the layout's default.
            views.setViewVisibility(ViewIds.image_weather, View.VISIBLE);
            views.setViewVisibility(ViewIds.text_temp_max, View.VISIBLE);
            views.setViewVisibility(ViewIds.text_temp_min, View.VISIBLE);
            views.setImageViewResource(ViewIds.image_weather, forecast.getDrawableId());
            views.setTextViewText(ViewIds.text_temp_max, forecast.getTempMax() + "\u00b0");
            views.setTextViewText(ViewIds.text_temp_min, forecast.getTempMin() + "\u00b0");
        }

        /**
         * The next calendar event of the coming day, or the "no events" text.
         */
        private void addNextEvent(RemoteViews views) {
            String title = null;
            long begin = 0;

            // Below Ice Cream Sandwich the calendar is not queried, so title stays null and the
            // "no events" text shows.
            if (CompatHelper.HAS_ICE_CREAM_SANDWICH) {
                Cursor cursor = null;
                try {
                    // Only the first row of the cursor is read.
                    cursor = ActionCalendarEntries.queryInstances(DateTime.now(), App.getShortDelay());
                    // TITLE is column 0 and BEGIN column 7 of ActionCalendarEntries.INSTANCE_COLUMNS.
                    if (cursor != null && cursor.moveToFirst()) {
                        title = cursor.getString(0);
                        begin = cursor.getLong(7);
                    }
                } catch (Exception e) {
                    // Any failure is logged as a warning and treated as no event; the finally
                    // block closes the cursor on every path.
                    App.log("AlarmWidgetUpdateService - Could not read calendar events: " + e.getMessage(), LogType.LOG_TYPE_W);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // The choice rests on the title alone; begin keeps its 0 only when title is null, so
            // it is never formatted then.
            boolean hasEvent = title != null;
            views.setViewVisibility(ViewIds.text_event_none, hasEvent ? View.GONE : View.VISIBLE);
            views.setViewVisibility(ViewIds.text_event_time, hasEvent ? View.VISIBLE : View.GONE);
            views.setViewVisibility(ViewIds.text_event_description, hasEvent ? View.VISIBLE : View.GONE);
            if (hasEvent) {
                // begin holds epoch milliseconds and is shown in the time format AndroidUtils
                // picks for this context.
                views.setTextViewText(ViewIds.text_event_time, AndroidUtils.getTimeFormat(this).format(new DateTime(begin).toDate()));
                views.setTextViewText(ViewIds.text_event_description, title);
            }
        }
    }
}
