/*
 * Holds an immutable latitude and longitude pair that can be built from Double degrees, from raw
 * long bit patterns or from an Android Location. It converts back to a Location, measures distance
 * through LocationUtils, and compares points by the exact bit patterns of both coordinates.
 */
package com.bradero.model;

import android.location.Location;

import com.bradero.main.App;
import com.bradero.services.location.LocationUtils;

public final class GeoPoint {

	public final double latitude;
	public final double longitude;

	/**
	 * The Double arguments are unboxed, so a null throws NullPointerException.
	 */
	public GeoPoint(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * The Longs are raw IEEE 754 bits, as produced by Double.doubleToLongBits, not degrees.
	 */
	public GeoPoint(Long latitude, Long longitude) {
		this.latitude = Double.longBitsToDouble(latitude);
		this.longitude = Double.longBitsToDouble(longitude);
	}

	public GeoPoint(Location l) {
		this.latitude = l.getLatitude();
		this.longitude = l.getLongitude();
	}

	public boolean isZero() {
		return this.latitude == 0 && this.longitude == 0;
	}

	public Location toLocation() {
		Location l = new Location(App.CONSTRUCTED_LOCATION_PROVIDER);
		l.setLatitude(this.latitude);
		l.setLongitude(this.longitude);
		return l;
	}

	public int distanceTo(GeoPoint other) {
		return LocationUtils.distanceMeters(this.latitude, this.longitude,
				other.latitude, other.longitude);
	}

	@Override
	public String toString() {
		return "lat=" + this.latitude + ",lon=" + this.longitude;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(this.latitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GeoPoint other = (GeoPoint) obj;
		// Comparing bits makes 0.0 and -0.0 unequal and NaN equal to itself, which matches how
		// hashCode is built.
		if (Double.doubleToLongBits(this.latitude) != Double
				.doubleToLongBits(other.latitude)) {
			return false;
		}
		if (Double.doubleToLongBits(this.longitude) != Double
				.doubleToLongBits(other.longitude)) {
			return false;
		}
		return true;
	}
}
