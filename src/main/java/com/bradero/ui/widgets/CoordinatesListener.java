/*
 * Callback that receives a GeoPoint whenever a set of coordinates changes.
 */
package com.bradero.ui.widgets;

import com.bradero.model.GeoPoint;

public interface CoordinatesListener {

    public void onCoordinatesChanged(GeoPoint coordinates);

}
