package com.bradero.tasker;

import android.content.Context;
import android.os.Bundle;

import com.bradero.main.App;
import com.bradero.main.Constants;

/**
 * Helper methods for working with the plug-in's bundle.
 */
public final class PluginBundles
{
	/**
	 * Type: {@code long}.
	 * <p>
	 * Id of the rule to act on.
	 */
	public static final String BUNDLE_EXTRA_MESSAGE = "com.bradero.extra.STRING_MESSAGE";

	/**
	 * Type int. Holds 0 toggle, 1 enable, 2 disable or 3 run. A missing value reads as 0.
	 */
	public static final String BUNDLE_EXTRA_ACTION = "com.bradero.extra.STRING_ACTION";

	/**
	 * Type String. Optional, and not checked by isValidBundle.
	 */
	public static final String BUNDLE_EXTRA_ALARM_LABEL = "com.bradero.extra.STRING_ALARM_LABEL";

	/**
	 * Type: {@code int}.
	 * <p>
	 * versionCode of the plug-in that saved the Bundle.
	 */
	private static final String BUNDLE_EXTRA_INT_VERSION_CODE = "com.bradero.extra.INT_VERSION_CODE";

	/**
	 * Method to verify the content of the bundle are correct.
	 * <p>
	 * This method will not mutate {@code bundle}.
	 * 
	 * @param bundle bundle to verify. May be null, which will always return false.
	 * @return true if the Bundle is valid, false if the bundle is invalid.
	 */
	public static boolean isValidBundle(final Bundle bundle)
	{
		// A null bundle is invalid.
		boolean result = false;
		if (null != bundle)
		{
			// Checks run in order: both keys present, then a non-zero rule id, then an int version
			// code. getLong on a value of another type returns 0, so a mistyped rule id is
			// rejected as zero.
			if (!bundle.containsKey(BUNDLE_EXTRA_MESSAGE))
			{
				App.logDebug("PluginBundleManager - " + String.format("bundle must contain extra %s", BUNDLE_EXTRA_MESSAGE));
				/*
				 * Bundle must have a key: BUNDLE_EXTRA_MESSAGE
				 */
			}
			else if (!bundle.containsKey(BUNDLE_EXTRA_INT_VERSION_CODE))
			{
				/*
				 * Bundle must have a key: BUNDLE_EXTRA_INT_VERSION_CODE
				 */

				App.logDebug("PluginBundleManager - " + String.format("bundle must contain extra %s", BUNDLE_EXTRA_INT_VERSION_CODE));
			}
			else if (0 == bundle.getLong(BUNDLE_EXTRA_MESSAGE))
			{
				/*
				 * Bundle must have a non-zero rule id
				 */
				App.logDebug("PluginBundleManager - " + String.format("bundle extra %s appears to be null or empty.  It must be a non-empty string", BUNDLE_EXTRA_MESSAGE));
				
			}
			else if (bundle.getInt(BUNDLE_EXTRA_INT_VERSION_CODE, 0) != bundle.getInt(BUNDLE_EXTRA_INT_VERSION_CODE,
						1))
			{
				// Differing results for different defaults mean the value is not an int
				App.logDebug("PluginBundleManager - " + String.format("bundle extra %s appears to be the wrong type.  It must be an int", BUNDLE_EXTRA_INT_VERSION_CODE));

			}
			else
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * messageId is unboxed by putLong, so null throws NullPointerException.
	 */
	public static Bundle createBundle(final Context context, final String alarmLabel, final int actionType, final Long messageId) {
		final Bundle result = new Bundle();
		// isValidBundle requires this key, so every bundle built here carries it.
		result.putInt(BUNDLE_EXTRA_INT_VERSION_CODE, Constants.getVersionCode(context));
		result.putString(BUNDLE_EXTRA_ALARM_LABEL, alarmLabel);
		result.putInt(BUNDLE_EXTRA_ACTION, actionType);
		result.putLong(BUNDLE_EXTRA_MESSAGE, messageId);
		return result;
	}
}
