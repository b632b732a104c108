// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps), which no registry serves in a form
// this app can use. Not a map renderer: the fragment shows an empty view and hands out a GoogleMap that
// keeps what it is given. Only what this app calls: getMap().
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * The map of this fragment; null until its view exists.
     */
    public final GoogleMap getMap() {
        return getView() != null ? map : null;
    }
}
