/*
 * Builds only the default text, using the ticker or else the joined texts, with no spoken parts or
 * speak index.
 */
package com.bradero.notification.builder;

import com.bradero.notification.result.NotificationInfo;

import java.util.List;

public class GenericNotificationBuilder extends NotificationBuilder {

	public GenericNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text = buildDefaultText();
		return new NotificationInfo(text);
	}
}
