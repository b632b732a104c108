/*
 * Stores a rule place's type plus an optional address, a name and a description, and writes them
 * to and reads them from a Parcel in one fixed order: type id, an address-present byte, the
 * address only when that byte is 1, then name and description. equals and hashCode use the same
 * four fields, so equal identifiers hash alike.
 */
package com.bradero.model.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.model.Address;

/**
 * Place identifiers store information regarding the associated
 * place of a rule (an address or a WiFi/Bluetooth connection)
 */
public class PlaceIdentifier implements Parcelable {
    private final PlaceIdentifierType type;
    private Address address;
    private String name;
    private String description;

    public PlaceIdentifier(PlaceIdentifierType type) {
        this.type = type;
    }

    public PlaceIdentifier(Parcel source) {
        // PlaceIdentifierType.fromId throws on an unknown id, so a Parcel holding an id outside 1
        // to 4 fails here.
        this.type = PlaceIdentifierType.fromId(source.readInt());

        // Any nonzero byte counts as present; only then is an Address read, otherwise address
        // stays null.
        boolean hasAddress = source.readByte() != 0;
        if (hasAddress)
            address = source.readParcelable(Address.class.getClassLoader());

        name = source.readString();
        description = source.readString();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }

    public PlaceIdentifierType getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * True only for ADDRESS; it also decides whether the address is parcelled.
     */
    public boolean isAddress() {
        return type == PlaceIdentifierType.ADDRESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getId());
        // The flag follows the type, not the address: a WIFI or BLUETOOTH identifier with an
        // address set writes 0 and drops the address, so it comes back from the Parcel with a null
        // address.
        dest.writeByte((byte) (isAddress() ? 1 : 0));
        if (isAddress())
            dest.writeParcelable(address, flags);

        dest.writeString(name);
        dest.writeString(description);
    }

    @Override
    public int hashCode() {
        // Standard 31-based combination; a null field contributes 0, so two identifiers with nulls
        // in the same fields and equal other fields hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((address == null) ? 0 : address.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlaceIdentifier other = (PlaceIdentifier) obj;
        if (address == null) {
            if (other.address != null)
                return false;
        } else if (!address.equals(other.address))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        // Enum constants are singletons, so identity comparison is enough for the type.
        if (type != other.type)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        return true;
    }

    public static final Parcelable.Creator<PlaceIdentifier> CREATOR = new Parcelable.Creator<PlaceIdentifier>() {
        @Override
        public PlaceIdentifier[] newArray(int size) {
            return new PlaceIdentifier[size];
        }

        @Override
        public PlaceIdentifier createFromParcel(Parcel source) {
            return new PlaceIdentifier(source);
        }
    };
}
