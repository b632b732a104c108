package com.bradero.notification.result;

import com.bradero.model.TtsTextToSpeak;

import java.util.ArrayList;
import java.util.List;

/**
 * Result for calendar notifications. The label is the date line of the event, when there is one.
 */
public class MessageResult extends NotificationInfo {

	private String label;

	public MessageResult(String text) {
		super(text);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextsToSpeak(List<TtsTextToSpeak> textsToSpeak) {
		this.textsToSpeak = (textsToSpeak == null) ? new ArrayList<TtsTextToSpeak>() : textsToSpeak;
	}
}
