/*
 * Models a trigger tied to a place, with a TriggerTime repetition schedule and a start time. The
 * same data moves between three stores: Android Parcels (writeFieldsToParcel and readFromParcel
 * use one field order), database rows (fillContentValues writes named columns and readFromCursor
 * reads by fixed position), and wizard Page bundles (saveState and restoreState use keys prefixed
 * with groupKey). The place field starts null and is set only by readFromParcel, readFromCursor or
 * restoreState, so most getters depend on one of those having run first.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.database.PlacesDb;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Condition;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.ui.triggers.TriggerAtLocationFragment;
import com.bradero.ui.triggers.TriggerFragment;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TriggerAtLocation extends Trigger {

	/**
	 * Both labels are resolved when the class loads, so the App context must already exist by
	 * then.
	 */
	public static String[] recurrenceOptions = { App.getContext().getString(
			StringResources.time_no_recurrence),
			App.getContext().getString(StringResources.time_every_day) };

	private Place place;
	/**
	 * readFromParcel and readFromCursor replace this default schedule, while restoreState changes
	 * it in place.
	 */
	private TriggerTime timeTrigger = new TriggerTime();
	/**
	 * Set to the current time at construction. restoreState resets it to epoch zero.
	 */
	private DateTime startTime = new DateTime();
	/**
	 * Only the parcel methods touch this value. getLatLng and getLocations take their locations
	 * from place instead.
	 */
	private GeoPoint coordinates;



	/**
	 * An empty landmarkName leaves the label empty, so Trigger.getLabel falls back to the type's
	 * label.
	 */
	public TriggerAtLocation(String landmarkName) {
		super(TriggerType.LOCATION);
		setLabel(landmarkName);
		// writeFieldsToParcel reads latitude and longitude without a check, so coordinates must never be
		// null.
		coordinates = LocationUtils.emptyLocation();
	}

	public TriggerAtLocation() {
		this("");
	}



	public Place getPlace() {
		return place;
	}

	@Override
	public TriggerFragment createFragment(String stepKey, String groupKey) {
	    // Both keys are ignored, and the fragment is created with null arguments.
	    return TriggerFragment.newInstance(null, null,
		    TriggerAtLocationFragment.class);
	}

	/**
	 * Home places show an alert when no public places exist, and work places when no saved places
	 * exist. Other place types fall through the switch with no effect.
	 */
	private void checkLocationSet() {
		switch (place.getPlaceType()) {
		case PLACE_TYPE_HOME_ADDRESS:
			if (!LocationUtils.hasPublicPlaces())
				AlertHelper.show(App.getContext().getString(
						StringResources.alert_home_location_not_set), true);
			break;
		case PLACE_TYPE_WORK_ADDRESS:

			if (!LocationUtils.hasSavedPlaces())
				AlertHelper.show(App.getContext().getString(
						StringResources.alert_work_location_not_set), true);
			break;
		}
	}

	public PlaceType getPlaceType() {
		return this.place.getPlaceType();
	}

	public GeoPoint getLatLng() {
		return this.place.getLocation();
	}

	/**
	 * For a home place with two ADDRESS identifiers and one identifier of another type, the list
	 * holds two points. It is empty if there are no ADDRESS identifiers.
	 */
	public List<GeoPoint> getLocations() {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		if (place.getPlaceType() == PlaceType.PLACE_TYPE_USER_DEFINED
				|| place.getPlaceType() == PlaceType.PLACE_TYPE_HOME_ADDRESS
				|| place.getPlaceType() == PlaceType.PLACE_TYPE_WORK_ADDRESS) {
			// For user defined and similar places, add all locations it could
			// have
			for (PlaceIdentifier identifier : place.getIdentifiers()) {
				if (identifier.getType() == PlaceIdentifierType.ADDRESS) {
					points.add(identifier.getAddress().getLocation());
				}
			}
		} else {
			// For other places, the single location of the place is used
			points.add(getLatLng());
		}

		return points;
	}

	/**
	 * Must mirror writeFieldsToParcel: place, latitude, longitude, time trigger, start time. Java
	 * evaluates arguments left to right, so the first readDouble is the latitude.
	 */
	@Override
	protected void readFromParcel(Parcel src) {
		place = src.readParcelable(Place.class.getClassLoader());
		coordinates = new GeoPoint(src.readDouble(), src.readDouble());
		timeTrigger = src.readParcelable(Condition.class.getClassLoader());
		// The start time travels as epoch milliseconds.
		startTime = new DateTime(src.readLong());
	}

	@Override
	protected void writeFieldsToParcel(Parcel dest, int flags) {
		dest.writeParcelable(place, flags);
		dest.writeDouble(coordinates.latitude);
		dest.writeDouble(coordinates.longitude);
		dest.writeParcelable(timeTrigger, flags);
		dest.writeLong(startTime.getMillis());
	}

	@Override
	public String getDescription() {

		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		// A saved-address place stores only its saved id. Any other place stores its full data.
		// Double.toHexString keeps the exact bits, for example 1.0 becomes "0x1.0p0", and
		// Double.valueOf in readFromCursor parses that form back.
		if (place.getType() != PlaceGroup.PLACE_USER_SAVED_ADDRESS) {
			values.put("param_str_1",
					Double.toHexString(place.getLocation().latitude));
			values.put("param_str_2",
					Double.toHexString(place.getLocation().longitude));
			values.put("param_str_3", place
					.getPrimaryAddress().getDisplayText());
			values.put("param_str_4", place.getName());
			values.put("param_int_1", place.getPlaceType()
					.getId());
		} else {
			// The stored id is enough because readFromCursor reloads the full place from PlacesDb.
			values.put("param_int_3", place.getSavedAddressId());
		}
		// This value is written in both branches because readFromCursor uses it to pick how to
		// rebuild the place.
		values.put("param_int_2", place.getType().getId());
		values.put("param_int_4", startTime.getMillis());
		values.put("interval_type", timeTrigger
				.getIntervalType().getId());
		values.put("interval", timeTrigger.getInterval());
		// Stored as 1 or 0 because ContentValues gets an int here.
		values.put("is_repeating", timeTrigger.isRepeating() ? 1 : 0);
		values.put("weekdays", timeTrigger.getWeekdays().getDays());
	}

	@Override
	public void readFromCursor(Cursor c) {
		// NOTE: Index for fields should be handled better if possible
		PlaceGroup source = PlaceGroup.fromId(c.getInt(12));
		// This mirrors the branch in fillContentValues. A saved-address row carries only an id,
		// while any other row carries coordinates, an address, a type and a name.
		if (source != PlaceGroup.PLACE_USER_SAVED_ADDRESS) {
			Double lat = Double.valueOf(c.getString(16));
			Double lng = Double.valueOf(c.getString(17));
			GeoPoint location = new GeoPoint(lat, lng);
			String address = c.getString(18);
			PlaceType type = PlaceType.fromId(c.getInt(11));
			String name = c.getString(19);
			place = new Place(name, type, source, AddressPlaceIdentifiers.createForAddress(address, location));
		} else {

			// Retrieve the saved place
			long addressId = c.getLong(13);
			// The saved place is looked up again by id, so the row does not copy its details.
			PlacesDb db = new PlacesDb();
			place = db.getPlace(addressId);
		}
		
		// The start time is read back from epoch milliseconds.
		startTime = new DateTime(c.getLong(14));
		
		timeTrigger = new TriggerTime();
		timeTrigger
			.setRepetition(IntervalType.fromId(c.getInt(3)), c.getInt(2));
		// Any positive value counts as repeating, and fillContentValues writes only 1 or 0.
		timeTrigger.setRepeating(c.getInt(6) > 0);
		timeTrigger.setWeekdays(new DaysOfWeek(c.getInt(7)));
	}

	@Override
	public String toString() {
		// Unlike Trigger.toString, this ignores the label and describes the place.
		return place.getDescription();
	}

	public IntervalType getRepeatType() {
		return timeTrigger.getIntervalType();
	}

	public TriggerTime getTime() {
		return timeTrigger;
	}

	@Override
	public void saveState(String groupKey, Page page, Trigger mTrigger) {
		// Values are taken from the passed trigger, not from this instance. The groupKey prefix
		// keeps several groups apart in one page bundle.
		TriggerAtLocation trigger = (TriggerAtLocation) mTrigger;

		page.getData().putParcelable(groupKey + "place_key", trigger.getPlace());

		page.getData().putBoolean(groupKey + "isRepeating",
				trigger.getTime().isRepeating());

		page.getData().putBoolean(groupKey + "timeElapsed",
				trigger.getTime().isTimeElapsed());
		
		page.getData().putInt(groupKey + "daysOfWeek",
				trigger.getTime().getWeekdays().mDays);

		// If the schedule has neither elapsed nor repeats, the no-repetition label and an empty
		// count are stored. Otherwise the interval type's label and the interval as text are
		// stored, so an interval of 3 becomes "3".
		if (!trigger.getTime().isTimeElapsed() && !trigger.getTime().isRepeating()) {
			page.getData().putString(groupKey + "typeRepeat",
					IntervalType.NO_REPETITION.getRecurrenceLabel());
			page.getData().putString(groupKey + "numRepeat", "");
		} else {
			page.getData().putString(
					groupKey + "typeRepeat",
					trigger.getTime().getIntervalType().getRecurrenceLabel());
			page.getData().putString(groupKey + "numRepeat",
					Integer.toString(trigger.getTime().getInterval()));
		}
		
	}

	@Override
	public void clearState(String groupKey, Page page) {
	}
	
	@Override
	public void restoreState(String groupKey, Page page) {

		place = (Place) page.getData().getParcelable(groupKey + "place_key");
		// The place check runs right after the place is restored, so missing home or work data is
		// reported when the page loads.
		checkLocationSet();

		Boolean isRepeating = page.getData().getBoolean(
				groupKey + "isRepeating");

		String interval = "1";
		if (interval == null || interval.equals(""))
			interval = "0";
		String intervalType = page.getData().getString(
				groupKey + "typeRepeat");
		
		int daysOfWeek= page.getData().getInt(groupKey + "daysOfWeek");

		// The repetition type comes back through fromLabel, the reverse of the getRecurrenceLabel
		// strings written in saveState.
		timeTrigger.setRepetition(IntervalType.fromLabel(intervalType),
				Integer.valueOf(interval));
		timeTrigger.setRepeating(isRepeating);
		timeTrigger.setWeekdays(new DaysOfWeek(daysOfWeek));
		// The restored start time is epoch zero, not the time of the original trigger.
		startTime = new DateTime(0L);

		
	}

	public void setStartTime(DateTime startTime) {
		this.startTime = startTime;
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks rootPageList) {
		return null;
	}
	
	@Override
	public void onWizardEvent(AbstractWizardModel page) {
	}

	/**
	 * This group decides which storage branch fillContentValues takes.
	 */
	public PlaceGroup getPlaceSource() {
		return place.getType();
	}


}
