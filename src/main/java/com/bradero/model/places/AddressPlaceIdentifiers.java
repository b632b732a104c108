/*
 * Builds a new one-element list holding an ADDRESS place identifier whose Address is made from the
 * given name and location; the identifier's own name and description stay null.
 */
package com.bradero.model.places;

import com.bradero.model.Address;
import com.bradero.model.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class AddressPlaceIdentifiers {
    public static List<PlaceIdentifier> createForAddress(String name, GeoPoint location) {
        PlaceIdentifier pi = new PlaceIdentifier(PlaceIdentifierType.ADDRESS);
        Address address = new Address(name, location);
        pi.setAddress(address);

        List<PlaceIdentifier> list = new ArrayList<PlaceIdentifier>();
        list.add(pi);
        return list;
    }
}
