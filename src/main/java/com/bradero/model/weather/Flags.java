/*
 * Receives the flags object of a weather response through Gson, with one field per JSON key. Keys
 * that begin with "@" or contain "-" are not valid Java names, so @SerializedName binds them to
 * camel-case fields. Keys missing from the JSON leave their fields null.
 */
package com.bradero.model.weather;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Flags {

	/**
	 * There is no annotation here, so Gson matches the JSON key "units" by the field name.
	 */
	private String units;

	@SerializedName("@darksky-stations")
	private List<String> darkskyStations;

	@SerializedName("@isd-stations")
	private List<String> isdStations;

	@SerializedName("@lamp-stations")
	private List<String> lampStations;

	@SerializedName("@metar-stations")
	private List<String> metarStations;

	private List<String> sources;

	public List<String> getdarkskyStations() {
		return darkskyStations;
	}

	public void setdarkskyStations(List<String> darkskyStations) {
		this.darkskyStations = darkskyStations;
	}

	public List<String> getisdStations() {
		return isdStations;
	}

	public void setisdStations(List<String> isdStations) {
		this.isdStations = isdStations;
	}

	public List<String> getlampStations() {
		return lampStations;
	}

	public void setlampStations(List<String> lampStations) {
		this.lampStations = lampStations;
	}

	public List<String> getmetarStations() {
		return metarStations;
	}

	public void setmetarStations(List<String> metarStations) {
		this.metarStations = metarStations;
	}

	public List<String> getSources() {
		return sources;
	}

	public void setSources(List<String> sources) {
		this.sources = sources;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

}
