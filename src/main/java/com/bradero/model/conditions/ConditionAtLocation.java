/*
 * Decides whether the user is at a saved Place. process asks PlaceTriggerChecker for a match and,
 * depending on the result, either sets validLocation at once or requests one location fix and
 * defers to locationReceiver. The receiver compares that fix with each of the place's addresses.
 * In each handled case condToEval runs once the outcome is known, so for the deferred case isMet
 * is only meaningful inside the callback. The place and last position go through a Parcel, while
 * only the place is stored in the database.
 */
package com.bradero.model.conditions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.ActionCallback;
import com.bradero.model.Address;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.services.PlaceMatchResult;
import com.bradero.services.PlaceTriggerChecker;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.location.Place;

public class ConditionAtLocation extends Condition {
	
	Place place = LocationUtils.unavailablePlace();
	ActionCallback condToEval;
	GeoPoint currentLocation = LocationUtils.emptyLocation();
	boolean validLocation = false;
	/**
	 * Static, so shared by every instance; a position counts as at the place when its distance to
	 * any address is below this value.
	 */
	static int distanceThreshold = 50;
	
	public ConditionAtLocation() {		
		super(ConditionType.AT_LOCATION);
		
	}
	
	/**
	 * A null place is ignored and the previous one kept; the settings check runs only when a place
	 * was accepted.
	 */
	public void setPlace(Place place, Boolean checkProperties) {		
		if(place!=null) {
			this.place = place;			
			if(checkProperties) {
				checkLocationSettings();
			}
		}		
	}
	
	/**
	 * Shows an alert for home or work places when the matching LocationUtils check returns false;
	 * other place types need no check.
	 */
	private void checkLocationSettings() {
		switch (place.getPlaceType()) {
		case PLACE_TYPE_HOME_ADDRESS:
			if(!LocationUtils.hasPublicPlaces()) {
				AlertHelper.show(App.getContext().getString(StringResources.alert_home_location_not_set), true);
			}			
			break;
		case PLACE_TYPE_WORK_ADDRESS:
			if(!LocationUtils.hasSavedPlaces()) {
				AlertHelper.show(App.getContext().getString(StringResources.alert_work_location_not_set), true);
			}
			break;

		default:
			break;
		}		
	}
	
	public Place getPlace() {
		return place;
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks pageList) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] conditionPages) {
		//Nothing to do here
	}

	@Override
	protected void readFromParcel(Parcel source) {
		place = source.readParcelable(Place.class.getClassLoader());
		// Java evaluates the arguments left to right, so latitude is read before longitude,
		// matching the write order below.
		currentLocation = new GeoPoint(source.readDouble(), source.readDouble());
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {		
		dest.writeParcelable(place, flags);		
		dest.writeDouble(currentLocation.latitude);
		dest.writeDouble(currentLocation.longitude);	
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		place.fillValues(values);		
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		place = Place.fromCursor(cursor, db);		
	}

	@Override
	public void process(ActionCallback callback) {		
		
		// Kept in a field because the HAS_ADDRESS case finishes later, inside locationReceiver.
		this.condToEval = callback;
		PlaceTriggerChecker triggerChecker = new PlaceTriggerChecker(App.getContext());
		PlaceMatchResult result = triggerChecker.matchPlace(place, false);
		
		switch (result) {
		case CAN_TRIGGER:
			validLocation = true;
			condToEval.execute();
			break;
		case HAS_ADDRESS:			
		// Force to request and wait for user's location
			if(place.getPlaceType()!=PlaceType.PLACE_TYPE_NULL) {
				LocationUtils.requestSingleLocation(locationReceiver);
			} else {
				validLocation = true;
				condToEval.execute();
			}
			break;
		case NONE:
			validLocation = false;
			condToEval.execute();
			break;		
		}		
	}	
	
	protected BroadcastReceiver locationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				// Unregisters first so a later broadcast does not repeat the check; an exception
				// here only means it was already unregistered.
				context.unregisterReceiver(locationReceiver);
			} catch (Exception e) {
				App.logDebug("ConditionAtLocation - Broadcast receiver already unregistered: " + e.getMessage());
			}

			Bundle extras = intent.getExtras();

			Location location = (Location) extras.get("location");
			if (location != null) {
				App.log("ConditionAtLocation - Received location (" + location.getLatitude() + ", " + location.getLongitude() + ")", LogType.LOG_TYPE_V);
				currentLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
			} else {
				App.log("Could not get user's location.", LogType.LOG_TYPE_W);
			}

			// If no location arrived, the previous currentLocation is compared, initially
			// LocationUtils.emptyLocation().
			validLocation = false;
			for (Address address : place.getAddresses()) {
				if (address.getLocation().distanceTo(currentLocation) < distanceThreshold) {
					validLocation = true;
					break;
				}
			}

			condToEval.execute();
		}
	};

	@Override
	public boolean isMet() {
		return validLocation;
	}
	
	@Override
	public String toString() {
		return place.getDescription();
	}
}
