/*
 * Captures whether a wired headset or Bluetooth SCO audio is on, and tests the headset requirement
 * of a condition list against that capture.
 */
package com.bradero.model;

import android.content.Context;
import android.media.AudioManager;

import com.bradero.main.App;
import com.bradero.model.conditions.ConditionHeadset;

import java.util.List;

public class AudioState {
	private Boolean wiredHeadsetOn;
	private Boolean bluetoothScoOn;
	private AudioManager audioManager;
	
	/**
	 * Both flags are read once here from AudioManager; later connection changes are not seen by
	 * this instance.
	 */
	public AudioState() {
		wiredHeadsetOn = false;
		bluetoothScoOn = false;
		audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);
		
		if (audioManager.isWiredHeadsetOn()) {
			wiredHeadsetOn = true;
		}
		if (audioManager.isBluetoothScoOn()) {
			bluetoothScoOn = true;
		}
	}

	public boolean matchesConditions(List<Condition> conditions){
		// Starts true, so a list with no HEADSET condition, including an empty list, matches.
		boolean matchesConditions = true;
		
		// Only the first headset condition (if any) is evaluated.
		for (Condition condition : conditions) {
			if(condition.getType() == ConditionType.HEADSET){
				ConditionHeadset headsetCondition = (ConditionHeadset) condition;
				matchesConditions = headsetCondition.matchesConnection(wiredHeadsetOn, bluetoothScoOn);
				break;
			}
		}
		
		return matchesConditions;
	}
}
