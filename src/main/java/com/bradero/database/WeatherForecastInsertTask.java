/*
 * Writes a downloaded forecast into the weather tables on a background thread. It reuses the
 * weather row of a location within 20 km that was updated in the last four days, as found by
 * findWeatherId, or otherwise inserts a new one. It then inserts or updates one daily row per
 * daily entry and one hourly row per hourly entry, each numbered from 1. Every write shares one
 * transaction, so any exception rolls them all back, and listener.refresh() runs on the UI thread
 * afterwards.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.WeatherForecast;

import java.util.HashMap;

class WeatherForecastInsertTask extends AsyncTask<WeatherForecast, Void, Void> {

    /**
     * This is the WeatherForecastDb helper, not an SQLiteDatabase; the task writes through its own
     * writable handle below.
     */
    final WeatherForecastDb db;
    private RefreshListener listener;

    public WeatherForecastInsertTask(WeatherForecastDb db, RefreshListener listener) {
        this.db = db;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(WeatherForecast... weatherForecasts) {
        long id;
        WeatherForecast weather = weatherForecasts[0];

        // This lookup runs before the transaction starts; -1 means no nearby recent row exists, so
        // a new parent row will be inserted.
        id = db.findWeatherId(weather.getLatitude(), weather.getLongitude());

        ContentValues values = new ContentValues();

        // Location and timezone columns are written only for a new row. An update keeps the
        // coordinates stored first, even when the new forecast is up to 20 km away.
        if (id < 0) {
            values.put("lat", weather.getLatitude().toString());
            values.put("lon", weather.getLongitude().toString());
            values.put("timezone", weather.getTimezone());
            values.put("timezone_offset", weather.getOffset().toString());
        }

        // The current time in seconds is scaled to milliseconds (1000 s gives 1,000,000), the unit
        // findWeatherId compares against.
        values.put("last_update", Long.valueOf(weather.getCurrently().getTime()) * 1000);
        values.put("summary", weather.getCurrently().getSummary());
        values.put("temperature", weather.getCurrently().getTemperature() != null ? weather.getCurrently().getTemperature().toString() : null);
        values.put("wind_speed", weather.getCurrently().getWindSpeed() != null ? weather.getCurrently().getWindSpeed().toString() : null);
        values.put("apparent_temperature", weather.getCurrently().getApparentTemperature() != null ? weather.getCurrently().getApparentTemperature().toString() : null);
        values.put("humidity", weather.getCurrently().getHumidity() != null ? weather.getCurrently().getHumidity().toString() : null);
        values.put("pressure", weather.getCurrently().getPressure() != null ? weather.getCurrently().getPressure().toString() : null);
        values.put("visibility", weather.getCurrently().getVisibility() != null ? weather.getCurrently().getVisibility().toString() : null);
        values.put("cloud_cover", weather.getCurrently().getCloudCover() != null ? weather.getCurrently().getCloudCover().toString() : null);
        values.put("icon", weather.getCurrently().getIcon());
        values.put("unit", weather.getFlags().getUnits());

        SQLiteDatabase writableDb = App.getRuleManager().getWritableDatabase();

        try {
            writableDb.beginTransaction();

            if (id < 0) {
                // SQLiteDatabase.insert returns -1 on failure, which sends control to the error
                // log below instead of the child rows.
                id = writableDb.insert("weather", null, values);
            } else {
                writableDb.update("weather", values, "id_weather = " + id, null);
            }

            if (id >= 0) {
                // Day numbers are list positions starting at 1, and rows match on (id_weather,
                // id_day). The fifth daily entry of a new forecast therefore overwrites the old
                // day 5, whatever date it holds.
                int day = 1;
                for (Data data : weather.getDaily().getData()) {
                    App.log("Inserting daily data for weather forecast id " + id + ": Day " + day + ", Forecast " + data.getSummary() +
                            ", Chance of rain " + (data.getPrecipProbability() == null ? "" : data.getPrecipProbability()) +
                            ", Icon " + data.getIcon(), LogType.LOG_TYPE_D);

                    // The previous row is used only as an existence test to choose between insert
                    // and update.
                    Data prevForecast = db.getDailyData(id, day);
                    values = new ContentValues();

                    db.fillDailyValues(data, day, id, values);

                    if (prevForecast == null) {
                        // id_weather and id_day are added only on insert; on update the where
                        // clause already fixes them.
                        values.put("id_weather", id);
                        values.put("id_day", day);

                        writableDb.insert("weather_daily", null, values);
                    } else {
                        writableDb.update("weather_daily", values, "id_weather = " + id + " and id_day = " + day, null);
                    }

                    day++;
                }

                // Hours are numbered from 1 the same way, so each hourly entry replaces the row at
                // the same position.
                int hour = 1;
                for (Data data : weather.getHourly().getData()) {
                    App.log("Inserting hourly data for weather forecast id " + id + ": Hour " + hour + ", Forecast " + data.getSummary() +
                            ", Chance of rain " + (data.getPrecipProbability()  == null ? "" : data.getPrecipProbability()) +
                            ", Icon " + data.getIcon(), LogType.LOG_TYPE_D);

                    Data prevForecast = db.getHourlyData(id, hour);
                    values = new ContentValues();

                    db.fillHourlyValues(data, id, values);

                    if (prevForecast == null) {
                        values.put("id_weather", id);
                        values.put("id_hour", hour);

                        writableDb.insert("weather_hourly", null, values);
                    } else {
                        writableDb.update("weather_hourly", values, "id_weather = " + id + " and id_hour = " + hour, null);
                    }

                    hour++;
                }
            } else {
                App.log("An error occurred inserting the weather.", LogType.LOG_TYPE_E);
            }

            writableDb.setTransactionSuccessful();
        } catch (Exception e) {
            String errorMesssage = "WeatherForecastDb - Error inserting weather forecast: " + e.getMessage();
            App.log(errorMesssage, LogType.LOG_TYPE_E);
            App.reportErrorWithCause(errorMesssage, new HashMap<>(), e);
        } finally {
            writableDb.endTransaction();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Because exceptions are caught inside doInBackground, this refresh also runs after a
        // failed save.
        listener.refresh();
    }
}
