/*
 * Wraps the default text, using the ticker or else the joined texts, in a SearchResult rather than
 * a plain NotificationInfo.
 */
package com.bradero.notification.builder;

import com.bradero.notification.result.NotificationInfo;
import com.bradero.notification.result.SearchResult;

import java.util.List;

public class GoogleSearchNotificationBuilder extends NotificationBuilder {

	public GoogleSearchNotificationBuilder(String appName, String tickerText, List<String> texts,
			NotificationBuildListener listener) {
		super(appName, tickerText, texts, listener);
	}

	@Override
	public NotificationInfo build() {
		String text = buildDefaultText();
		
		return new SearchResult(text);
	}
}
