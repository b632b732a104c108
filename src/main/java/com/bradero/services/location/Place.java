/*
 * Represents a place that rules refer to, made of a group, a place type, a list of identifiers and
 * a display name, plus a database id for user-saved addresses. Places are built directly, restored
 * from a Parcel, or read from a database row by fromCursor, and fillValues writes the matching
 * columns back. The group drives most behaviour: saved addresses persist only an id and load
 * through PlacesDb, while other groups carry coordinates, address text and name inline.
 * getLocation and getPrimaryAddress read only the first identifier.
 */
package com.bradero.services.location;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.database.PlacesDb;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Address;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.utils.MiscUtils;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.List;

public class Place implements Parcelable {

	private final PlaceGroup type;//Address, Public address, or Saved address
	private final PlaceType placeType;//Type of place - Applicable to all groups
	private final List<PlaceIdentifier> identifiers;
	private String name; //Name to be shown (address itself, public address name, or address alias)
	private long savedAddressId; //Id of the saved address in the database (if type = PLACE_USER_SAVED_ADDRESS)

	/**
	 * Creates place object with corresponding values
	 * @param name Name of place
	 * @param placeType Type of place
	 * @param type Place group
	 * @param identifiers List of identifiers associated with place
	 */
	public Place(String name, PlaceType placeType, PlaceGroup type, List<PlaceIdentifier> identifiers) {
		this.type = type;
		this.placeType = placeType;
		this.identifiers = identifiers;
		resolveName(name);
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them (group id, type id, identifier
	 * list, name, saved address id); changing one side alone corrupts unparcelling.
	 */
	public Place(Parcel in) {
		type = PlaceGroup.fromId(in.readInt());
		placeType = PlaceType.fromId(in.readInt());
		// The raw list read from the parcel becomes a typed List<PlaceIdentifier> through
		// MiscUtils.castAll.
		identifiers = MiscUtils.castAll(PlaceIdentifier.class, in.readArrayList(PlaceIdentifier.class.getClassLoader()));
		name = in.readString();
		savedAddressId = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type.getId());
		dest.writeInt(placeType.getId());
		dest.writeList(identifiers);
		dest.writeString(name);
		dest.writeLong(savedAddressId);
	}

	public PlaceType getPlaceType() {
		return placeType;
	}

	public PlaceGroup getType() {
		return type;
	}

	/**
	 * The cases fall through, so each of the three listed groups ends by assigning the name
	 * argument; any other group leaves name null.
	 */
	private void resolveName(String name) { //NOSONAR
		switch (type) {
			case PLACE_ADDRESS_TYPE:
				this.name = placeType.getName();
				//no break!
			case PLACE_PUBLIC_ADDRESS:
				this.name = identifiers.size()>0 ? identifiers.get(0).getAddress().getDisplayText() : this.name;
				//no break!
			case PLACE_USER_SAVED_ADDRESS:
				this.name = name;
				break;
			default:
				break;
		}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		String description;
		// An unset place type gives an empty description whatever the group.
		if (placeType == PlaceType.PLACE_TYPE_NULL) {
			description = "";
		} else {
			StringBuilder builder = new StringBuilder();
			if (type == PlaceGroup.PLACE_ADDRESS_TYPE) {
				//"Near [type]"
				builder.append(SpeechTextUtils.capitalize(App.getContext().getString(StringResources.near)));
				// The article follows the type name's first character: " an " when
				// MiscUtils.isVowel accepts it, otherwise " a ".
				if (MiscUtils.isVowel(placeType.getName().charAt(0))) {
					builder.append(" an ");
				} else {
					builder.append(" a ");
				}
				builder.append(placeType.getName().toLowerCase(App.getPreferredLocale()));
			} else {
				//"At [name or address]"
				builder.append(SpeechTextUtils.capitalize(App.getContext().getString(StringResources.at)));
				// Saved addresses show their alias name; public addresses show the primary address
				// text, or the unknown-address fallback when there is none.
				if (type == PlaceGroup.PLACE_USER_SAVED_ADDRESS) {
					builder.append(" ").append(name);
				} else {
					builder.append(" ").append(getPrimaryAddress().getDisplayText());
				}
			}
			description = builder.toString();
		}
		return description;
	}

