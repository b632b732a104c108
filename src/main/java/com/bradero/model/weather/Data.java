/*
 * Holds one weather data point whose numbers are boxed so that "not set" stays distinguishable,
 * filled through setters that take primitives. getSummary returns either the stored summary text
 * or a localized string looked up by the icon name, depending on the requested language.
 * TempMaxMinWeatherInfo reads time, summary, icon and the daily minimum and maximum from an
 * instance, unboxing the numbers, so those must be set before it is built.
 */
package com.bradero.model.weather;

import android.text.TextUtils;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;

import java.util.Locale;

/**
 * Weather values held as Double, times as Long (seconds), and icon, precipType and summary as
 * String. Every field stays null until its setter is called, so callers must check before
 * unboxing.
 */
public class Data {

	/**
	 * Every setter takes a primitive and autoboxes it, so a field can be filled but never put back
	 * to null through its setter.
	 */
	private Double apparentTemperature;

	private Double temperature;

	private Double apparentTemperatureMax;

	private Long apparentTemperatureMaxTime;

	private Double apparentTemperatureMin;

	private Long apparentTemperatureMinTime;

	private Double cloudCover;

	private Double dewPoint;

	private Double humidity;

	/**
	 * The icon string does double duty: getSummary uses it to find a localized text, and
	 * TempMaxMinWeatherInfo maps it to a drawable.
	 */
	private String icon;

	private Double ozone;

	private Double precipIntensity;

	private Double precipIntensityMax;

	private Double precipProbability;

	private String precipType;

	private Double pressure;

	/**
	 * The stored summary is returned only for English requests or when icon is null or empty.
	 */
	private String summary;

	private Long sunriseTime;

	private Long sunsetTime;

	/**
	 * TempMaxMinWeatherInfo rounds and unboxes this value, as it does temperatureMin, so an unset
	 * value makes its constructor throw NullPointerException.
	 */
	private Double temperatureMax;

	private Long temperatureMaxTime;

	private Double temperatureMin;

	private Long temperatureMinTime;

	/**
	 * Passed by TempMaxMinWeatherInfo to the DateTime constructor via longValue(), so it must be set
	 * before that object is built.
	 */
	private Long time;

	private Double visibility;

	private Double windBearing;

	private Double windSpeed;

	public Double getApparentTemperature() {
		return apparentTemperature;
	}

	public void setApparentTemperature(double apparentTemperature) {
		this.apparentTemperature = apparentTemperature;
	}

	public Double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public Double getApparentTemperatureMax() {
		return apparentTemperatureMax;
	}

	public void setApparentTemperatureMax(double apparentTemperatureMax) {
		this.apparentTemperatureMax = apparentTemperatureMax;
	}

	public Long getApparentTemperatureMaxTime() {
		return apparentTemperatureMaxTime;
	}

	public void setApparentTemperatureMaxTime(long apparentTemperatureMaxTime) {
		this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
	}

	public Double getApparentTemperatureMin() {
		return apparentTemperatureMin;
	}

	public void setApparentTemperatureMin(double apparentTemperatureMin) {
		this.apparentTemperatureMin = apparentTemperatureMin;
	}

	public Long getApparentTemperatureMinTime() {
		return apparentTemperatureMinTime;
	}

	public void setApparentTemperatureMinTime(long apparentTemperatureMinTime) {
		this.apparentTemperatureMinTime = apparentTemperatureMinTime;
	}

	public Double getCloudCover() {
		return cloudCover;
	}

	public void setCloudCover(double cloudCover) {
		this.cloudCover = cloudCover;
	}

	public Double getDewPoint() {
		return dewPoint;
	}

	public void setDewPoint(double dewPoint) {
		this.dewPoint = dewPoint;
	}

	public Double getHumidity() {
		return humidity;
	}

	public void setHumidity(double humidity) {
		this.humidity = humidity;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Double getOzone() {
		return ozone;
	}

	public void setOzone(double ozone) {
		this.ozone = ozone;
	}

	public Double getPrecipIntensity() {
		return precipIntensity;
	}

	public void setPrecipIntensity(double precipIntensity) {
		this.precipIntensity = precipIntensity;
	}

	public Double getPrecipIntensityMax() {
		return precipIntensityMax;
	}

	public void setPrecipIntensityMax(double precipIntensityMax) {
		this.precipIntensityMax = precipIntensityMax;
	}

	public Double getPrecipProbability() {
		return precipProbability;
	}

	public void setPrecipProbability(double precipProbability) {
		this.precipProbability = precipProbability;
	}

	public String getPrecipType() {
		return precipType;
	}

	public void setPrecipType(String precipType) {
		this.precipType = precipType;
	}

	public Double getPressure() {
		return pressure;
	}

	public void setPressure(double pressure) {
		this.pressure = pressure;
	}

	/**
	 * Passing the English language code always takes the stored-summary branch, so this overload
	 * never does the icon lookup.
	 */
	public String getSummary() {
		return getSummary(Locale.ENGLISH.getLanguage());
	}

	/**
	 * Any non-English language with a non-empty icon goes to the localized lookup; otherwise the
	 * stored summary is returned, which may be null.
	 */
	public String getSummary(String language) {
		if (!Locale.ENGLISH.getLanguage()
				.equals(language)
				&& !TextUtils.isEmpty(getIcon())) {
			// Hyphens in the icon name are turned into underscores, since Android resource names
			// cannot contain hyphens, so "partly-cloudy-day" is looked up as "partly_cloudy_day".
			return LanguageUtils.getStringLocale(
					App.getContext(),
					getIcon().replace('-', '_'), language);
		} else {
			return summary;
		}
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Long getSunriseTime() {
		return sunriseTime;
	}

	public void setSunriseTime(long sunriseTime) {
		this.sunriseTime = sunriseTime;
	}

	public Long getSunsetTime() {
		return sunsetTime;
	}

	public void setSunsetTime(long sunsetTime) {
		this.sunsetTime = sunsetTime;
	}

	public Double getTemperatureMax() {
		return temperatureMax;
	}

	public void setTemperatureMax(double temperatureMax) {
		this.temperatureMax = temperatureMax;
	}

	public Long getTemperatureMaxTime() {
		return temperatureMaxTime;
	}

	public void setTemperatureMaxTime(long temperatureMaxTime) {
		this.temperatureMaxTime = temperatureMaxTime;
	}

	public Double getTemperatureMin() {
		return temperatureMin;
	}

	public void setTemperatureMin(double temperatureMin) {
		this.temperatureMin = temperatureMin;
	}

	public Long getTemperatureMinTime() {
		return temperatureMinTime;
	}

	public void setTemperatureMinTime(long temperatureMinTime) {
		this.temperatureMinTime = temperatureMinTime;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Double getVisibility() {
		return visibility;
	}

	public void setVisibility(double visibility) {
		this.visibility = visibility;
	}

	public Double getWindBearing() {
		return windBearing;
	}

	public void setWindBearing(double windBearing) {
		this.windBearing = windBearing;
	}

	public Double getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(double windSpeed) {
		this.windSpeed = windSpeed;
	}

}
