/*
 * Reads text from the bundle com.bradero.langdetect.util.messages, which is loaded once when the
 * class initialises; a missing key comes back wrapped in exclamation marks, such as "!title!".
 */
package com.bradero.langdetect.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static final String BUNDLE_NAME = "com.bradero.langdetect.util.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
