/*
 * Holds one forecast point as display-ready strings and carries it between Android components as a
 * Parcel. The four-argument constructor builds the strings from an hourly Data reading, a daily
 * Data reading and a Location. It rounds temperatures, adds degree and percent signs, turns wind
 * bearings into compass letters and adds unit suffixes chosen by the unit string from
 * WeatherForecastDb. The Parcel constructor and writeToParcel must handle fields in the same
 * order, and CREATOR connects them. Summaries come back as stored English text or as localized
 * resource text keyed on the icon name.
 */
package com.bradero.model.weather;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.database.WeatherForecastDb;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.model.GeoPoint;
import com.bradero.model.conditions.ConditionWeather;
import com.bradero.services.location.LocationSearch;
import com.bradero.utils.MiscUtils;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public final class WeatherInfo implements Parcelable {

    private final DateTime mTime;
    private final String mDaySummary;
    private final String mSummary;
    private final String mTempMin;
    private final String mTempMax;
    private final String mUnit;
    private final GeoPoint mLocation;
    private final String mCity;
    private final String mChanceOfRain;
    private final String mWindSpeed;
    private final String mWindDirection;
    private final String mHumidity;
    private final String mVisibility;
    private final String mCloudCover;
    private final String mPressure;
    private final DateTime mSunriseTime;
    private final DateTime mSunsetTime;
    private final String mIcon;
    private final String mDayIcon;
    private final String mDewPoint;
    private final String mTemperature;
    private final String mApparentTemperature;
    /**
     * The only non-final field. The four-argument constructor leaves it null until
     * setTempMaxMinWeatherInfo is called, while the Parcel constructor restores it.
     */
    private List<TempMaxMinWeatherInfo> mMaxMinWeather;

    /**
     * Only the unit "us" gives miles; every other unit string gives km, so 10 with "us" yields "10
     * mi" and 10 with "si" yields "10 km". The unit must be non-null because equals is called on
     * it.
     */
    public String getDistanceString(final int distance, final String unit) {

        final String distanceStr = Integer.toString(distance) + " ";

        // Differentiate value for weather unit
        if (unit.equals("us")) {
            return distanceStr + "mi";
        } else {
            return distanceStr + "km";
        }
    }

    /**
     * "si" gives m/s, "ca" gives km/h, and both "uk" and "us" give mi/h. Any other unit keeps the
     * number and its trailing space with no suffix, so 5 with "x" yields "5 ".
     */
    public String getWindSpeedString(final int wind_speed, final String unit) {

        String windSpeed;
        windSpeed = Integer.toString(wind_speed) + " ";

        // Differentiate value for weather unit
        if (unit.equals("si")) {
            windSpeed = windSpeed + "m/s";
        } else if (unit.equals("ca")) {
            windSpeed = windSpeed + "km/h";
        } else if (unit.equals("uk")) {
            windSpeed = windSpeed + "mi/h";
        } else if (unit.equals("us")) {
            windSpeed = windSpeed + "mi/h";
        }

        return windSpeed;
    }

    /**
     * Splits the circle into eight sectors. North covers 0 to 21 and 337 to 359, and the other
     * sectors start at 22, 67, 112, 157, 202, 247 and 292. For example, 200 gives "S" and 202
     * gives "SW". Negative values and values of 360 or more return an empty string, and getSimple
     * selects the abbreviation.
     */
    public static String getWindDirectionString(final int degrees, final boolean getSimple) {
        if ((degrees >= 0 && degrees < 22) || (337 <= degrees && degrees < 360)) {
            return getSimple ? "N" : "North";
        } else if (22 <= degrees && degrees < 67) {
            return getSimple ? "NE" : "Northeast";
        } else if (67 <= degrees && degrees < 112) {
            return getSimple ? "E" : "East";
        } else if (112 <= degrees && degrees < 157) {
            return getSimple ? "SE" : "Southeast";
        } else if (157 <= degrees && degrees < 202) {
            return getSimple ? "S" : "South";
        } else if (202 <= degrees && degrees < 247) {
            return getSimple ? "SW" : "Southwest";
        } else if (247 <= degrees && degrees < 292) {
            return getSimple ? "W" : "West";
        } else if (292 <= degrees && degrees < 337) {
            return getSimple ? "NW" : "Northwest";
        }
        return "";
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Java evaluates arguments left
     * to right, so the first readDouble gets the value written from latitude.
     */
    public WeatherInfo(final Parcel in) {
        mTime = new DateTime(in.readLong());
        mDaySummary = in.readString();
        mSummary = in.readString();
        mTempMin = in.readString();
        mTempMax = in.readString();
        mUnit = in.readString();
        mLocation = new GeoPoint(in.readDouble(), in.readDouble());
        mCity = in.readString();
        mChanceOfRain = in.readString();
        mWindSpeed = in.readString();
        mWindDirection = in.readString();
        mHumidity = in.readString();
        mVisibility = in.readString();
        mCloudCover = in.readString();
        mPressure = in.readString();
        mSunriseTime = new DateTime(in.readLong());
        mSunsetTime = new DateTime(in.readLong());
        mIcon = in.readString();
        mDayIcon = in.readString();
        mDewPoint = in.readString();
        mTemperature = in.readString();
        mApparentTemperature = in.readString();
        // readArrayList needs TempMaxMinWeatherInfo's class loader to rebuild the elements, and
        // the raw list then goes through MiscUtils.castAll to fill the typed field.
        mMaxMinWeather = MiscUtils.castAll(TempMaxMinWeatherInfo.class,
                in.readArrayList(TempMaxMinWeatherInfo.class.getClassLoader()));
    }

    /**
     * data supplies the point-in-time readings, and dayData supplies the day summary, day icon,
     * min/max and sunrise/sunset. unit is the key handed to WeatherForecastDb.getUnit. The city
     * name is looked up through LocationSearch during construction.
     */
    public WeatherInfo(final Long unit, final Data data, final Data dayData, final Location where) {
        mTime = new DateTime(data.getTime().longValue());
        mLocation = new GeoPoint(where);
        mCity = new LocationSearch(App.getContext()).getLocationName(mLocation);

        mSummary = data.getSummary();
        mDaySummary = dayData.getSummary();

        mIcon = data.getIcon();
        mDayIcon = dayData.getIcon();
        // Values are rounded with Math.round before the degree sign is added, so 21.6 gives "22°"
        // and -3.5 gives "-3°" because ties round upward.
        mTemperature = Long.toString(Math.round(data.getTemperature())) + '\u00B0';
        mApparentTemperature = Long.toString(Math.round(data.getApparentTemperature())) + '\u00B0';
        mTempMin = Long.toString(Math.round(dayData.getTemperatureMin())) + '\u00B0';
        mTempMax = Long.toString(Math.round(dayData.getTemperatureMax())) + '\u00B0';
        // mUnit must be assigned before the wind speed and visibility lines below, since both read
        // it to pick a suffix.
        mUnit = new WeatherForecastDb().getUnit(unit);
        // The percentage comes from ConditionWeather.computeChanceOfRain, which combines
        // probability and intensity, and a percent sign is appended.
        mChanceOfRain = Integer
                .toString(ConditionWeather.computeChanceOfRain(
                        data.getPrecipProbability(), data.getPrecipIntensity()))
                + "%";

        // Each optional reading that is null becomes an empty string, so the getters for these
        // fields never return null.
        mWindSpeed = (data.getWindSpeed() != null) ? getWindSpeedString(data.getWindSpeed().intValue(), mUnit)
                : "";
        mWindDirection = (data.getWindBearing() != null) ? getWindDirectionString(
                data.getWindBearing().intValue(), true) : "";
        // Humidity and cloud cover arrive as fractions, so 0.634 becomes Math.round(63.4) and
        // gives "63%".
        mHumidity = (data.getHumidity() != null) ? Math.round(data.getHumidity() * 100.0) + "%" : "";
        mVisibility = (data.getVisibility() != null) ? getDistanceString(data.getVisibility().intValue(), mUnit)
                : "";
        mCloudCover = (data.getCloudCover() != null) ? Math.round(data.getCloudCover() * 100.0) + "%"
                : "";
        mPressure = (data.getPressure() != null) ? Integer.toString(data.getPressure().intValue()) : "";
        mDewPoint = (data.getDewPoint() != null) ? Integer.toString(data.getDewPoint().intValue()) + '\u00B0'
                : "";
        // Sunrise and sunset are scaled by 1000 from seconds to the milliseconds DateTime expects,
        // unlike mTime, which takes getTime() unscaled. The 1000L keeps the multiplication in long
        // arithmetic.
        mSunriseTime = new DateTime(dayData.getSunriseTime() * 1000L);
        mSunsetTime = new DateTime(dayData.getSunsetTime() * 1000L);
    }

    /**
     * Returns the stored text only when language equals the English code. Otherwise the icon name
     * with hyphens turned into underscores is used as a resource key, so "partly-cloudy-day" looks
     * up "partly_cloudy_day" for that language. A null language takes the lookup path.
     */
    public String getSummary(final String language) {
        String summary;

        if (Locale.ENGLISH.getLanguage().equals(language)) {
            summary = mSummary;
        } else {
            String summaryId = (mIcon).replace('-', '_');
            summary = LanguageUtils.getStringLocale(App.getContext(), summaryId, language);
        }
        return summary;
    }

    /**
     * Follows the same rule as getSummary but uses the daily summary and mDayIcon.
     */
    public String getDaySummary(final String language) {
        String summary;

        if (Locale.ENGLISH.getLanguage().equals(language)) {
            summary = mDaySummary;
        } else {
            String summaryId = (mDayIcon).replace('-', '_');
            summary = LanguageUtils.getStringLocale(App.getContext(), summaryId, language);
        }
        return summary;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public String getApparentTemperature() {
        return mApparentTemperature;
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

    public String getCity() {
        return mCity;
    }

    public String getWindSpeed() {
        return mWindSpeed;
    }

    public String getWindDirection() {
        return mWindDirection;
    }

    public DateTime getTime() {
        return mTime;
    }

    public DateTime getSunriseTime() {
        return mSunriseTime;
    }

    public DateTime getSunsetTime() {
        return mSunsetTime;
    }

    public String getHumidity() {
        return mHumidity;
    }

    public String getVisibility() {
        return mVisibility;
    }

    public String getChanceOfRain() {
        return mChanceOfRain;
    }

    public String getCloudCover() {
        return mCloudCover;
    }

    public String getDewPoint() {
        return mDewPoint;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDayIcon() {
        return mDayIcon;
    }

    /**
     * Formats mTime through AlarmTimeUtils with the application context.
     */
    public String getForecastTitle() {
        return AlarmTimeUtils.formatAlarmDateTime(App.getContext(), mTime, true);
    }

    /**
     * Stores the given list reference and replaces any earlier one. This code makes no copy.
     */
    public void setTempMaxMinWeatherInfo(List<TempMaxMinWeatherInfo> tempInfoList) {
        mMaxMinWeather = tempInfoList;
    }

    public List<TempMaxMinWeatherInfo> getTempMaxMinWeatherInfo() {
        return mMaxMinWeather;
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling, and each instance it
     * creates goes through the Parcel constructor.
     */
    public static final Parcelable.Creator<WeatherInfo> CREATOR = new Parcelable.Creator<WeatherInfo>() {
        @Override
        public WeatherInfo createFromParcel(final Parcel source) {
            return new WeatherInfo(source);
        }

        @Override
        public WeatherInfo[] newArray(int size) {
            return new WeatherInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // A value of 0 declares that the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(mTime.getMillis());
        dest.writeString(mDaySummary);
        dest.writeString(mSummary);
        dest.writeString(mTempMin);
        dest.writeString(mTempMax);
        dest.writeString(mUnit);
        dest.writeDouble(mLocation.latitude);
        dest.writeDouble(mLocation.longitude);
        dest.writeString(mCity);
        dest.writeString(mChanceOfRain);
        dest.writeString(mWindSpeed);
        dest.writeString(mWindDirection);
        dest.writeString(mHumidity);
        dest.writeString(mVisibility);
        dest.writeString(mCloudCover);
        dest.writeString(mPressure);
        dest.writeLong(mSunriseTime.getMillis());
        dest.writeLong(mSunsetTime.getMillis());
        dest.writeString(mIcon);
        dest.writeString(mDayIcon);
        dest.writeString(mDewPoint);
        dest.writeString(mTemperature);
        dest.writeString(mApparentTemperature);
        dest.writeList(mMaxMinWeather);
    }

}
