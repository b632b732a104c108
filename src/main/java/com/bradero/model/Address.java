/*
 * A Parcelable value pairing the display text with its GeoPoint. It is written to a Parcel as
 * text, latitude, longitude and rebuilt through CREATOR; equals and hashCode both cover the text
 * and the location.
 */
package com.bradero.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place's address: one line of text and its coordinates. Not android.location.Address.
 * The text is the title stored in address_title and the text shown for the address.
 */
public class Address implements Parcelable {

    public static final Parcelable.Creator<Address> CREATOR
            = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    private final String text;
    private final GeoPoint location;

    public Address(String text, GeoPoint location) {
        this.text = text;
        this.location = location;
    }

    /**
     * Reads in writeToParcel's order: text, latitude, longitude.
     */
    private Address(Parcel in) {
        this.text = in.readString();
        // Java evaluates arguments left to right, so the first double read becomes the latitude
        // and the second the longitude.
        this.location = new GeoPoint(in.readDouble(), in.readDouble());
    }

    public GeoPoint getLocation() {
        return location;
    }

    public String getDisplayText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // The location must not be null here, although the constructor, equals and hashCode accept
        // a null one.
        dest.writeDouble(location.latitude);
        dest.writeDouble(location.longitude);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0, so two Addresses that equals matches through null fields also hash
        // alike.
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((location == null) ? 0 : location.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Comparing classes rather than using instanceof keeps equals symmetric if Address is ever
        // subclassed.
        if (obj == null || getClass() != obj.getClass())
            return false;
        Address other = (Address) obj;
        if (text == null ? other.text != null : !text.equals(other.text))
            return false;
        return location == null ? other.location == null : location.equals(other.location);
    }
}
