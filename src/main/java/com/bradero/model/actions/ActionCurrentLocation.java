/*
 * Carries a device location, the places around it, the nearest of those and a location name, for
 * display by the current-location fragment. setLocation must come before setNearbyPlaces, because
 * only with a location does setNearbyPlaces filter by distance and pick the nearest place. Nothing
 * goes to the database; the parcel carries all four values. Processing finishes at once with no
 * speech and an English locale.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.GeoPoint;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionCurrentLocationFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.gmarz.googleplaces.models.Place;

public class ActionCurrentLocation extends Action {

	private Location location;

	private List<Place> nearbyPlaces = new ArrayList<Place>();

    private String locationName;

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }

    private Place nearestPlace;

	public ActionCurrentLocation() {
		super(ActionType.CURRENT_LOCATION);
		setSilent(true);
	}

	/**
	 * The read order must match writeFieldsToParcel: location, nearby places, nearest place, name.
	 */
	@Override
	protected void readFromParcel(Parcel in) {
        location = in.readParcelable(Location.class.getClassLoader());
		// readTypedList refills the list object the field already holds rather than assigning a
		// new one.
		in.readTypedList(nearbyPlaces, Place.CREATOR);
		nearestPlace = in.readParcelable(Place.class.getClassLoader());
        locationName = in.readString();
	}

	@Override
	protected void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
		dest.writeTypedList(nearbyPlaces);
		dest.writeParcelable(nearestPlace, flags);
        dest.writeString(locationName);
	}

	@Override
	public String getAlternateText() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {

	}

	@Override
	public void readFromCursor(Cursor cursor) {

	}

	@Override
	public void process(ActionListener callback) {
		callback.onActionFinished(this);
	}

	@Override
	public String getSpeechText() {
		return "";
	}

	@Override
	public AbstractActionFragment createFragment(
            String transitionName) {
		return ActionCurrentLocationFragment.create(getInstanceId(),
                transitionName, ActionCurrentLocationFragment.class);
	}

	/**
	 * Always replaces the stored list with a new one. With a location, a place enters the list
	 * only within 250 metres, while nearestPlace takes the closest place at any distance. Places
	 * at 100 m and 300 m give a one-item list with the 100 m place as nearest; a single place at
	 * 400 m gives an empty list but is still set as nearest. Without a location every place is
	 * copied and nearestPlace keeps its old value.
	 */
	public void setNearbyPlaces(List<Place> nearbyPlaces) {
		this.nearbyPlaces = new ArrayList<Place>();
		if (location != null) {
			double minDist = Double.MAX_VALUE;

			for (Place place : nearbyPlaces) {
				GeoPoint point = new GeoPoint(place.getLatitude(),
						place.getLongitude());
				// Distance in metres between the stored location and the place's coordinates.
				double dist = location.distanceTo(point.toLocation());

                // Keep only places within 250 metres
				if (dist <= 250){ 
					this.nearbyPlaces.add(place);
				}

				// The strict comparison keeps the first of two equally near places.
				if (dist < minDist) {
					this.nearestPlace = place;
					minDist = dist;
				}
			}
		} else {
            this.nearbyPlaces.addAll(nearbyPlaces);
        }
	}

	public void setLocation(Location location) {
		this.location = location;
	}
	
	public List<Place> getNearbyPlaces() {
		return nearbyPlaces;
	}

	public Location getLocation() {
		return location;
	}

	public Place getNearestPlace() {
		return nearestPlace;
	}

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
    
    public String getLocationName() {
        return locationName;
    }
    
    @Override
    public Locale getLocale() {
        // Fixed to English instead of the app's supported locale used by other actions.
        return Locale.ENGLISH;
    }

}