	/**
	 * Returns the same list object handed to the constructor, so callers' changes show up in this
	 * place.
	 */
	public List<PlaceIdentifier> getIdentifiers() {
		return identifiers;
	}

	/**
	 * Leaves out non-address identifiers and addresses whose location equals
	 * LocationUtils.emptyLocation().
	 */
	public List<Address> getAddresses() {
		List<Address> addresses = new ArrayList<>();
		for (PlaceIdentifier identifier : identifiers) {
			if (identifier.getType() == PlaceIdentifierType.ADDRESS//
				&& !identifier.getAddress().getLocation().equals(LocationUtils.emptyLocation())) {
				addresses.add(identifier.getAddress());
			}
		}
		return addresses;
	}

	public GeoPoint getLocation() {
		return getPrimaryAddress().getLocation();
	}

	/**
	 * Falls back to LocationUtils.unknownAddress() when there are no identifiers or the first one
	 * has no address.
	 */
	public Address getPrimaryAddress() {
		return identifiers.size()>0 ? (identifiers.get(0).getAddress()!=null ? identifiers.get(0).getAddress() : LocationUtils.unknownAddress()) : LocationUtils.unknownAddress();
	}

	/**
	 * Boxed from the primitive field, so it is never null; it stays 0 for places built with the
	 * main constructor until setSavedAddressId runs.
	 */
	public Long getSavedAddressId() {
		return savedAddressId;
	}

	public void setSavedAddressId(long savedAddressId) {
		this.savedAddressId = savedAddressId;
	}

	public static Place fromCursor(Cursor cursor, SQLiteDatabase database) {
		Place place;
		// Columns 12 and 11 hold the group and type ids on every row; columns 16 to 19 are read
		// only for groups other than saved addresses.
		PlaceGroup type = PlaceGroup.fromId(cursor.getInt(12));
		if (type!=PlaceGroup.PLACE_USER_SAVED_ADDRESS) {
			//Address has to be built
			Double latitude = Double.valueOf(cursor.getString(16));
			Double longitude = Double.valueOf(cursor.getString(17));
			GeoPoint location = new GeoPoint(latitude, longitude);
			String addressText = cursor.getString(18);
			PlaceType placeType = PlaceType.fromId(cursor.getInt(11));
			String name = cursor.getString(19);
			place = new Place(name, placeType, type, AddressPlaceIdentifiers.createForAddress(addressText, location));
		} else {
			//Address should be read from database
			PlaceType placeType = PlaceType.fromId(cursor.getInt(11));
			// A saved-address row with an unset type yields LocationUtils.unavailablePlace() and
			// no database lookup.
			if (placeType==PlaceType.PLACE_TYPE_NULL) {
				place = LocationUtils.unavailablePlace();
			} else {
				long addressId = cursor.getLong(13);
				// Loads the saved address by the id in column 13, using the caller's open
				// database.
				place = new PlacesDb().readPlace(addressId, database);
			}
		}
		return place;
	}

	public void fillValues(ContentValues values) {
		if (type!=PlaceGroup.PLACE_USER_SAVED_ADDRESS) {
			// Hex strings keep every bit of the double, unlike decimal text.
			values.put("param_str_1", Double.toHexString(getLocation().latitude));
			values.put("param_str_2", Double.toHexString(getLocation().longitude));
			values.put("param_str_3", getPrimaryAddress().getDisplayText());
			values.put("param_str_4", name);
		} else {
			// Saved addresses persist only their id; their details live in the saved address data
			// read through PlacesDb.
			values.put("param_int_3", savedAddressId);
		}
		values.put("param_int_1", placeType.getId());
		values.put("param_int_2", type.getId());
	}

	/**
	 * Android needs this static CREATOR to rebuild Place objects from a Parcel.
	 */
	public static final Creator<Place> CREATOR = new Creator<Place>() {
		@Override
		public Place createFromParcel(Parcel in) {
			return new Place(in);
		}

		@Override
		public Place[] newArray(int size) {
			return new Place[size];
		}
	};
}
