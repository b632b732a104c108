// Stand-in for the Google Places client (org.gmarz.googleplaces, a fork no registry serves): the answer
// of one nearby search. Only what this app calls: getPlaces().
package org.gmarz.googleplaces.models;

import java.util.List;

public class PlacesResult {

    private final List<Place> places;

    public PlacesResult(List<Place> places) {
        this.places = places;
    }

    public List<Place> getPlaces() {
        return places;
    }
}
