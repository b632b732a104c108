package com.bradero.services.talkerservice;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.utils.CompatHelper;

import java.util.List;

/**
 * Opens a SCO audio link to a connected Bluetooth headset, so speech on the voice call stream is
 * heard in the headset. start() looks for a connected headset and, when there is one, starts SCO
 * audio; the subclass hears about the headset and the SCO link through the four hooks. stop()
 * closes everything without calling the hooks. Needs Android 3.0 (headset profile); below that
 * start() does nothing.
 */
public abstract class BluetoothBase {

	protected final Context context;
	private final AudioManager audioManager;
	private final BluetoothAdapter adapter;

	private BluetoothProfile headsetProxy;
	private boolean started = false;
	private boolean receiverRegistered = false;
	private boolean scoAudioOn = false;

	public BluetoothBase(Context context) {
		// The link outlives the service that starts it, so it listens on the application
		this.context = context.getApplicationContext();
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public abstract void onScoAudioConnected();

	public abstract void onScoAudioDisconnected();

	public abstract void onHeadsetConnected();

	public abstract void onHeadsetDisconnected();

	/**
	 * Looks for a connected headset; the answer comes asynchronously from the headset profile.
	 */
	public void start() {
		if (started) {
			return;
		}

		if (adapter == null || !adapter.isEnabled() || CompatHelper.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB) {
			App.log("BluetoothBase - Bluetooth not available.", LogType.LOG_TYPE_V);
			return;
		}

		started = true;
		requestHeadsetProfile();
	}

	/**
	 * Ends the SCO link and stops listening. The hooks are not called.
	 */
	public void stop() {
		if (!started) {
			return;
		}
		started = false;

		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}

		if (scoAudioOn) {
			audioManager.stopBluetoothSco();
			audioManager.setBluetoothScoOn(false);
			scoAudioOn = false;
		}

		closeHeadsetProfile();
	}

	public boolean isScoAudioOn() {
		return scoAudioOn;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void requestHeadsetProfile() {
		boolean requested = adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

			@Override
			public void onServiceConnected(int profile, BluetoothProfile proxy) {
				if (profile != BluetoothProfile.HEADSET) {
					return;
				}
				headsetProxy = proxy;

				// stop() may have come first
				if (!started) {
					closeHeadsetProfile();
					return;
				}

				IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
				filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED);
				context.registerReceiver(receiver, filter);
				receiverRegistered = true;

				List<BluetoothDevice> devices = proxy.getConnectedDevices();
				if (devices.size() > 0) {
					App.log("BluetoothBase - Headset connected: " + devices.get(0).getName(), LogType.LOG_TYPE_V);
					onHeadsetConnected();
					startSco();
				}
			}

			@Override
			public void onServiceDisconnected(int profile) {
				headsetProxy = null;
			}
		}, BluetoothProfile.HEADSET);

		if (!requested) {
			App.log("BluetoothBase - Headset profile not available.", LogType.LOG_TYPE_W);
			started = false;
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void closeHeadsetProfile() {
		if (headsetProxy != null) {
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProxy);
			headsetProxy = null;
		}
	}

	private void startSco() {
		if (!audioManager.isBluetoothScoAvailableOffCall()) {
			App.log("BluetoothBase - SCO audio not available off call.", LogType.LOG_TYPE_W);
			return;
		}
		audioManager.startBluetoothSco();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);

				if (state == BluetoothProfile.STATE_CONNECTED) {
					onHeadsetConnected();
					startSco();
				} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
					if (scoAudioOn) {
						audioManager.stopBluetoothSco();
						audioManager.setBluetoothScoOn(false);
						scoAudioOn = false;
						onScoAudioDisconnected();
					}
					onHeadsetDisconnected();
				}

			} else if (AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(action)) {
				// The sticky last state arrives on registering; only changes from our own link count
				int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_DISCONNECTED);

				if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED && !scoAudioOn) {
					scoAudioOn = true;
					audioManager.setBluetoothScoOn(true);
					onScoAudioConnected();
				} else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED && scoAudioOn) {
					scoAudioOn = false;
					audioManager.setBluetoothScoOn(false);
					onScoAudioDisconnected();
				}
			}
		}
	};
}
