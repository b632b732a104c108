/*
 * Builds weather text for an ActionWeatherForecast on a background thread and then reports the
 * action finished on the UI thread. computeForecast picks today, tomorrow or a formatted date,
 * reads the stored daily and latest hourly data from WeatherForecastDb, and writes weatherInfo,
 * forecastSource, forecastDetails, speechText and forecastSubtitle straight into the action's
 * fields. The String it returns is always empty; publishForecast ignores it and only marks the
 * action silent before calling its listener. When the daily data lacks a minimum or maximum
 * temperature, partial rows are deleted and a data fetch is scheduled.
 */
package com.bradero.model.actions;

import android.location.Location;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.util.Pair;

import com.bradero.database.WeatherForecastDb;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ServiceScheduler;

import java.text.DateFormat;
import java.util.List;

import org.joda.time.DateTime;

class WeatherForecastTask extends AsyncTask<Location, Void, String> {

    final ActionWeatherForecast forecast;

    WeatherForecastTask(ActionWeatherForecast forecast) {
        this.forecast = forecast;
    }

    @Override
    protected String doInBackground(Location... params) {
        String result = computeForecast(params);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        publishForecast(result);
    }

    /**
     * Get the weather forecast for the forecast time at the given location.
     *
     * @param locations the location containing latitude and longitude information.
     */
    protected String computeForecast(Location... locations) {
        String lang = App.getSupportedLocale().getLanguage();
        String forecastDay = "", forecastTemperature = "", forecastDefinition;

        Location location = locations[0];
        // Local copy; moving it to tomorrow below does not change the action's forecastTime.
        DateTime rDate = forecast.forecastTime;
        DateFormat formatter = AndroidUtils.getDateFormat(App.getContext());
        // Formatted before any shift, so a date label always shows the original forecast day.
        String formattedDate = formatter.format(rDate.toDate());

        //if later than 17h, return the forecast for tomorrow
        if (DateUtils.isToday(rDate.getMillis()) && rDate.getHourOfDay() <= 17) {
            forecastDefinition = LanguageUtils.getStringLocale(App.getContext(), "weather_today", lang);
        } else if (DateUtils.isToday(rDate.getMillis()) && rDate.getHourOfDay() > 17) {
            rDate = rDate.plusDays(1);
            forecastDefinition = LanguageUtils.getStringLocale(App.getContext(), "weather_tomorrow", lang);
        } else {
            forecastDefinition = formattedDate;
        }

        WeatherForecastDb db = new WeatherForecastDb();
        // Queried with the possibly shifted date, so the evening case reads tomorrow's record.
        Pair<Long, Data> weather = db.getWeatherForLocation(location.getLatitude(), location.getLongitude(), rDate);
        Long location_id = weather.first;
        Data data = weather.second;

        //display forecast if it exists
        if (data != null && data.getTemperatureMin() != null && data.getTemperatureMax() != null) {
            forecastDay = data.getSummary(lang);
            // Rounded to whole degrees, so 12.6 becomes "13".
            forecastTemperature = Long.toString(Math.round(data.getTemperatureMin()));
            String forecastMaxTemperature = Long.toString(Math.round(data.getTemperatureMax()));

            String todayForecast = "";
            //get latest hourly data to present current weather condition
            Data hourly = db.getLatestHourlyBefore(location_id, rDate);
            // Without an hourly record, weatherInfo and forecastSource are left as they were and
            // the spoken text has no current-conditions part.
            if (hourly != null) {
                forecast.weatherInfo = new WeatherInfo(location_id, hourly, data, location);
                forecast.fetching = true;
                // The daily list starts from the actual current time, not from the forecast date.
                List<TempMaxMinWeatherInfo> fiveDayWeather = db.getDailyForecasts(location_id, DateTime.now());
                forecast.weatherInfo.setTempMaxMinWeatherInfo(fiveDayWeather);
                todayForecast = LanguageUtils.getStringLocale(App.getContext(), "weather_now", lang);
                todayForecast += " " + hourly.getSummary(lang) + ". ";
                todayForecast += LanguageUtils.getStringLocale(App.getContext(), "temperature_of", lang,
                        Long.toString(Math.round(hourly.getTemperature())));
                forecast.forecastSource = todayForecast;
            }

            //set the text to display
            forecast.forecastDetails = forecastDefinition + ": " + forecastDay.toLowerCase(App.getSupportedLocale()) + " ";
            forecast.forecastDetails += LanguageUtils.getStringLocale(App.getContext(), "temperatures_between", lang,
                    forecastTemperature, forecastMaxTemperature);
            // When there is no hourly data todayForecast is empty, so the speech text begins with
            // a space.
            forecast.speechText = todayForecast + " " + forecast.forecastDetails;
            forecast.forecastSubtitle = data.getIcon();

        } else {
            App.log("No updated weather information available in the database", LogType.LOG_TYPE_W);
            forecast.speechText = App.getContext().getString(StringResources.no_weather_available);
            // A record that exists but lacks a temperature is removed so the next fetch can write
            // it again; a failed delete is only logged.
            if (data != null && (data.getTemperatureMin() == null || data.getTemperatureMax() == null)) {
                //something went weird and the data was only partially inserted
                try {
                    db.deleteWeather(location_id);
                } catch (Exception e) {
                    App.log("ActionWeatherForecast - Could not delete weather info: " + e.getMessage(), LogType.LOG_TYPE_E);
                }
            }
            //schedule an update to get the latest weather info
            ServiceScheduler.scheduleDataFetcher(true);
        }
        return "";
    }

    /**
     * The result argument is not used; the action finishes silent in both the found and the
     * fallback case.
     */
    protected void publishForecast(String result) {
        forecast.setSilent(true);
        forecast.actionListener.onActionFinished(forecast);
    }

}
