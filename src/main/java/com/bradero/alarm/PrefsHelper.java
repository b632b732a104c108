package com.bradero.alarm;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

/**
 * String sets in preferences. From API 11 on they are stored as real string sets; below that as
 * one JSON array string under the same key.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PrefsHelper {

	/**
	 * Returns a copy, so callers may change it and store it again. Gives defValues when the key
	 * is not stored.
	 */
	public static Set<String> getStringSet(SharedPreferences prefs, String key, Set<String> defValues) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Set<String> values = prefs.getStringSet(key, null);
			return values != null ? new HashSet<String>(values) : defValues;
		}

		String json = prefs.getString(key, null);
		if (json == null) {
			return defValues;
		}
		Set<String> values = new HashSet<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				values.add(array.getString(i));
			}
		} catch (JSONException e) {
			return defValues;
		}
		return values;
	}

	/**
	 * Only writes into the editor; the caller commits.
	 */
	public static void putStringSet(SharedPreferences.Editor editor, String key, Set<String> values) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			editor.putStringSet(key, values);
		} else {
			JSONArray array = new JSONArray();
			for (String value : values) {
				array.put(value);
			}
			editor.putString(key, array.toString());
		}
	}
}
