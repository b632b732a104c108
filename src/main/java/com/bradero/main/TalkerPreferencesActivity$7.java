/*
 * Coordinates listener for the home address preference. When coordinates arrive, it copies the
 * edit text into the summary and saves the point as the home location in App.getPrefs() through
 * LocationUtils.
 */
package com.bradero.main;

import com.bradero.model.GeoPoint;
import com.bradero.services.location.LocationUtils;
import com.bradero.ui.widgets.CoordinatesListener;
import com.bradero.ui.widgets.LocationAutoCompleteEditTextPreference;

class TalkerPreferencesActivity$7
implements CoordinatesListener
{
    final TalkerPreferencesActivity activity;
    private final LocationAutoCompleteEditTextPreference preference;

    TalkerPreferencesActivity$7(TalkerPreferencesActivity preferencesActivity, LocationAutoCompleteEditTextPreference addressPreference)
    {
        activity = preferencesActivity;
        preference = addressPreference;
    }

    @Override
    public void onCoordinatesChanged(GeoPoint geopoint)
    {
        // The summary shows the typed text, not the resolved point.
        preference.setSummary(preference.getEditText().getText());
        LocationUtils.saveHomeLocation(App.getPrefs(), geopoint);
    }
}
