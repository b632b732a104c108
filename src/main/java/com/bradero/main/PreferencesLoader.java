package com.bradero.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

/**
 * Opens the default preferences (where the settings screen stores) off the main thread, then hands
 * them to the fragment on the main thread.
 */
class PreferencesLoader extends AsyncTask
{
    final ModelFragment fragment;
    SharedPreferences prefs;

    @Override
    protected Object doInBackground(Object... params)
    {
        return loadPreferences((Context[]) params);
    }
    @Override
    public void onPostExecute(Object result)
    {
        applyToFragment((Void) result);
    }

    PreferencesLoader(ModelFragment activity)
    {
        super();
        this.prefs = null;
        this.fragment = activity;
    }

    protected Void loadPreferences(Context... params)
    {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return null;
    }

    public void applyToFragment(Void result)
    {
        // prefs is assigned and modelLoader cleared before load() runs, so load sees both.
        fragment.defaultPrefs = prefs;
        fragment.modelLoader = null;

        fragment.load();
    }
}
