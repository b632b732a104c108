package com.bradero.utils;

import android.content.SharedPreferences;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;

import java.util.Set;

/**
 * Writes string sets into the app preferences and commits them at once.
 */
public class PrefsStore {

    private static final PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    public void putStringSet(String key, Set<String> values) {
        SharedPreferences.Editor editor = App.getPrefs().edit();
        PrefsHelper.putStringSet(editor, key, values);
        editor.commit();
    }
}
