package com.bradero.model.weather;

/**
 * A forecast response as Gson reads it. The field names are the JSON keys, so they must not be
 * renamed. Keys that are missing from the response leave their field null.
 */
public class WeatherForecast {

	private Double latitude;

	private Double longitude;

	private String timezone;

	/**
	 * Hours from UTC. Kept as Number so toString() gives the value as it was sent, e.g. "5.5" or "-7".
	 */
	private Number offset;

	private Data currently;

	private DataBlock hourly;

	private DataBlock daily;

	private Flags flags;

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getTimezone() {
		return timezone;
	}

	public Number getOffset() {
		return offset;
	}

	public Data getCurrently() {
		return currently;
	}

	public DataBlock getHourly() {
		return hourly;
	}

	public DataBlock getDaily() {
		return daily;
	}

	public Flags getFlags() {
		return flags;
	}

}
