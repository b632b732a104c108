package com.bradero.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;

/**
 * Headless fragment kept across configuration changes (added under the tag "model"). It loads
 * the preferences off the main thread once and hands them to the host activity.
 */
public class ModelFragment extends Fragment {

    /**
     * Set by PreferencesLoader before load() runs.
     */
    SharedPreferences defaultPrefs;

    /**
     * The running loader; PreferencesLoader clears it when done.
     */
    PreferencesLoader modelLoader;

    public ModelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        if (defaultPrefs == null && modelLoader == null) {
            modelLoader = new PreferencesLoader(this);
            App.executeTask(modelLoader, new Context[] { App.getContext() });
        }
    }

    /**
     * Hands the loaded preferences to the host, when it listens for them.
     */
    void load() {
        Activity activity = getActivity();
        if (activity instanceof PreferencesChangeListener) {
            ((PreferencesChangeListener) activity).onPreferencesChanged(defaultPrefs);
        }
    }

    /**
     * Tells that the TTS engine lacks the language; the positive button opens the voice data
     * install screen.
     */
    public static void showTtsDialog(final Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringResources.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent installIntent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                        activity.startActivity(installIntent);
                    }
                })
                .setNegativeButton(StringResources.no, null)
                .show();
    }
}
