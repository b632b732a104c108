/*
 * Listener on the gentle volume duration list that accepts every change by returning true and does
 * nothing else.
 */
package com.bradero.main;

import android.preference.Preference;

class TalkerPreferencesActivity$6
implements Preference.OnPreferenceChangeListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$6(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        return true;
    }
}
