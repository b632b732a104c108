package com.bradero.notification.result;

/**
 * Result for Google Search (Now) notifications: the default text only.
 */
public class SearchResult extends NotificationInfo {

	public SearchResult(String text) {
		super(text);
	}
}
