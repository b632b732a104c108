/*
 * Listener on the calendar check box. It casts the new value to Boolean, forwards it to
 * CalendarChangedReceiver.setMonitoringEnabled, and returns true so the check box saves the
 * change.
 */
package com.bradero.main;

import android.preference.Preference;

import com.bradero.receivers.CalendarChangedReceiver;

class TalkerPreferencesActivity$5
implements Preference.OnPreferenceChangeListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$5(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        Boolean monitoringEnabled = (Boolean) newValue;
        CalendarChangedReceiver.setMonitoringEnabled(activity, monitoringEnabled);
        return true;
    }
}
