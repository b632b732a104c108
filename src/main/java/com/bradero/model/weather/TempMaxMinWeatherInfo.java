/*
 * Captures one day's weather summary, icon and rounded minimum and maximum temperatures from a
 * Data object, plus a unit read from WeatherForecastDb for the location. Temperatures are stored
 * as preformatted strings with a degree sign, and the icon string is turned into a drawable id on
 * demand by getWeatherDrawableId. writeToParcel and the Parcel constructor use the same field
 * order, which lets CREATOR rebuild the object on the other side of a Parcel.
 */
package com.bradero.model.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.database.WeatherForecastDb;
import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LogType;

import org.joda.time.DateTime;

// Temperature max/min weather information
public class TempMaxMinWeatherInfo implements Parcelable {

    private final String mSummary;
    private final String mTempMin;
    private final String mTempMax;
    private final String mUnit;
    private final DateTime mTime;
    private final String mIcon;

    /**
     * locationId and the data's temperatureMin and temperatureMax must be non-null, since each is
     * unboxed here and would throw NullPointerException.
     */
    public TempMaxMinWeatherInfo(Long locationId, Data data) {
        this.mTime = new DateTime(data.getTime().longValue());
        this.mSummary = data.getSummary();
        this.mIcon = data.getIcon();
        // Math.round rounds halves upward, so 21.6 becomes "22°" and -2.5 becomes "-2°". 0x00B0 is
        // the degree sign.
        this.mTempMin = Long.toString(Math.round(data.getTemperatureMin().doubleValue())) + (char) 0x00B0;
        this.mTempMax = Long.toString(Math.round(data.getTemperatureMax().doubleValue())) + (char) 0x00B0;
        final WeatherForecastDb weatherForecastDb = new WeatherForecastDb();
        // Each construction creates its own WeatherForecastDb to look up the unit stored for this
        // location.
        this.mUnit = weatherForecastDb.getUnit(locationId.longValue());
    }

    public String getSummary() {
        return mSummary;
    }

    public String getTempMin() {
        return mTempMin;
    }

    public String getTempMax() {
        return mTempMax;
    }

    public String getUnit() {
        return mUnit;
    }

    public DateTime getTime() {
        return mTime;
    }

    public String getIcon() {
        return mIcon;
    }

    public int getDrawableId() {
        return getWeatherDrawableId(mIcon);
    }

    /**
     * The string comparisons are written with the constant first, so a null icon reaches the last
     * branch, is logged as a warning and gets the "not available" drawable.
     */
    public static int getWeatherDrawableId(final String weatherIcon) {
        final int weatherIconResId;
        if ("clear-day".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_sun;
        } else if ("clear-night".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_moon;
        } else if ("rain".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_rain;
        } else if ("snow".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_snow;
        } else if ("sleet".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_snow;
        } else if ("wind".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_wind;
        } else if ("fog".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_fog;
        } else if ("cloudy".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_cloudy;
        } else if ("partly-cloudy-day".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_partly_cloudy_day;
        } else if ("partly-cloudy-night".equals(weatherIcon)) {
            weatherIconResId = DrawableIds.ic_weather_partly_cloudy_night;
        } else {
            App.log("TempMaxMinWeatherInfo - Unrecognized icon found: " + weatherIcon, LogType.LOG_TYPE_W);
            weatherIconResId = DrawableIds.ic_weather_na;
        }
        return weatherIconResId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the read order in the Parcel constructor below: time, summary,
        // min, max, unit, icon. The long written here must be one the DateTime constructor takes back.
        dest.writeLong(this.mTime.getMillis());
        dest.writeString(this.mSummary);
        dest.writeString(this.mTempMin);
        dest.writeString(this.mTempMax);
        dest.writeString(this.mUnit);
        dest.writeString(this.mIcon);
    }

    /**
     * Fields are read back in exactly the order writeToParcel wrote them: time, summary, min, max,
     * unit, icon.
     */
    public TempMaxMinWeatherInfo(final Parcel in) {
        this.mTime = new DateTime(in.readLong());
        this.mSummary = in.readString();
        this.mTempMin = in.readString();
        this.mTempMax = in.readString();
        this.mUnit = in.readString();
        this.mIcon = in.readString();
    }

    /**
     * Android's Parcelable mechanism finds this public static CREATOR field to rebuild instances
     * and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<TempMaxMinWeatherInfo> CREATOR = new Parcelable.Creator<TempMaxMinWeatherInfo>() {
        @Override
        public TempMaxMinWeatherInfo createFromParcel(final Parcel in) {
            return new TempMaxMinWeatherInfo(in);
        }

        @Override
        public TempMaxMinWeatherInfo[] newArray(final int size) {
            return new TempMaxMinWeatherInfo[size];
        }
    };
}
