/*
 * Holds a message's id, text, subtext and Joda DateTime in final fields; text, subtext and time
 * have getters, while the id has none.
 */
package com.bradero.model;

public final class MessageEntry {
	private final long id;
	private final String text;
	private final String subtext;
	private final org.joda.time.DateTime time;

	public MessageEntry(long id, String text, String subtext, org.joda.time.DateTime time) {
		this.id = id;
		this.text = text;
		this.subtext = subtext;
		this.time = time;
	}

	public String getText() {
		return this.text;
	}

	public String getSubtext() {
		return this.subtext;
	}

	public org.joda.time.DateTime getTime() {
		return this.time;
	}
}
