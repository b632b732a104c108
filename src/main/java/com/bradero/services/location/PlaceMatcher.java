/*
 * Holds a list of nearby places and a reference location, and checks whether a point is no farther
 * from some place than that reference.
 */
package com.bradero.services.location;

import com.bradero.model.GeoPoint;

import java.util.List;

class PlaceMatcher {

    final PlaceUpdateService service;
    public List<org.gmarz.googleplaces.models.Place> places;
    public GeoPoint location;
    public org.gmarz.googleplaces.models.Place currentPlace;

    PlaceMatcher(PlaceUpdateService service) {
        this.service = service;
    }

    /**
     * Returns true at the first such place and false for an empty list; both places and location
     * must be set beforehand.
     */
    public Boolean isNearPlace(GeoPoint location) {
        for (org.gmarz.googleplaces.models.Place place : places) {
            GeoPoint nPlace = new GeoPoint(place.getLatitude(), place.getLongitude());

            if (location.distanceTo(nPlace) <= this.location.distanceTo(nPlace)) {
                return true;
            }
        }

        return false;
    }
}
