// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model), which no registry serves in
// a form this app can use: a point in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
