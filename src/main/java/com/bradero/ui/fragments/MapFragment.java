/*
 * Shows search results on a Google map. newInstance packs the search key, current location,
 * nearest place and place list into the fragment arguments, onCreate unpacks them, and
 * onActivityCreated fetches the map and calls showPlacesOnMap once the map exists. Drawing happens
 * in two deferred steps: markers are added in a Handler post, and the camera is fitted to all
 * points in a one-shot global-layout listener, once the view has a size. disableMap stops setup
 * only if it is called before the map has been fetched.
 */
package com.bradero.ui.fragments;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLngBounds.Builder;
import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.ArrayList;
import java.util.List;

import org.gmarz.googleplaces.models.Place;

public class MapFragment extends SupportMapFragment {

	private static String currentLocationKey = "curr_location";
	private static String nearestPlaceKey = "nearest_place";
	private static String placesKey = "list_places";
	private static String keyExtraName = "key";

	private String searchKey;
	private Location currentLocation;

	Place nearestPlace;
	List<Place> places;
	com.google.android.gms.maps.GoogleMap map;

	private Boolean mapInitialized = false;
	private Boolean mapDisabled = false;

	/**
	 * places is cast to ArrayList to store it as a parcelable list, so callers must pass an
	 * ArrayList or null; Place and Location must be Parcelable for the bundle.
	 */
	public static MapFragment newInstance(String searchKey, Location currentLocation, Place nearestPlace, List<Place> places) {
		MapFragment f = new MapFragment();

		Bundle args = new Bundle();
		args.putString(keyExtraName, searchKey);
		args.putParcelable(currentLocationKey, currentLocation);
		args.putParcelable(nearestPlaceKey, nearestPlace);
		args.putParcelableArrayList(placesKey, (ArrayList<? extends Parcelable>) places);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		currentLocation = (Location) getArguments().getParcelable(currentLocationKey);
		nearestPlace = (Place) getArguments().getParcelable(nearestPlaceKey);
		places = getArguments().getParcelableArrayList(placesKey);
		searchKey = getArguments().getString(keyExtraName);
		
		// A missing list becomes empty so the marker and bounds loops in showPlacesOnMap can
		// iterate without null checks.
		if(places==null) places = new ArrayList<Place>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs only while map is still null and the map is not disabled. If getMap() returns
		// null, the next call tries again.
		if (map == null && !mapDisabled) {
			map = getMap();
			mapInitialized=false;

			if (map != null) {
				showPlacesOnMap();
				mapInitialized=true;
			}
		}
	}
	
	private void showPlacesOnMap(){
		// Without a current location nothing is drawn, not even the place markers, because both
		// steps below use its LatLng.
		if (currentLocation == null)
			return;
				
		final LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

		// The Handler is bound to the calling thread's looper, so the markers are added on that
		// thread after the current lifecycle call returns.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {

				MarkerOptions mo;
				for (Place place : places) {
					LatLng location = new LatLng(place.getLatitude(), place.getLongitude());
					mo = new MarkerOptions().position(location).title(place.getName()).snippet(place.getAddress());

					// The nearest place gets hue 120 (green) and every other place hue 210
					// (azure); matching relies on Place.equals.
					if (place.equals(nearestPlace))
						mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(120.0F));
					else
						mo.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(210.0F));

					map.addMarker(mo);
				}
				map.addMarker(new MarkerOptions().position(latLng).title("Your current location"));
			}

		});

		final View view = getView();

		if (view.getViewTreeObserver().isAlive()) {
			// newLatLngBounds needs the map view to have a size, so the camera move waits for the
			// first layout pass.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {
					Builder builder = new Builder();

					for (Place place : places) {
						builder.include(new LatLng(place.getLatitude(), place.getLongitude()));
					}
					builder.include(latLng);

					final LatLngBounds bounds = builder.build();
					// The listener removes itself so the camera is fitted only once; before API 16
					// the removal method has the older name.
					if (Build.VERSION.SDK_INT < 16)
						view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					else
						view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

					try {
						// 50 is the padding in pixels around the bounds; if the camera cannot
						// move, the error is only logged and the map keeps its default view.
						map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(bounds, 50));
					} catch (Exception e) {
						App.log("MapFragment - Could not move map camera: " + e.getMessage(), LogType.LOG_TYPE_E);
					}
				}

			});
		}
	}
	
	/**
	 * Only checked at the start of onActivityCreated, so it has an effect only when called before
	 * the map has been fetched.
	 */
	public void disableMap(){
		mapDisabled=true;
	}
}
