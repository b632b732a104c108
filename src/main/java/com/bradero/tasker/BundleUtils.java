package com.bradero.tasker;

import android.content.Intent;
import android.os.Bundle;

/**
 * Helper methods for working with Bundles.
 */
public final class BundleUtils
{
	/**
	 * Scrubs the extras of an intent.
	 * 
	 * @return {@code true} if the extras were scrubbed; {@code false} otherwise
	 */
	public static boolean clearCorruptExtras(final Intent intent) {
		if (intent == null) {
			return false;
		}

		// A null intent, or one without extras, returns false.
		return clearCorruptExtras(intent.getExtras());
	}

	public static boolean clearCorruptExtras(final Bundle bundle)
	{
		boolean wasBundleCleared = false;
		if (null != bundle)
		{
			/*
			 * Reading a key forces the bundle to unparcel; corrupt contents throw here.
			 */

			try {
				// The result is ignored; the call only forces the bundle to unparcel.
				if (!bundle.containsKey(null)) {}
			} catch (Exception ex)
			{
				// Everything is dropped, so later validation of this bundle fails.
				bundle.clear();
				wasBundleCleared = true;
			}
		}

		return wasBundleCleared;
	}
}
