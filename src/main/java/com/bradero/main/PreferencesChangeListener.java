/*
 * A one-method callback interface that receives a SharedPreferences instance.
 */
package com.bradero.main;

import android.content.SharedPreferences;

/**
 * Listener to preferences
 */
public interface PreferencesChangeListener {
    void onPreferencesChanged(SharedPreferences prefs);
}
