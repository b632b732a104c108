/*
 * Change listener for the speech engine list. On any change it sends a "shutdown_tts" intent to
 * TalkerService through WakefulService.sendWakefulWork.
 */
package com.bradero.main;

import android.content.Intent;
import android.preference.Preference;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.services.talkerservice.TalkerService;

class TalkerPreferencesActivity$2
implements Preference.OnPreferenceChangeListener
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$2(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Ask the talker service to shut down its TextToSpeech engine.
        Intent intent = new Intent(activity, TalkerService.class);
        intent.setAction("shutdown_tts");
        WakefulService.sendWakefulWork(activity, intent);
        // Returning true lets the preference store the new engine value; the value itself is never
        // read here.
        return true;
    }
}
