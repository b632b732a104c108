package com.bradero.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

/**
 * Opens the TALKER_PREFERENCES file off the main thread, then hands it to the fragment on the main
 * thread.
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
        this.prefs = App.getContext().getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE);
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
