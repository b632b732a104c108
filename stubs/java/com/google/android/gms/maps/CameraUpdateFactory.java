// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which no registry serves in a form
// this app can use. Only what this app calls: newLatLngBounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * A camera move that shows the bounds with the given padding in pixels.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
