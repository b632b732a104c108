/*
 * Shows the user's current location as a message with an embedded map. onCreate keeps the action
 * cast to ActionCurrentLocation and its location name. onCreateView fills a "near" label and the
 * body from those values. onActivityCreated then places a MapFragment, built from the location,
 * nearest place and nearby places, inside map_wrapper through this fragment's child fragment
 * manager. execute hides both activity buttons.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.main.LayoutRes;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionCurrentLocation;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.MapFragment;
import com.bradero.utils.SpeechTextUtils;

public class ActionCurrentLocationFragment extends AbstractActionFragment {

    private ActionCurrentLocation location;

    private MapFragment mapFragment;

    private String locationText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action != null) {
            location = (ActionCurrentLocation) action;
            locationText = location.getLocationName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_message_current_location, container, false);
        // When no action was supplied, the layout is returned with its default texts and
        // onActivityCreated adds no map.
        if (location != null) {
            ((TextView) view.findViewById(ViewIds.message_near_place))
                    .setText(SpeechTextUtils.capitalize(getString(StringResources.near))
                            + " " + SpeechTextUtils.truncateWords(4, location.getNearestPlace().getName(), "..."));
            ((TextView) view.findViewById(ViewIds.message_body)).setText(locationText);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map fragment is tagged with actionKey, and the lookup by that tag picks the path. If
        // one is found, its disableMap() is called and the new one replaces it in map_wrapper. Otherwise
        // the new one is added there.
        if (location != null) {
            // A new map fragment is built on every onActivityCreated. actionKey serves both as its
            // argument and as the transaction tag, which is what the lookup below depends on.
            mapFragment = MapFragment.newInstance(actionKey, location.getLocation(),
                    location.getNearestPlace(), location.getNearbyPlaces());

            // The child manager ties the map's lifecycle to this fragment rather than to the
            // activity.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();

            MapFragment prevFragment = (MapFragment) fragmentManager.findFragmentByTag(actionKey);

            if (prevFragment != null) {
                // Called before the replace is queued, so the old map is disabled even though it
                // leaves the layout only when the transaction runs.
                prevFragment.disableMap();
                ft.replace(ViewIds.map_wrapper, mapFragment, actionKey);
            } else {
                ft.add(ViewIds.map_wrapper, mapFragment, actionKey);
            }

            // commit only schedules the transaction; the map is attached later on the main thread.
            ft.commit();
        }
    }

    @Override
    public void execute() {
        // Same button state as the other message fragments: both hidden.
        if (talkerActivity != null) {
            talkerActivity.setPrimaryButtonVisible(false);
            talkerActivity.setSecondaryButtonVisible(false);
        }
    }
}
