/*
 * Click listener for the send-location-log preference. It opens an input dialog with the log title
 * and a comments hint, then passes the typed text to TalkerPreferencesActivity$4$1, which does the
 * sending.
 */
package com.bradero.main;

import android.preference.Preference;

class TalkerPreferencesActivity$4
implements Preference.OnPreferenceClickListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$4(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        AlertHelper.showInputDialog(App.getContext().getString(StringResources.pref_location_log_title), App.getContext().getString(StringResources.pref_log_user_comments_hint), activity, new TalkerPreferencesActivity$4$1(this));
        return true;
    }
}
