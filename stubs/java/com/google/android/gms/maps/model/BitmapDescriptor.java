// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model), which no registry serves in
// a form this app can use: a marker icon, here only the hue of a default marker.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
