// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which no registry serves in a form
// this app can use. Not a renderer: it keeps the markers added and the last camera update, which
// getMarkers() and getCameraUpdate() give back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate cameraUpdate;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
