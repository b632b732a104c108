/*
 * Decides whether rain is likely enough at the user's location. process gets a location, either
 * the fixed home point from preferences or one live reading through locationReceiver, and hands it
 * to WeatherLookupTask. That task fills chanceOfRain, forecast, iconId, locationName and
 * hasWeather, then calls back. isMet compares chanceOfRain with rainThreshold, and prepare shows
 * the forecast as a notification and the chance as an alert.
 */
package com.bradero.model.conditions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.main.StringResources;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.GeoPoint;
import com.bradero.services.location.LocationUtils;
import com.bradero.utils.CompatHelper;

public class ConditionWeather extends Condition {

	/**
	 * Percent from 0 to 100; the chance must exceed it, so with 70 a 70% chance is not met and 71%
	 * is.
	 */
	private int rainThreshold = 70;

	// in 0-100 range
	int chanceOfRain = 0;
	/**
	 * Set by WeatherLookupTask or the receiver; prepare uses it to choose the alert text.
	 */
	boolean hasWeather = false;
	String forecast;
	protected int iconId;
	protected String locationName;
	ActionCallback callback;

	public ConditionWeather() {
		super(ConditionType.WEATHER);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks model) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] allPages) {

	}

	@Override
	protected void readFromParcel(Parcel in) {
		// The order of the two ints must match writeExtrasToParcel.
		this.rainThreshold = in.readInt();
		this.chanceOfRain = in.readInt();
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {
		dest.writeInt(this.rainThreshold);
		dest.writeInt(this.chanceOfRain);
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("param_int_1", Integer.valueOf(this.rainThreshold));
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		this.rainThreshold = cursor.getInt(11);
	}

	@Override
	public boolean isMet() {
		return chanceOfRain > rainThreshold;
	}

	@Override
	public void process(ActionCallback callback) {
		this.callback = callback;

		Location location = null;
		// if user selected fixed location in the app
		if (App.isManualLocation()) {
			GeoPoint point = LocationUtils.getHomeLocation(App.getPrefs());
			// A zero home point means none was set; the callback then runs at once with
			// chanceOfRain unchanged, before the alert.
			if (!point.isZero()) {
				location = point.toLocation();
				App.executeTask(new WeatherLookupTask(ConditionWeather.this),
						new Location[] { location });
			} else {
				callback.execute();
				AlertHelper
						.showAlert(
								App.getContext().getString(
										StringResources.alert_weather_location_invalid),
								true);
			}
		}
		// if user selected "automatic location"
		else {
			// The receiver continues the lookup when either a location or a failure arrives.
			LocationUtils.requestSingleLocation(locationReceiver);
		}
	}

	@Override
	public void prepare(Context context) {
		// The notification needs Ice Cream Sandwich or later and a forecast text, while one of the
		// two alerts is shown in every case.
		if (CompatHelper.HAS_ICE_CREAM_SANDWICH
				&& !TextUtils.isEmpty(forecast)) {
			NotificationHelper.showSimpleNotification(context, context
					.getString(StringResources.weather_name)
					+ " "
					+ locationName, forecast, iconId);
		}

		if (hasWeather) {
			String message = context
					.getString(StringResources.weather_chance_of_rain)
					+ ": " + chanceOfRain + "%";
			AlertHelper.showAlert(message, false);
		} else {
			String message = context
					.getString(StringResources.no_weather_available);
			AlertHelper.showAlert(message, false);
		}
	}

	public void setRainThreshold(int rainThreshold) {
		this.rainThreshold = rainThreshold;
	}

	protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Unregistering first keeps later broadcasts from starting a second lookup.
				context.unregisterReceiver(locationReceiver);
			} catch (Exception e) {
				// the receiver may already be unregistered
			}

			if (intent == null || intent.getExtras() == null
					|| intent.getExtras().get("location") == null) {
				hasWeather = false;
				App.log("ConditionWeather - Could not get user's location.",
						LogType.LOG_TYPE_W);
				callback.execute();
			} else {
				App.executeTask(new WeatherLookupTask(
						ConditionWeather.this), new Location[] { (Location) intent.getExtras()
						.get("location") });
			}
		}
	};

	/**
	 * The algorithm is as follows: if the probability is at least 75% then
	 * use the probability, otherwise use probability * intensity * 10.
	 * The result is scaled to percent and capped at 100.
	 */
	public static int computeChanceOfRain(double probability, double intensity) {
		double result = 0;
		// Examples: probability 0.8 with any intensity gives 80; 0.5 with intensity 0.1 gives 0.5
		// * 1 = 50; 0.6 with 0.3 gives 1.8, rounded to 180 and capped at 100.
		if (probability >= 0.75) {
			result = probability;
		} else {
			result = probability * (intensity * 10);
		}

		return (int) Math.min(Math.round(result * 100), 100);
	}
}
