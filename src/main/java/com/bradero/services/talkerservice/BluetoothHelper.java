/*
 * Tracks whether Bluetooth SCO audio is up by overriding the connection callbacks of
 * BluetoothBase, and reports any loss to a BluetoothListener. scoConnected becomes true only when
 * SCO audio connects. It becomes false when either SCO audio or the headset disconnects. A headset
 * connect on its own leaves the flag unchanged. Both disconnect paths call the listener, so it
 * must be non-null.
 */
package com.bradero.services.talkerservice;

import android.content.Context;

import com.bradero.main.App;
import com.bradero.main.LogType;

public class BluetoothHelper extends BluetoothBase {
	
	/**
	 * Read through getScoConnected; it is written only by the callbacks below.
	 */
	boolean scoConnected = false;
	private BluetoothListener listener;

	public BluetoothHelper(Context context, BluetoothListener listener) {
		super(context);
		this.listener = listener;
	}

	public boolean getScoConnected() {
		return scoConnected;
	}

	@Override
	public void onScoAudioDisconnected() {
		App.log("BluetoothHelper - ScoAudioDisconnected", LogType.LOG_TYPE_D);
		scoConnected = false;
		listener.onBluetoothDisconnected();
	}

	@Override
	public void onScoAudioConnected() {
		App.log("BluetoothHelper - ScoAudioConnected", LogType.LOG_TYPE_D);
		scoConnected = true;
	}

	@Override
	public void onHeadsetDisconnected() {
		App.log("BluetoothHelper - HeadsetDisconnected", LogType.LOG_TYPE_D);
		scoConnected = false;
		listener.onBluetoothDisconnected();
	}

	@Override
	public void onHeadsetConnected() {
		App.log("BluetoothHelper - HeadsetConnected", LogType.LOG_TYPE_D);
	}
}
