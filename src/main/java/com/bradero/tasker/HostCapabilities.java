package com.bradero.tasker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.LogType;

/**
 * Tasker's extensions to the Locale plug-in protocol, as far as the edit activity uses them: the
 * host tells its capabilities in the edit intent, and the plug-in names the bundle keys in which
 * the host should replace variables before it fires the setting.
 */
final class HostCapabilities
{
	private static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";

	private static final String BUNDLE_KEY_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";

	/**
	 * Capability bit: the host replaces variables in the keys named by setVariableReplaceKeys.
	 */
	private static final int CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 8;

	/**
	 * Tasker versions above this one replace variables without announcing the capability.
	 */
	private static final int FIRST_VARIABLE_REPLACEMENT_TASKER_VERSION = 80;

	private HostCapabilities()
	{
	}

	/**
	 * True when the host that started the edit activity replaces variables in the plug-in's bundle.
	 */
	static boolean supportsVariableReplacement(final Activity editActivity)
	{
		final Bundle extras = editActivity.getIntent().getExtras();
		if (extras != null && extras.get(EXTRA_HOST_CAPABILITIES) instanceof Integer)
		{
			if ((extras.getInt(EXTRA_HOST_CAPABILITIES) & CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT) != 0)
			{
				return true;
			}
		}

		// Older Tasker versions do not send their capabilities
		final ComponentName caller = editActivity.getCallingActivity();
		if (caller == null || !caller.getPackageName().startsWith("net.dinglisch.android.tasker"))
		{
			return false;
		}

		try
		{
			return editActivity.getPackageManager().getPackageInfo(caller.getPackageName(), 0).versionCode > FIRST_VARIABLE_REPLACEMENT_TASKER_VERSION;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			App.log("HostCapabilities - Calling package not found: " + caller.getPackageName(), LogType.LOG_TYPE_W);
			return false;
		}
	}

	/**
	 * Names the keys of the result bundle in which the host should replace variables, as one
	 * space-separated string.
	 */
	static void setVariableReplaceKeys(final Bundle resultBundle, final String[] keys)
	{
		resultBundle.putString(BUNDLE_KEY_VARIABLE_REPLACE_KEYS, TextUtils.join(" ", keys));
	}
}
