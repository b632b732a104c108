package com.bradero.model.weather;

import java.util.List;

/**
 * The "hourly" and "daily" parts of a WeatherForecast: a list of Data in time order under the
 * JSON key "data".
 */
public class DataBlock {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

}
