package com.bradero.model.weather;

import android.text.TextUtils;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;

import java.util.Locale;

/**
 * Weather values held as Number, and icon, precipType and summary as String. Every field stays
 * null until its setter is called, so callers must check before unboxing.
 */
public class Data {

	private Number apparentTemperature;

	private Number temperature;

	private Number apparentTemperatureMax;

	private Number apparentTemperatureMaxTime;

	private Number apparentTemperatureMin;

	private Number apparentTemperatureMinTime;

	private Number cloudCover;

	private Number dewPoint;

	private Number humidity;

	private String icon;

	private Number ozone;

	private Number precipIntensity;

	private Number precipIntensityMax;

	private Number precipProbability;

	private String precipType;

	private Number pressure;

	private String summary;

	private Number sunriseTime;

	private Number sunsetTime;

	private Number temperatureMax;

	private Number temperatureMaxTime;

	private Number temperatureMin;

	private Number temperatureMinTime;

	/**
	 * Passed by TempMaxMinWeatherInfo to the DateTime constructor via longValue(), so it must be set
	 * before that object is built.
	 */
	private Number time;

	private Number visibility;

	private Number windBearing;

	private Number windSpeed;

	public Number getApparentTemperature() {
		return apparentTemperature;
	}

	public void setApparentTemperature(Number apparentTemperature) {
		this.apparentTemperature = apparentTemperature;
	}

	public Number getTemperature() {
		return temperature;
	}

	public void setTemperature(Number temperature) {
		this.temperature = temperature;
	}

	public Number getApparentTemperatureMax() {
		return apparentTemperatureMax;
	}

	public void setApparentTemperatureMax(Number apparentTemperatureMax) {
		this.apparentTemperatureMax = apparentTemperatureMax;
	}

	public Number getApparentTemperatureMaxTime() {
		return apparentTemperatureMaxTime;
	}

	public void setApparentTemperatureMaxTime(Number apparentTemperatureMaxTime) {
		this.apparentTemperatureMaxTime = apparentTemperatureMaxTime;
	}

	public Number getApparentTemperatureMin() {
		return apparentTemperatureMin;
	}

	public void setApparentTemperatureMin(Number apparentTemperatureMin) {
		this.apparentTemperatureMin = apparentTemperatureMin;
	}

	public Number getApparentTemperatureMinTime() {
		return apparentTemperatureMinTime;
	}

	public void setApparentTemperatureMinTime(Number apparentTemperatureMinTime) {
		this.apparentTemperatureMinTime = apparentTemperatureMinTime;
	}

	public Number getCloudCover() {
		return cloudCover;
	}

	public void setCloudCover(Number cloudCover) {
		this.cloudCover = cloudCover;
	}

	public Number getDewPoint() {
		return dewPoint;
	}

	public void setDewPoint(Number dewPoint) {
		this.dewPoint = dewPoint;
	}

	public Number getHumidity() {
		return humidity;
	}

	public void setHumidity(Number humidity) {
		this.humidity = humidity;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Number getOzone() {
		return ozone;
	}

	public void setOzone(Number ozone) {
		this.ozone = ozone;
	}

	public Number getPrecipIntensity() {
		return precipIntensity;
	}

	public void setPrecipIntensity(Number precipIntensity) {
		this.precipIntensity = precipIntensity;
	}

	public Number getPrecipIntensityMax() {
		return precipIntensityMax;
	}

	public void setPrecipIntensityMax(Number precipIntensityMax) {
		this.precipIntensityMax = precipIntensityMax;
	}

	public Number getPrecipProbability() {
		return precipProbability;
	}

	public void setPrecipProbability(Number precipProbability) {
		this.precipProbability = precipProbability;
	}

	public String getPrecipType() {
		return precipType;
	}

	public void setPrecipType(String precipType) {
		this.precipType = precipType;
	}

	public Number getPressure() {
		return pressure;
	}

	public void setPressure(Number pressure) {
		this.pressure = pressure;
	}

	/**
	 * Uses English, so it always returns the raw summary field.
	 */
	public String getSummary() {
		return getSummary(Locale.ENGLISH.getLanguage());
	}

	/**
	 * For any language other than English, and only when icon is non-empty, the text comes from
	 * LanguageUtils instead of summary. Hyphens are turned into underscores first, as Android
	 * resource names can't contain '-', e.g. "partly-cloudy-day" becomes "partly_cloudy_day". A
	 * null or empty icon falls back to summary.
	 */
	public String getSummary(String language) {
		if (!Locale.ENGLISH.getLanguage()
				.equals(language)
				&& !TextUtils.isEmpty(getIcon())) {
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

	public Number getSunriseTime() {
		return sunriseTime;
	}

	public void setSunriseTime(Number sunriseTime) {
		this.sunriseTime = sunriseTime;
	}

	public Number getSunsetTime() {
		return sunsetTime;
	}

	public void setSunsetTime(Number sunsetTime) {
		this.sunsetTime = sunsetTime;
	}

	public Number getTemperatureMax() {
		return temperatureMax;
	}

	public void setTemperatureMax(Number temperatureMax) {
		this.temperatureMax = temperatureMax;
	}

	public Number getTemperatureMaxTime() {
		return temperatureMaxTime;
	}

	public void setTemperatureMaxTime(Number temperatureMaxTime) {
		this.temperatureMaxTime = temperatureMaxTime;
	}

	public Number getTemperatureMin() {
		return temperatureMin;
	}

	public void setTemperatureMin(Number temperatureMin) {
		this.temperatureMin = temperatureMin;
	}

	public Number getTemperatureMinTime() {
		return temperatureMinTime;
	}

	public void setTemperatureMinTime(Number temperatureMinTime) {
		this.temperatureMinTime = temperatureMinTime;
	}

	public Number getTime() {
		return time;
	}

	public void setTime(Number time) {
		this.time = time;
	}

	public Number getVisibility() {
		return visibility;
	}

	public void setVisibility(Number visibility) {
		this.visibility = visibility;
	}

	public Number getWindBearing() {
		return windBearing;
	}

	public void setWindBearing(Number windBearing) {
		this.windBearing = windBearing;
	}

	public Number getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(Number windSpeed) {
		this.windSpeed = windSpeed;
	}

}
