// Stand-in for the Google Places client (org.gmarz.googleplaces, a fork no registry serves): one place of
// a search, Parcelable. The constructor, getters and CREATOR this app uses; two places are equal when
// reference, name and coordinates match (the app compares places read back from its database or a parcel).
package org.gmarz.googleplaces.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Place implements Parcelable {

    private final String reference;
    private final String name;
    private final String address;
    private final double latitude;
    private final double longitude;
    private final double rating;
    private final String[] types;

    /**
     * @param rating negative when the place has none
     */
    public Place(String reference, String name, String address, double latitude, double longitude, double rating, String[] types) {
        this.reference = reference;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rating = rating;
        this.types = types;
    }

    public String getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRating() {
        return rating;
    }

    public String[] getTypes() {
        return types;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Place)) return false;
        Place p = (Place) o;
        return TextUtils.equals(reference, p.reference) && TextUtils.equals(name, p.name)
                && latitude == p.latitude && longitude == p.longitude;
    }

    @Override
    public int hashCode() {
        return (reference != null ? reference.hashCode() : 0) * 31 + (name != null ? name.hashCode() : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reference);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(rating);
        dest.writeStringArray(types);
    }

    public static final Parcelable.Creator<Place> CREATOR = new Parcelable.Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), in.readString(), in.readString(), in.readDouble(), in.readDouble(),
                    in.readDouble(), in.createStringArray());
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
