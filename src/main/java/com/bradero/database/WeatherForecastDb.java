/*
 * Manages three SQLite tables: one weather row per location, plus daily and hourly forecast rows
 * linked to it by id_weather and numbered by a day or hour index. It supplies the CREATE TABLE
 * strings and runs location lookups and deletes. It also converts between cursor rows and Data
 * objects in both directions. saveForecast hands a forecast to WeatherForecastInsertTask. That
 * task uses findWeatherId, getDailyData, getHourlyData and the fill methods to insert or update
 * rows. Numbers are stored as text and parsed back with Double.parseDouble or Integer.parseInt,
 * and forecast times are stored in milliseconds (API seconds × 1000).
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherForecast;
import com.bradero.services.location.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class WeatherForecastDb {

    /*******************************
     Weather table
     *******************************/

    public static String createWeatherTable () {
        // Parent table with one row per location; last_update holds epoch milliseconds, and
        // findWeatherId filters and orders by it.
        return "CREATE TABLE " + "weather" + " (" +
                "id_weather INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "lat REAL, " +
                "lon REAL, " +
                "timezone STRING, " +
                "timezone_offset INTEGER, " +
                "last_update INTEGER, " +
                "temperature STRING NULL, " +
                "apparent_temperature STRING NULL, " +
                "summary STRING NULL, " +
                "wind_speed STRING NULL, " +
                "humidity STRING NULL, " +
                "cloud_cover STRING NULL, " +
                "pressure STRING NULL, " +
                "visibility STRING NULL, " +
                "icon STRING NULL, " +
                "unit STRING NULL);";
    }

    /*******************************
     Daily weather forecast table
     *******************************/

    public static String createWeatherDailyTable () {
        // The column order here is what readDailyData relies on when it reads "select *" by index:
        // 3 is time and 20 is icon.
        return "CREATE TABLE " + "weather_daily" + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_weather INTEGER, " +
                "id_day INTEGER, " +
                "time INTEGER, " +
                "sunrise_time INTEGER NULL, " +
                "sunset_time INTEGER NULL, " +
                "precip_intensity STRING NULL, " +
                "precip_probability STRING NULL, " +
                "temp_min STRING NULL, " +
                "temp_min_time INTEGER NULL, " +
                "temp_max STRING NULL, " +
                "temp_max_time INTEGER NULL, " +
                "apparent_temp_min STRING NULL, " +
                "apparent_temp_max STRING NULL, " +
                "summary STRING NULL, " +
                "wind_speed STRING NULL, " +
                "humidity STRING NULL, " +
                "cloud_cover STRING NULL, " +
                "pressure STRING NULL, " +
                "visibility STRING NULL, " +
                "icon STRING NULL,  " +
                "FOREIGN KEY (id_weather) REFERENCES weather (id_weather));";
    }

    /*******************************
     Hourly weather forecast table
     *******************************/

    public static String createWeatherHourlyTable () {
        // The column order here is what readHourlyData relies on when it reads "select *" by
        // index: 3 is time and 18 is icon.
        return "CREATE TABLE " +  "weather_hourly" + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_weather INTEGER, " +
                "id_hour INTEGER, " +
                "time INTEGER, " +
                "precip_intensity STRING NULL, " +
                "precip_probability STRING NULL, " +
                "precip_type STRING NULL, " +
                "temperature STRING NULL, " +
                "apparent_temperature INTEGER NULL, " +
                "summary STRING NULL, " +
                "dew_point STRING NULL, " +
                "wind_speed STRING NULL, " +
                "wind_bearing STRING NULL, " +
                "humidity STRING NULL, " +
                "cloud_cover STRING NULL, " +
                "pressure STRING NULL, " +
                "visibility STRING NULL, " +
                "ozone STRING NULL, " +
                "icon STRING NULL,  " +
                "FOREIGN KEY (id_weather) REFERENCES weather (id_weather)" +
                ");";
    }

    /**
     * The result is (-1, null) when no recent weather row lies within 20 km. Otherwise it is the
     * row id with the newest daily row whose time is before the given time, or null if there is
     * none.
     */
    public Pair<Long, Data> getWeatherForLocation (Double lat, Double lon, DateTime time) {
        long id = findWeatherId (lat, lon);
        Data data = null;

        if (id > 0) {
            data = getLatestDailyBefore(id, time);
        }

        return new Pair<>(id, data);
    }

    /**
     * Child tables are cleared before the parent table inside one transaction on the caller's
     * database, so a failure leaves all three tables unchanged.
     */
    public void deleteAll(SQLiteDatabase db) {
        App.log("WeatherForecastDb - deleting all weather info", LogType.LOG_TYPE_W);

        try {
            db.beginTransaction();
            db.delete("weather_hourly", null, null);
            db.delete("weather_daily", null, null);
            db.delete("weather", null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The hourly and daily rows and the parent row are removed together in one transaction.
     */
    public void deleteWeather(Long id) {
        App.log("WeatherForecastDb - deleting weather id " + id, LogType.LOG_TYPE_V);

        // The id is passed as a bound argument; a null id fails on unboxing in Long.toString
        // before any row is deleted.
        String whereArgs[] = {Long.toString(id)};
        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();
            db.delete("weather_hourly", "id_weather = ?", whereArgs);
            db.delete("weather_daily", "id_weather = ?", whereArgs);
            db.delete("weather", "id_weather = ?", whereArgs);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Only rows updated in the last four days are scanned, newest first. The loop does not stop at
     * a match, so the id returned is that of the last matching row in that order, which is the
     * oldest recent row within 20 km. When nothing matches, the result is -1.
     */
    public long findWeatherId(Double latitude, Double longitude) {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        long id = -1;

        // minDate feeds only the log line; the query builds its own cut-off from a second
        // DateTime.now() call.
        DateTime minDate = DateTime.now().minusDays(4);

        // Only rows whose last_update is above the cutoff's getMillis() value are considered. last_update
        // is written in milliseconds (seconds × 1000) by the insert task.
        Cursor c = db.rawQuery("select id_weather, lat, lon, last_update from weather where last_update > " + DateTime.now().minusDays(4).getMillis() + " order by last_update DESC ", null);

        while (c.moveToNext()) {

            App.log("Weather time: " + new DateTime(c.getLong(3)).toString() + ". 4 days ago: " + minDate.toString(), LogType.LOG_TYPE_V);
            Double storedLat = c.getDouble(1);
            Double storedLong = c.getDouble(2);

            double distance = LocationUtils.distanceKm(latitude, longitude, storedLat, storedLong);

            // The threshold is strict: a stored point 19.9 km away matches, and one exactly 20 km
            // away does not.
            if (distance < 20) {
                //The stored location is close enough to the requested one
                id = c.getLong(0);
            }
        }

        c.close();

        return id;
    }

    /**
     * Returns "" both when no row has this id and when the unit column is NULL.
     */
    public String getUnit (long id) {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        Cursor c = db.rawQuery("select unit from weather where id_weather = " + id, null);

        String unit = "";

        if (c.moveToNext()) {
            unit = c.isNull(0) ? "" : c.getString(0);
        }

        c.close();

        return unit;
    }

    /**
     * The insert task calls this to decide between inserting and updating a (weatherId, day) row;
     * it returns null when no row exists and reads only the first match.
     */
    Data getDailyData (long weatherId, int day) {
        Data data = null;
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        Cursor c = db.rawQuery("select * " +
                " from weather_daily where id_weather = " + weatherId + " and id_day = " + day, null);

        if (c.moveToNext()) {
            data = readDailyData(c);
        }

        c.close();

        return data;
    }

    /**
     * Hourly counterpart of getDailyData, keyed by (weatherId, hour); it returns null when no row
     * exists.
     */
    Data getHourlyData (long weatherId, int hour) {
        Data data = null;
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        Cursor c = db.rawQuery("select * " +
                " from weather_hourly where id_weather = " + weatherId + " and id_hour = " + hour, null);

        if (c.moveToNext()) {
            data = readHourlyData(c);
        }

        c.close();

        return data;
    }

    /**
     * Selects at most three day indexes whose time is at or after the given time, earliest first,
     * then loads each full row with a separate getDailyData query. For example, with days 1 to 4
     * where only day 1 is earlier than the given time, this returns days 2, 3 and 4. Rows that
     * cannot be reloaded are skipped, so the list can be shorter than three.
     */
    public List<TempMaxMinWeatherInfo> getDailyForecasts(long weatherId, DateTime time) {

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        Cursor c = db.rawQuery("select id_day from weather_daily where id_weather = " + weatherId
                + " and time >= " + time.getMillis() + " order by time ASC limit 3"
                , null);
        List<TempMaxMinWeatherInfo> forecasts = new ArrayList<>();

        while (c.moveToNext()) {
            Data data = getDailyData(weatherId, c.getInt(0));

            if (data != null) {
                forecasts.add(new TempMaxMinWeatherInfo(weatherId, data));
            }

        }

        c.close();

        return forecasts;
    }

    /**
     * Walks the rows from newest to oldest and keeps the first one whose time (column 3) is
     * strictly before the given time. With rows at 10:00, 08:00 and 06:00 and a time of 09:00, the
     * 08:00 row is returned; if no row is earlier, the result is null.
     */
    private Data getLatestDailyBefore (long weatherId, DateTime time) {
        Data data = null;
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        Cursor c = db.rawQuery("select * " +
                " from weather_daily where id_weather = " + weatherId +
                " order by time DESC ", null);

        while (c.moveToNext() && data == null) {

            if (c.getLong(3) < time.getMillis()) {
                data = readDailyData(c);
            }

        }

        c.close();

        return data;
    }

    /**
     * Same newest-first search as getLatestDailyBefore, applied to the hourly rows of this weather
     * id.
     */
    public Data getLatestHourlyBefore (long weatherId, DateTime time) {
        Data data = null;
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();
        Cursor c = db.rawQuery("select * " +
                " from weather_hourly where id_weather = " + weatherId +
                " order by time DESC ", null);

        while (c.moveToNext() && data == null) {

            if (c.getLong(3) < time.getMillis()) {
                data = readHourlyData(c);
            }

        }

        c.close();

        return data;
    }

    /**
     * A NULL column leaves the matching Data field unset. Text that is not numeric in a numeric
     * column makes Double.parseDouble throw NumberFormatException.
     */
    private Data readDailyData(Cursor c) {
        Data data = new Data();
        data.setTime(c.getLong(3));

        if (!c.isNull(4)) {
            data.setSunriseTime(c.getLong(4));
        }

        if (!c.isNull(5)) {
            data.setSunsetTime(c.getLong(5));
        }

        if (!c.isNull(6)) {
            data.setPrecipIntensity(Double.parseDouble(c.getString(6)));
        }

        if (!c.isNull(7)) {
            data.setPrecipProbability(Double.parseDouble(c.getString(7)));
        }

        if (!c.isNull(8)) {
            data.setTemperatureMin(Double.parseDouble(c.getString(8)));
        }

        if (!c.isNull(9)) {
            data.setTemperatureMinTime(c.getLong(9));
        }

        if (!c.isNull(10)) {
            data.setTemperatureMax(Double.parseDouble(c.getString(10)));
        }

        if (!c.isNull(11)) {
            data.setTemperatureMaxTime(c.getLong(11));
        }

        if (!c.isNull(12)) {
            data.setApparentTemperatureMin(Double.parseDouble(c.getString(12)));
        }

        if (!c.isNull(13)) {
            data.setApparentTemperatureMax(Double.parseDouble(c.getString(13)));
        }

        if (!c.isNull(14)) {
            data.setSummary(c.getString(14));
        }

        if (!c.isNull(15)) {
            data.setWindSpeed(Double.parseDouble(c.getString(15)));
        }

        if (!c.isNull(16)) {
            data.setHumidity(Double.parseDouble(c.getString(16)));
        }

        if (!c.isNull(17)) {
            data.setCloudCover(Double.parseDouble(c.getString(17)));
        }

        if (!c.isNull(18)) {
            data.setPressure(Double.parseDouble(c.getString(18)));
        }

        if (!c.isNull(19)) {
            data.setVisibility(Double.parseDouble(c.getString(19)));
        }

        if (!c.isNull(20)) {
            data.setIcon(c.getString(20));
        }

        return data;
    }

    /**
     * Reads by the index order of createWeatherHourlyTable; NULL columns are skipped, and numeric
     * text is parsed back to Double.
     */
    private Data readHourlyData(Cursor c) {
        Data data = new Data();
        data.setTime(c.getLong(3));

        if (!c.isNull(4)) {
            data.setPrecipIntensity(Double.parseDouble(c.getString(4)));
        }

        if (!c.isNull(5)) {
            data.setPrecipProbability(Double.parseDouble(c.getString(5)));
        }

        if (!c.isNull(6)) {
            data.setPrecipType(c.getString(6));
        }

        if (!c.isNull(7)) {
            data.setTemperature(Double.parseDouble(c.getString(7)));
        }

        if (!c.isNull(8)) {
            data.setApparentTemperature(Double.parseDouble(c.getString(8)));
        }

        if (!c.isNull(9)) {
            data.setSummary(c.getString(9));
        }

        if (!c.isNull(10)) {
            data.setDewPoint(Double.parseDouble(c.getString(10)));
        }

        if (!c.isNull(11)) {
            data.setWindSpeed(Double.parseDouble(c.getString(11)));
        }

        if (!c.isNull(12)) {
            // wind_bearing is parsed with Integer.parseInt, so the stored text must be a plain
            // integer such as "270".
            data.setWindBearing(Integer.parseInt(c.getString(12)));
        }

        if (!c.isNull(13)) {
            data.setHumidity(Double.parseDouble(c.getString(13)));
        }

        if (!c.isNull(14)) {
            data.setCloudCover(Double.parseDouble(c.getString(14)));
        }

        if (!c.isNull(15)) {
            data.setPressure(Double.parseDouble(c.getString(15)));
        }

        if (!c.isNull(16)) {
            data.setVisibility(Double.parseDouble(c.getString(16)));
        }

        if (!c.isNull(17)) {
            data.setOzone(Double.parseDouble(c.getString(17)));
        }

        if (!c.isNull(18)) {
            data.setIcon(c.getString(18));
        }

        return data;
    }

    /**
     * The API time in seconds is multiplied by 1000, so 1000 s is stored as 1,000,000 ms, matching
     * the millisecond comparisons in the readers. Sunrise, sunset and the temperature min/max
     * times are stored as given, without that scaling. Null fields become SQL NULL, which
     * readDailyData then skips. The day and weatherId parameters are not written here; the insert
     * task adds id_weather and id_day only for new rows.
     */
    final void fillDailyValues (Data data, int day, long weatherId, ContentValues values) {
        values.put("time", Long.valueOf(data.getTime()) * 1000);
        values.put("sunrise_time", data.getSunriseTime() != null ? data.getSunriseTime().toString() : null);
        values.put("sunset_time", data.getSunsetTime() != null ? data.getSunsetTime().toString() : null);
        values.put("precip_intensity", data.getPrecipIntensity() != null ? data.getPrecipIntensity().toString() : null);
        values.put("precip_probability", data.getPrecipProbability() != null ? data.getPrecipProbability().toString() : null);
        values.put("temp_min", data.getTemperatureMin() != null ? data.getTemperatureMin().toString() : null);
        values.put("temp_min_time", data.getTemperatureMinTime() != null ? data.getTemperatureMinTime().toString() : null);
        values.put("temp_max", data.getTemperatureMax() != null ? data.getTemperatureMax().toString() : null);
        values.put("temp_max_time", data.getTemperatureMaxTime() != null ? data.getTemperatureMaxTime().toString() : null);
        values.put("apparent_temp_max", data.getApparentTemperatureMax() != null ? data.getApparentTemperatureMax().toString() : null);
        values.put("apparent_temp_min", data.getApparentTemperatureMin() != null ? data.getApparentTemperatureMin().toString() : null);
        values.put("summary", data.getSummary());
        values.put("wind_speed", data.getWindSpeed() != null ? data.getWindSpeed().toString() : null);
        values.put("humidity", data.getHumidity() != null ? data.getHumidity().toString() : null);
        values.put("pressure", data.getPressure() != null ? data.getPressure().toString() : null);
        values.put("visibility", data.getVisibility() != null ? data.getVisibility().toString() : null);
        values.put("cloud_cover", data.getCloudCover() != null ? data.getCloudCover().toString() : null);
        values.put("icon", data.getIcon());
    }

    /**
     * Hourly counterpart of fillDailyValues: time is scaled from seconds to milliseconds, and null
     * fields are stored as NULL. weatherId is not written here.
     */
    void fillHourlyValues (Data data, long weatherId, ContentValues values) {
        values.put("time", Long.valueOf(data.getTime()) * 1000);
        values.put("precip_intensity", data.getPrecipIntensity() != null ? data.getPrecipIntensity().toString() : null);
        values.put("precip_probability", data.getPrecipProbability() != null ? data.getPrecipProbability().toString() : null);
        values.put("precip_type", data.getPrecipType() != null ? data.getPrecipType().toString() : null);
        values.put("temperature", data.getTemperature() != null ? data.getTemperature().toString() : null);
        values.put("apparent_temperature", data.getApparentTemperature() != null ? data.getApparentTemperature().toString() : null);
        values.put("summary", data.getSummary());
        values.put("wind_speed", data.getWindSpeed() != null ? data.getWindSpeed().toString() : null);
        values.put("wind_bearing", data.getWindBearing() != null ? data.getWindBearing().toString() : null);
        values.put("humidity", data.getHumidity() != null ? data.getHumidity().toString() : null);
        values.put("pressure", data.getPressure() != null ? data.getPressure().toString() : null);
        values.put("visibility", data.getVisibility() != null ? data.getVisibility().toString() : null);
        values.put("cloud_cover", data.getCloudCover() != null ? data.getCloudCover().toString() : null);
        values.put("ozone", data.getOzone() != null ? data.getOzone().toString() : null);
        values.put("dew_point", data.getDewPoint() != null ? data.getDewPoint().toString() : null);
        values.put("icon", data.getIcon());
    }

    /**
     * Returns at once; the work runs in the background through App.executeTask, and the listener
     * is refreshed when the task finishes.
     */
    public void saveForecast(WeatherForecast weatherForecast, RefreshListener listener) {
        WeatherForecastInsertTask task = new WeatherForecastInsertTask(this, listener);
        App.executeTask(task, weatherForecast);
    }
}
