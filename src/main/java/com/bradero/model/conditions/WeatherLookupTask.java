/*
 * Reads a stored forecast for a location on a background thread and writes the results into its
 * parent ConditionWeather. fetchWeather picks today or tomorrow by the hour and queries
 * WeatherForecastDb for that date. When all needed fields exist it fills forecast, icon and chance
 * of rain; otherwise it marks no weather and schedules a data fetch. The parent's callback runs at
 * the end in either case, on the worker thread.
 */
package com.bradero.model.conditions;

import android.location.Location;
import android.os.AsyncTask;
import android.text.format.DateUtils;

import com.bradero.database.WeatherForecastDb;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ServiceScheduler;

import org.joda.time.DateTime;

class WeatherLookupTask extends AsyncTask<Location, Void, Void> {
	final ConditionWeather weather;

	@Override
	protected Void doInBackground(Location... params) {
		return fetchWeather(params);
	}

	WeatherLookupTask(ConditionWeather parent) {
		this.weather = parent;
	}

	protected Void fetchWeather(Location[] params) {
		// Only the first location is used; the callers shown pass exactly one.
		Location location = params[0];

		DateTime date = DateTime.now();
		weather.locationName = AndroidUtils.getDateFormat(App.getContext())
				.format(date.toDate());

		// up to 16:00 use today's weather,
		// later in the day default to tomorrow's weather

		if (DateUtils.isToday(date.getMillis()) && date.getHourOfDay() <= 16) {
			weather.locationName = App.getContext().getString(
					StringResources.today);
		} else if (DateUtils.isToday(date.getMillis()) && date.getHourOfDay() > 16) {
			// The test uses whole hours, so 16:45 still gives today's forecast and 17:00 switches
			// to tomorrow's.
			date = date.plusDays(1); // tomorrow
			weather.locationName = App.getContext().getString(
					StringResources.tomorrow);
		}

		// look up the stored forecast for this location
		WeatherForecastDb wdb = new WeatherForecastDb();
		Data data = (Data) wdb.getWeatherForLocation(Double.valueOf(location.getLatitude()),
				Double.valueOf(location.getLongitude()), date).second;

		boolean success = false;
		// All four values are required; if any one is missing, the failure path below runs.
		if (data != null && data.getTemperatureMin() != null && data.getTemperatureMax() != null &&
				data.getPrecipProbability() != null && data.getPrecipIntensity() != null) {
			weather.hasWeather = true;
			success = true;
			String summary = data
					.getSummary(App.getPreferredLocale().getLanguage());
			String temperatureMin = Long.toString(Math.round(data
					.getTemperatureMin().doubleValue()))
					+ '°';
			String temperatureMax = Long.toString(Math.round(data
					.getTemperatureMax().doubleValue()))
					+ '°';
			weather.forecast = temperatureMin + " | " + temperatureMax + " - "
					+ summary;
			weather.iconId = TempMaxMinWeatherInfo.getWeatherDrawableId(
					data.getIcon());

			// compute chance of rain
			if ("clear-day".equals(data.getIcon())
					|| "clear-night".equals(data.getIcon())) {
				// Clear-sky icons force zero whatever the precipitation probability.
				weather.chanceOfRain = 0;
			} else {
				weather.chanceOfRain = ConditionWeather.computeChanceOfRain(data
						.getPrecipProbability().doubleValue(), data.getPrecipIntensity()
						.doubleValue());
			}

			App.log("ConditionWeather - Location found, updating chance of rain for "
					+ date.toString() + " to " + weather.chanceOfRain, LogType.LOG_TYPE_I);
		}

		if (!success) {
			App.log("ConditionWeather - No updated weather information available in the database", LogType.LOG_TYPE_W);
			// we have no weather info, schedule fetching new data
			weather.hasWeather = false;
			// Requests fresh data for a later run; this run still calls back with hasWeather
			// false.
			ServiceScheduler.scheduleDataFetcher(Boolean.valueOf(true));
		}

		// Runs on the AsyncTask worker thread, not the main thread.
		weather.callback.execute();
		return null;
	}
}
