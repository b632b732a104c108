/*
 * Listener on the weather unit list. Any change calls WeatherForecastDb.deleteAll on the rule
 * manager's writable database, then returns true so the new unit is saved.
 */
package com.bradero.main;

import android.preference.Preference;

import com.bradero.database.WeatherForecastDb;

class TalkerPreferencesActivity$8
implements Preference.OnPreferenceChangeListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$8(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        (new WeatherForecastDb()).deleteAll(App.getRuleManager().getWritableDatabase());
        return true;
    }
}
