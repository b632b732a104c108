// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model), which no registry serves in
// a form this app can use. Only what this app calls: defaultMarker(float).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * The default marker in the given hue (degrees, 0-360).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
