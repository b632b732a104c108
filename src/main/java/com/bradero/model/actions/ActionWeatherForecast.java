/*
 * Speaks a weather forecast for the user's location. process picks the location in one of three
 * ways: the saved home point in manual mode, a location set through setLastLocation, or a one-shot
 * lookup by LastLocationFinderService that answers locationReceiver. Each found location goes to a
 * WeatherForecastTask run by App.executeTask. With no location, reportLocationUnavailable sets
 * fallback text, marks the action silent and finishes it. Only the silent flag goes into a
 * database row. Speech text, subtitle, weather info, fetching and the source and details strings
 * go into a parcel.
 */
package com.bradero.model.actions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.GeoPoint;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.services.location.LastLocationFinderService;
import com.bradero.services.location.LocationUtils;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionWeatherMessageFragment;

import java.util.Locale;

import org.joda.time.DateTime;

public class ActionWeatherForecast extends Action {
    ActionListener actionListener;
    String speechText = "";
    String forecastSubtitle = "";
    WeatherInfo weatherInfo;
    /**
     * Carried through the parcel, reset to false by locationReceiver and exposed through
     * isFetching.
     */
    boolean fetching = false;

    String forecastSource = "";
    String forecastDetails = "";

    /**
     * Neither parceled nor stored in a database row.
     */
    DateTime forecastTime = DateTime.now();
    private Location lastLocation;

    public ActionWeatherForecast() {
        super(ActionType.WEATHER_FORECAST);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.speechText = in.readString();
        this.forecastSubtitle = in.readString();
        // Passing WeatherInfo's own class loader lets its Parcelable creator be found. A null
        // written by writeParcelable reads back as null.
        this.weatherInfo = in.readParcelable(WeatherInfo.class.getClassLoader());
        this.fetching = in.readByte() != 0;
        this.forecastSource = in.readString();
        this.forecastDetails = in.readString();
    }

    @Override
    protected void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(speechText);
        dest.writeString(forecastSubtitle);
        dest.writeParcelable(weatherInfo, flags);
        dest.writeByte((byte) (fetching ? 1 : 0));

        dest.writeString(forecastSource);
        dest.writeString(forecastDetails);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks dataModel) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardDataEvent) {

    }

    @Override
    public String getAlternateText() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // Only the silent flag is persisted, as 1 or 0; readFromCursor reads it back from column
        // 3.
        values.put("param_int_1", isSilent() ? 1 : 0);
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        this.setSilent(cursor.getInt(3) == 1);
    }

    @Override
    public String getSpeechText() {
        return speechText;
    }

    @Override
    public String getNote() { return this.forecastSubtitle; }

    @Override
    public void process(ActionListener actionListener) {
        // Stored first, because every path ends by calling onActionFinished on it, the failure
        // paths included.
        this.actionListener = actionListener;

        if (App.isManualLocation()) {
            GeoPoint myHome = LocationUtils.getHomeLocation(App.getPrefs());

            // A zero point counts as invalid. reportLocationUnavailable finishes the action, a
            // second alert names the invalid home setting, and the return keeps the task from
            // starting.
            if (myHome.isZero()) {
                reportLocationUnavailable();
                AlertHelper.show(App.getContext().getString(StringResources.alert_weather_location_invalid), true);
                return;
            }

            App.executeTask(new WeatherForecastTask(this), myHome.toLocation());
        } else {
            if (lastLocation != null) {
                // This local GeoPoint hides the field of the same name; it wraps the stored
                // Location, and its toLocation result goes to the task.
                GeoPoint lastLocation = new GeoPoint(this.lastLocation);
                App.executeTask(new WeatherForecastTask(this), lastLocation.toLocation());
            } else {
                final IntentFilter singleUpdatesFilter = new IntentFilter("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
                // Registering before the service starts means a receiver exists whenever the
                // service's broadcast arrives.
                App.getContext().registerReceiver(locationReceiver, singleUpdatesFilter);

                final Intent serviceIntent = new Intent(App.getContext(), LastLocationFinderService.class);
                serviceIntent.setAction("com.bradero.SINGLE_LOCATION_UPDATE_ACTION");
                WakefulService.sendWakefulWork(App.getContext(), serviceIntent);
            }
        }
    }

    public void setForecastTime(DateTime time) {
        this.forecastTime = time;
    }

    protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Unregistered first so it handles only one update. A failure here, such as when
                // it is already unregistered, is logged and the handling goes on.
                context.unregisterReceiver(this);
            } catch (Exception e) {
                App.log("ActionWeatherForecast - Error on unregisterReceiver(): " + e.getMessage(), LogType.LOG_TYPE_E);
            }

            fetching = false;
            // The location comes from the "location" extra. A missing intent, missing extras or a
            // missing extra all count as no location.
            if (intent != null && intent.getExtras() != null && intent.getExtras().get("location") != null) {
                App.executeTask(new WeatherForecastTask(ActionWeatherForecast.this), (Location) intent.getExtras().get("location"));
            } else {
                reportLocationUnavailable();
            }
        }
    };

    @Override
    public AbstractActionFragment createFragment(String key) {
        return ActionWeatherMessageFragment.create(this.getInstanceId(), key, ActionWeatherMessageFragment.class);
    }

    /**
     * Needs actionListener from process. Marks the action silent, logs, shows an alert, sets an
     * English fallback text and finishes the action.
     */
    protected void reportLocationUnavailable() {
        this.setSilent(true);
        App.log("ActionWeatherForecast - Could not get user's location.", LogType.LOG_TYPE_W);
        AlertHelper.show(App.getContext().getString(StringResources.alert_location_not_available), false);
        speechText = "No weather information available at this moment.";
        actionListener.onActionFinished(this);
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public boolean isFetching() {
        return fetching;
    }

    @Override
    public Locale getLocale() {
        return App.getSupportedLocale();
    }

    public String getSource() {
        return this.forecastSource;
    }

    public String getDetails() {
        return this.forecastDetails;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }
}
