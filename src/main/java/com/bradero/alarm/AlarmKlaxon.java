package com.bradero.alarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.RawResourceIds;
import com.bradero.model.actions.ActionAlarm;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rings an alarm: started with "com.bradero.alarm.ALARM_ALERT" and the ActionAlarm in
 * "intent.extra.alarm". Plays its ringtone (unless silent) on the alarm stream and vibrates when
 * asked, until stopped, until "com.bradero.alarm.CANCEL_PLAY" is received, or until the
 * auto-silence time ends. A silenced or replaced alarm is announced with "alarm_killed".
 */
public class AlarmKlaxon extends Service {

	/**
	 * Set and counted down by NoiseDetectTask once the background noise is measured.
	 */
	static CountDownLatch noiseDetectionLatch;

	private static final long[] VIBRATE_PATTERN = new long[] { 500, 500 };

	/**
	 * Volume of the alarm during a phone call.
	 */
	private static final float IN_CALL_VOLUME = 0.125f;

	/**
	 * A gentle ring starts at this volume and rises to full volume.
	 */
	private static final float GENTLE_START_VOLUME = 0.05f;

	private static final int KILLER = 1000;
	private static final int RAISE_VOLUME = 1001;
	private static final int START_PLAYER = 1002;

	/**
	 * Id of the alarm that is ringing, -1 when none.
	 */
	private static long playingAlarmId = -1;

	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;
	private PowerManager.WakeLock wakeLock;
	private ActionAlarm currentAlarm;
	private long startTime;
	private float volume;
	private float volumeStep;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KILLER:
				App.log("AlarmKlaxon - Alarm killed after the auto-silence time", LogType.LOG_TYPE_V);
				sendKillBroadcast((ActionAlarm) msg.obj, false);
				stopSelf();
				break;
			case RAISE_VOLUME:
				raiseVolume();
				break;
			case START_PLAYER:
				if (msg.obj == currentAlarm) {
					startPlayer(currentAlarm);
				}
				break;
			}
		}
	};

	private final BroadcastReceiver cancelPlayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			App.log("AlarmKlaxon - Playing cancelled", LogType.LOG_TYPE_V);
			stopSelf();
		}
	};

	/**
	 * Whether the alarm with this id is ringing now.
	 */
	public static boolean isPlaying(long alarmId) {
		return alarmId != -1 && playingAlarmId == alarmId;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// The CPU stays awake while the alarm rings.
		wakeLock = WakeLockManager.createWakeLock(this);
		wakeLock.acquire();
		registerReceiver(cancelPlayReceiver, new IntentFilter("com.bradero.alarm.CANCEL_PLAY"));
	}

	@Override
	public void onDestroy() {
		stop();
		playingAlarmId = -1;
		currentAlarm = null;
		unregisterReceiver(cancelPlayReceiver);
		wakeLock.release();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart without an intent has no alarm to ring.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}

		final ActionAlarm alarm = intent.getParcelableExtra("intent.extra.alarm");
		if (alarm == null) {
			App.log("AlarmKlaxon - Failed to parse the alarm from the intent", LogType.LOG_TYPE_V);
			stopSelf();
			return START_NOT_STICKY;
		}

		// A new alarm replaces the one ringing; its screen is told so.
		if (currentAlarm != null && !isPlaying(alarm.getId() == null ? -1 : alarm.getId())) {
			sendKillBroadcast(currentAlarm, true);
		}

		play(alarm);
		currentAlarm = alarm;
		playingAlarmId = alarm.getId() == null ? -1 : alarm.getId();

		return START_STICKY;
	}

	private void sendKillBroadcast(ActionAlarm alarm, boolean replaced) {
		long millis = System.currentTimeMillis() - startTime;
		int minutes = (int) Math.round(millis / 60000.0);
		Intent alarmKilled = new Intent("alarm_killed");
		alarmKilled.putExtra("intent.extra.alarm", alarm);
		alarmKilled.putExtra("alarm_killed_timeout", minutes);
		alarmKilled.putExtra("alarm_replaced", replaced);
		sendBroadcast(alarmKilled);
	}

	private void play(final ActionAlarm alarm) {
		// stop() checks to see if we are already playing.
		stop();

		App.log("AlarmKlaxon - Playing alarm id " + alarm.getId(), LogType.LOG_TYPE_V);

		startTime = System.currentTimeMillis();

		if (alarm.getRingOptions().contains(AlarmRingOption.RING_OPTION_GENTLE_RING)) {
			// The background noise is measured before the alarm sounds, so the recording does not
			// hear the alarm itself.
			noiseDetectionLatch = null;
			App.executeTask(new NoiseDetectTask(this), new Void[0]);
			new Thread(new Runnable() {
				public void run() {
					awaitNoiseDetection();
					handler.sendMessage(handler.obtainMessage(START_PLAYER, alarm));
				}
			}).start();
		}
		else {
			startPlayer(alarm);
		}

		if (alarm.getRingOptions().contains(AlarmRingOption.RING_OPTION_VIBRATE)) {
			vibrator.vibrate(VIBRATE_PATTERN, 0);
		}
		else {
			vibrator.cancel();
		}

		enableKiller(alarm);
	}

	/**
	 * Waits up to 3 s for NoiseDetectTask to start and up to 3 s more for it to finish.
	 */
	private void awaitNoiseDetection() {
		try {
			for (int i = 0; i < 30 && noiseDetectionLatch == null; i++) {
				Thread.sleep(100);
			}
			CountDownLatch latch = noiseDetectionLatch;
			if (latch != null) {
				latch.await(3, TimeUnit.SECONDS);
			}
		}
		catch (InterruptedException e) {
			App.log("AlarmKlaxon - Interrupted while detecting noise", LogType.LOG_TYPE_W);
		}
	}

	/**
	 * Starts the ringtone, unless the alarm is silent. In a call a quiet in-call sound is played
	 * instead, and a ringtone that cannot be played falls back to the app's own.
	 */
	private void startPlayer(ActionAlarm alarm) {
		// The silent ringtone choice is kept in snoozeEnabled (see QuickAlarmRule).
		if (alarm.snoozeEnabled) {
			App.log("AlarmKlaxon - Silent alarm, no ringtone", LogType.LOG_TYPE_V);
			return;
		}

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				App.log("AlarmKlaxon - Error occurred while playing audio.", LogType.LOG_TYPE_E);
				mp.stop();
				mp.release();
				mediaPlayer = null;
				return true;
			}
		});

		boolean gentle = alarm.getRingOptions().contains(AlarmRingOption.RING_OPTION_GENTLE_RING);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		boolean inCall = telephonyManager != null
				&& telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;

		try {
			if (inCall) {
				App.log("AlarmKlaxon - Using the in-call alarm", LogType.LOG_TYPE_V);
				setDataSourceFromResource(mediaPlayer, RawResourceIds.in_call_alarm);
			}
			else {
				mediaPlayer.setDataSource(this, Uri.parse(alarm.getRingtoneUriString()));
			}
			startAlarm(mediaPlayer, inCall, gentle);
		}
		catch (Exception ex) {
			App.log("AlarmKlaxon - Using the fallback ringtone: " + ex.getMessage(), LogType.LOG_TYPE_W);
			// The alert may be on the sd card which could be busy right now. Use the fallback
			// ringtone.
			try {
				// Must reset the media player to clear the error state.
				mediaPlayer.reset();
				setDataSourceFromResource(mediaPlayer, RawResourceIds.fallbackring);
				startAlarm(mediaPlayer, inCall, gentle);
			}
			catch (Exception ex2) {
				// At this point we just don't play anything.
				App.log("AlarmKlaxon - Failed to play the fallback ringtone: " + ex2.getMessage(), LogType.LOG_TYPE_E);
			}
		}
	}

	/**
	 * In a call the alarm plays quietly; a gentle ring rises in one-second steps to full volume
	 * over the "gentle_volume_duration" seconds.
	 */
	private void startAlarm(MediaPlayer player, boolean inCall, boolean gentle) throws java.io.IOException {
		player.setAudioStreamType(AudioManager.STREAM_ALARM);
		player.setLooping(true);
		player.prepare();

		if (inCall) {
			volume = IN_CALL_VOLUME;
		}
		else if (gentle) {
			int seconds = Integer.parseInt(App.getPrefs().getString("gentle_volume_duration", "30"));
			volume = GENTLE_START_VOLUME;
			volumeStep = (1f - GENTLE_START_VOLUME) / Math.max(1, seconds);
			handler.sendEmptyMessageDelayed(RAISE_VOLUME, 1000);
		}
		else {
			volume = 1f;
		}
		player.setVolume(volume, volume);
		player.start();
	}

	private void raiseVolume() {
		if (mediaPlayer != null) {
			volume = Math.min(1f, volume + volumeStep);
			mediaPlayer.setVolume(volume, volume);
			if (volume < 1f) {
				handler.sendEmptyMessageDelayed(RAISE_VOLUME, 1000);
			}
		}
	}

	private void setDataSourceFromResource(MediaPlayer player, int res)
			throws java.io.IOException {
		AssetFileDescriptor afd = getResources().openRawResourceFd(res);
		if (afd != null) {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
		}
	}

	/**
	 * Stops the ringtone and the vibration.
	 */
	private void stop() {
		handler.removeMessages(RAISE_VOLUME);
		handler.removeMessages(START_PLAYER);
		disableKiller();

		// Stop audio playing
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		// Stop vibrator
		vibrator.cancel();
	}

	/**
	 * Kills the alarm after the "auto_silence" minutes; -1 lets it ring until it is stopped.
	 */
	private void enableKiller(ActionAlarm alarm) {
		int minutes = Integer.parseInt(App.getPrefs().getString("auto_silence", "10"));
		if (minutes != -1) {
			handler.sendMessageDelayed(handler.obtainMessage(KILLER, alarm),
					1000L * minutes * 60);
		}
	}

	private void disableKiller() {
		handler.removeMessages(KILLER);
	}
}
