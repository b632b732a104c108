package com.bradero.notification.result;

import com.bradero.model.TtsTextToSpeak;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a NotificationBuilder: the text to show and speak for one posted notification, plus
 * the texts to speak in their own languages. NotificationMessageWorker caches the last accepted
 * result per name and asks it whether a newer one should be spoken.
 */
public class NotificationInfo {

	private final String text;
	protected List<TtsTextToSpeak> textsToSpeak = new ArrayList<TtsTextToSpeak>();

	public NotificationInfo(String text) {
		this.text = (text == null) ? "" : text;
	}

	/**
	 * Cache key: one entry per kind of result, so a result is compared with the last one of the
	 * same kind.
	 */
	public String getName() {
		return getClass().getSimpleName();
	}

	public String getText() {
		return text;
	}

	/**
	 * Never null; empty when the builder gave no separate texts to speak.
	 */
	public List<TtsTextToSpeak> getTextToSpeak() {
		return textsToSpeak;
	}

	/**
	 * Called on the cached (older) result. A newer result is accepted unless it repeats the same
	 * text, so an updated notification is not spoken twice.
	 */
	public boolean isAccepted(NotificationInfo newer) {
		return !text.equals(newer.getText());
	}

	/**
	 * A hidden result is spoken without a status bar notification.
	 */
	public boolean isHidden() {
		return false;
	}
}
