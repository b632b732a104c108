package com.bradero.notification.result;

import com.bradero.model.Condition;
import com.bradero.model.TtsTextToSpeak;

import java.util.ArrayList;
import java.util.List;

/**
 * Result for message notifications (WhatsApp, Gmail, Hangouts, Facebook). speakIndex is the index
 * the builder chose; when it is one of the hidden indexes the result is hidden.
 */
public class ActionResult extends NotificationInfo {

	private int speakIndex = 0;
	private List<Integer> hiddenIndexes = new ArrayList<Integer>();
	private Condition condition;

	public ActionResult(String text) {
		super(text);
	}

	public void setSpeakIndex(int speakIndex, List<Integer> hiddenIndexes) {
		this.speakIndex = speakIndex;
		this.hiddenIndexes = (hiddenIndexes == null) ? new ArrayList<Integer>() : hiddenIndexes;
	}

	public void setTextsToSpeak(List<TtsTextToSpeak> textsToSpeak) {
		this.textsToSpeak = (textsToSpeak == null) ? new ArrayList<TtsTextToSpeak>() : textsToSpeak;
	}

	/**
	 * Extra condition that goes with this result (Hangouts: no SMS received recently).
	 */
	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	@Override
	public boolean isHidden() {
		return hiddenIndexes.contains(speakIndex);
	}
}
