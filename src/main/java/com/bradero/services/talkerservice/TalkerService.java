/*
 * Wakeful Android service that turns incoming alert requests into spoken, vibrated, rung and
 * displayed messages through one TextToSpeech engine. doWakefulWork dispatches on the intent
 * action: control actions load, stop or shut down the engine or start and stop bluetooth, and any
 * other action becomes the utterance id of a MessageToTalk built from the extras. The message
 * reports its text back through deliver(), which queues it and calls loadPreferences; that either
 * creates the engine, whose onInit then runs SpeakFinishTask, or runs that task at once to work
 * through the queue in processPendingMessages. utteranceCount tallies outstanding utterances, and
 * finishService stops the service only once onUtteranceCompleted has brought it to zero. The
 * engine, its ready flag and locale, the bluetooth helper, the pending task and the notified
 * messages are static, so they outlive any one service instance.
 */
package com.bradero.services.talkerservice;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.MessageHandler;
import com.bradero.model.MessageToTalk;
import com.bradero.model.RuleFactory;
import com.bradero.model.TtsTextToSpeak;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.alert.AlertType;
import com.bradero.model.tasks.Task;
import com.bradero.services.MessageToTalkService;
import com.bradero.services.SchedulerService;
import com.bradero.services.ServiceStopCallback;
import com.bradero.services.ServiceStopTimer;
import com.bradero.services.SpeechRecognizerService;
import com.bradero.utils.TtsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.Seconds;

/**
 * One instance receives engine init and utterance completion, audio focus changes, delivered
 * messages, timer expiry and bluetooth disconnect callbacks, so all of them share the instance
 * state below.
 */
public class TalkerService extends WakefulService implements AudioManager.OnAudioFocusChangeListener, TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, MessageHandler, ServiceStopCallback, BluetoothListener{

	/**
	 * Newest first, because deliver inserts at index 0; isRecentDuplicate compares against it and
	 * empties it once the newest entry is over a minute old.
	 */
	private List<MessageToTalk> recentMessages;
	AudioManager audioManager;
	// Utterance id of the current message
	private String utteranceId;
	// TextToSpeech object
	private static TextToSpeech tts = null;
	/**
	 * Set true only when onInit finds a supported language; shutdownTts and a failed stop reset
	 * it, and processPendingMessages speaks nothing while it is false.
	 */
	private static Boolean ttsReady = false;
	/**
	 * Locale chosen in onInit; speakText compares each message's language with it and falls back
	 * to it.
	 */
	private static Locale ttsLocale;
	/**
	 * FIFO filled by deliver and drained by processPendingMessages.
	 */
	private Queue<MessageToTalk> pendingMessages;
	// Kept across service instances, like the engine, until the user confirms or dismisses them
	public static List<MessageToTalk> notifiedMessages = new ArrayList<MessageToTalk>();
	private SharedPreferences prefs;
	/**
	 * Read from the extras of each request; it suppresses the notification of the next processed
	 * message unless that message has the display flag or an alarm, and it is cleared after that
	 * message.
	 */
	private boolean doNotNotify;
	private boolean alwaysShowDisplay;
	private boolean loadingTts;
	/**
	 * Task deferred until all speech ends; onUtteranceCompleted hands it to
	 * SpeechRecognizerService unless it is already finished.
	 */
	private static Task pendingTask;
	/**
	 * Utterances started but not yet completed; every path that completes an utterance by hand
	 * first counts it, so the manual onUtteranceCompleted call brings the tally back to where it
	 * was.
	 */
	int utteranceCount = 0;
	private boolean displaySpokenText = true;
	/**
	 * While true, new messages refresh the open display by broadcast instead of starting its
	 * activity again; set when the activity is started or display_message arrives, cleared by
	 * dismiss_message.
	 */
	boolean displayShown = false;
	private boolean automaticDismissDisplay = true;
	private static BluetoothHelper bluetooth;
	/**
	 * Created with a new ServiceStopTimer for each message request; finishService stops and drops
	 * it.
	 */
	private ServiceStopTimer timer;

	private boolean adjustVolume = false;
	/**
	 * True from the first speakText until the tally drops below one; it makes later texts queue
	 * with QUEUE_ADD and lets them play even in silent mode.
	 */
	private boolean speakingNow = false;
	//Keep track of changes to the system volume
	private boolean volumeAdjusted = false;
	/**
	 * Volumes saved by raiseVolume before it changes the streams.
	 */
	private int systemVolume;
	private int notificationVolume;
	private int musicVolume;


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Hands the intent to the WakefulService base, which is what leads to doWakefulWork.
		super.onStartCommand(intent, flags, startId);

		// With START_STICKY the system may restart the service with a null intent. That case is
		// handled in doWakefulWork().
		return Service.START_STICKY;
	}


	/**
	 * Stops the speech action
	 */
	final void cancelSpeech() {

		// Stopping the engine does not report completions, so the tally is zeroed and one manual
		// completion takes it to -1, which onUtteranceCompleted clamps to 0 before restoring
		// volume, broadcasting utterance_complete and finishing.
		stopSpeaking();
		utteranceCount = 0;

		//Finish the utterance manually
		onUtteranceCompleted("Processing tts cancelling request");

	}

	@Override
	protected void doWakefulWork(Intent intent) {

		App.log("TalkerService - Receiving new call: " + ((intent != null) ? intent.getAction() : "null intent"), LogType.LOG_TYPE_I);

		// Reset on every request; only load_tts sets it, so onInit knows to finish the service
		// after an engine-only load.
		loadingTts = false;
		IntentFilter filters = new IntentFilter("display_message");
		filters.addAction("dismiss_message");
		filters.addAction("cancel_notification");
		filters.addAction("request_tts_status");
		filters.addAction("stop_tts");
		// Registered on every request; finishService unregisters it only when no utterances are
		// outstanding.
		registerReceiver(receiver, filters);

		//Create empty lists of messages
		if(pendingMessages == null){
			recentMessages = new ArrayList<MessageToTalk>();
			pendingMessages = new LinkedList<MessageToTalk>();
		}

		// A sticky restart delivers a null intent, which carries nothing to do.
		if(intent == null){
			finishService("No intent provided. Ignoring.");
		}else if(intent.getAction().equals("load_tts")){

			if(tts == null){
				initTts();
				loadingTts = true;
				// Engine creation finishes asynchronously in onInit, which ends the service, so
				// the wake lock is released now.
				super.releaseLock();
			}
			else
				finishService("tts already loaded. Ignoring.");

		}else if(intent.getAction().equals("stop_tts")){

			cancelSpeech();

		}else if(intent.getAction().equals("shutdown_tts")){

			// Shuts the engine down, then clears the tally and completes by hand so volume, focus
			// and service teardown run as after normal speech.
			shutdownTts();
			utteranceCount = 0;

			//Finish the utterance manually
			onUtteranceCompleted("Processing tts shutdown request");

		}else if(intent.getAction().equals("stop_bluetooth")){

			if(bluetooth != null){
				bluetooth.stop();
				bluetooth = null;
			}

			finishService("from stopping bluetooth");

		}else if(intent.getAction().equals("start_bluetooth")){

			try{
				if(bluetooth != null){
					bluetooth.stop();
					bluetooth = null;
				}

				// Any previous helper is stopped first, so only one runs at a time.
				bluetooth = new BluetoothHelper(this, this);
				bluetooth.start();
			}catch (Exception e) {
				final String message = "TalkerService - Error starting bluetooth: " + e.getMessage();
				App.log(message, LogType.LOG_TYPE_E);
				App.reportErrorWithCause(message, new HashMap<String, String>(), e);
			}

			// The service finishes whether or not bluetooth started.
			finishService("from starting bluetooth");

		}else
		{
			//Save utterance id
			utteranceId = intent.getAction();

			Bundle extras = intent.getExtras();

			//Initialize bluetooth phone
			try {

				// The static helper is reused across requests and restarted only when its SCO link
				// is down.
				if(bluetooth == null)
					bluetooth = new BluetoothHelper(this, this);

				if(!bluetooth.getScoConnected())
					bluetooth.start();

			} catch (Exception e) {
				final String message = "TalkerService - Error starting bluetooth: " + e.getMessage();
				App.log(message, LogType.LOG_TYPE_E);
				App.reportErrorWithCause(message, new HashMap<String, String>(), e);
			}

			//Get message to talk
			MessageToTalk talk = null;
			try{
				ArrayList<Action> actions = extras.getParcelableArrayList("actionId");
				doNotNotify = extras.getBoolean("do_not_notify", false);
				alwaysShowDisplay = extras.getBoolean("always_show_display", false);
				Task task = extras.getParcelable("task_to_run");
				Boolean checkTask = extras.getBoolean("check_task");

				// The alert options arrive as an int bitmask and are decoded into a flag set.
				talk = new MessageToTalk(actions, AlertType.fromBitmask(extras.getInt("alert_options")));

				if(task != null){
					App.log("TalkerService - Found task.", LogType.LOG_TYPE_D);
					talk.setTask(task);
					// check_task decides whether the task is deferred to the speech recognizer
					// after speaking or run directly in processPendingMessages.
					talk.setForceDisplay(checkTask);
				}

			}catch (final Exception e) {

				final String message = "TalkerService - Error preparing MessageToTalk: " + e.getMessage();
				App.log(message, LogType.LOG_TYPE_E);
				App.reportErrorWithCause(message, new HashMap<String, String>(), e);

				// If the message could not be built, an alarm action in the same extras is still
				// started through the fallback path, so an alarm is not lost.
				try{
					ArrayList<Action> actions = extras.getParcelableArrayList("actionId");
					ActionAlarm alarmAction = (ActionAlarm)RuleFactory.findAction(ActionType.ALARM, actions);
					if(alarmAction != null)
						startFallbackAlarm(alarmAction);
				}catch (Exception e2) {
					final String message2 = "TalkerService - Could not start fallback alarm: " + e2.getMessage();
					App.log(message2, LogType.LOG_TYPE_WTF);
					App.reportErrorWithCause(message2, new HashMap<String, String>(), e2);
				}
			}

			//Pass the call on to the scheduler service
			Intent serviceIntent = new Intent(App.getContext(), SchedulerService.class);
			// The same extras bundle is changed in place and forwarded, marked as not the first
			// run.
			extras.putBoolean("first_run", false);
			serviceIntent.setAction(intent.getAction());
			serviceIntent.putExtras(extras);
			// The scheduler receives the request even when building the message failed.
			WakefulService.sendWakefulWork(App.getContext(), serviceIntent);

			// this is passed as the MessageHandler, so the prepared text comes back through
			// deliver().
			if(talk != null){
				try {
					//Request the text to speak
					talk.requestTextToSpeak(this);
				} catch (Exception e) {
					final String message = "TalkerService - Error calling requestTextToSpeak(): " + e.getMessage();
					App.log(message, LogType.LOG_TYPE_WTF);
					App.reportErrorWithCause(message, new HashMap<String, String>(), e);

					if(talk.hasAlarm())
						startFallbackAlarm(talk.getAlarmAction());

					finishService("Error calling requestTextToSpeak()");
				}
			}else{
				finishService("Message to talk was null. Ignoring.");
			}

			//Set timer
			timer = new ServiceStopTimer(this, 60);
			timer.start();

		}
	}

	/**
	 * Builds a minimal message holding only the alarm action with the ring flag and sends it to
	 * MessageToTalkService as notify_alarm, the same route showNotification uses for alarms.
	 */
	public void startFallbackAlarm(ActionAlarm alarmAction){

		App.log("TalkerService - Starting fallback alarm", LogType.LOG_TYPE_I);

		MessageToTalk talk = new MessageToTalk(Arrays.asList((Action)alarmAction), EnumSet.of(AlertType.ALERT_OPTION_RING));

		Intent intent = new Intent(this, MessageToTalkService.class);
		intent.setAction("notify_alarm");
		intent.putExtra("message_to_talk", talk);
		startService(intent);
	}

	/**
	 * Queues a message to be processed unless it was spoken recently
	 */
	@Override
	public void deliver(MessageToTalk MessageToTalk) {
		
		// Alarm messages skip the duplicate check and are always queued.
		if(MessageToTalk.hasAlarm()){

			//Add message at the end of the list
			pendingMessages.add(MessageToTalk);

			// Triggers engine creation or processing of the queue.
			loadPreferences();
			
		}else if(MessageToTalk.hasSpeechParts()){
			
			// Check if the message is a duplicate of a message already spoken
			boolean duplicateMessage = isRecentDuplicate(MessageToTalk);
	
			// Each duplicate ends this request after an alert instead of being spoken again.
			if(duplicateMessage){
				AlertHelper.showAlert(App.getContext().getString(StringResources.alert_already_played), false);
				finishService("Message was already spoken recently. Ignoring.");
			}else{
	
				// Add it to the list of recent messages
				recentMessages.add(0, MessageToTalk);
	
				//Add message at the end of the list
				pendingMessages.add(MessageToTalk);
				
				loadPreferences();
			}
		}else{
			//Nothing to talk about
			utteranceCount ++;
			AlertHelper.showAlert(App.getContext().getString(StringResources.alert_nothing_to_say), false);
			
			//Finish the utterance manually
			onUtteranceCompleted("Empty utterance, ignoring.");
		}
	}
	
	/**
	 * A message is a duplicate when any recent message lies under 5 seconds before it and has
	 * equal text; for example timestamps 3 seconds apart with the same text give 3 < 5, so it is
	 * dropped. A recent message with a later timestamp gives a negative difference and also
	 * counts.
	 */
	private boolean isRecentDuplicate(MessageToTalk messageToTalk){
		
		boolean duplicateMessage = false;

		// Check if the message is a duplicate of a message already spoken
		for(MessageToTalk message : recentMessages){
			if(Seconds.secondsBetween(message.getTimestamp(), messageToTalk.getTimestamp()).getSeconds() < 5){
				if(message.getTextToTalk().equals(messageToTalk.getTextToTalk())){
					duplicateMessage = true;
					break;
				}
			}
		}
		
		//Clear the recent messages when the newest one is old
		if(!duplicateMessage && recentMessages.size() > 0 && recentMessages.get(0).getTimestamp().isBefore(org.joda.time.DateTime.now().minusMinutes(1))){
			App.log("TalkerService - Clearing previous messages", LogType.LOG_TYPE_V);
			recentMessages.clear();
		}
		
		return duplicateMessage;
	}
	
	/**
	 * Fetches the audio manager and preferences only once, rereads the three display and volume
	 * flags on every call, then starts or reuses the engine.
	 */
	private void loadPreferences(){
		if(audioManager == null)
			audioManager = (AudioManager) App.getContext().getSystemService(Context.AUDIO_SERVICE);

		if(prefs == null)
			prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		
		displaySpokenText = prefs.getBoolean("displaySpokenText", false);
		automaticDismissDisplay = prefs.getBoolean("automaticDismissDisplay", false);
		adjustVolume = prefs.getBoolean("adjustVolume", false);

		initTts();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initTts(){

		// The engine is static, so it is built only once across instances; the constructor returns
		// before onInit is called.
		if(tts == null){

			App.log("TalkerService - calling new TextToSpeech", LogType.LOG_TYPE_I);

			prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
			String engine = prefs.getString("speech_engine", "");

			// The default engine is used when the preference is empty or "defaultEngine", and on
			// API levels below 14, which lack the constructor that takes an engine name.
			if(TextUtils.isEmpty(engine) 
					|| engine.equals("defaultEngine")
					|| Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				tts = new TextToSpeech(App.getContext(), this);
			}else
				tts = new TextToSpeech(App.getContext(), this, engine);

		}else{
			// The reused engine tells this instance when its speech ends
			tts.setOnUtteranceCompletedListener(this);
			//Process pending messages
			App.executeTask(new SpeakFinishTask(this), new Void[] { null });
		}
	}

	/**
	 * Broadcasts update_text carrying the message so an open display can show its text.
	 */
	public void sendUpdateBroadcast(MessageToTalk talk){
		final Intent intent = new Intent("update_text");
		final Bundle extras = new Bundle();
		extras.putParcelable("extra_text", talk);
		intent.putExtras(extras);
		sendBroadcast(intent);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onInit(int status) {

		App.log("TalkerService - Starting TTS onInit",LogType.LOG_TYPE_I);
		if(tts != null && status == TextToSpeech.SUCCESS){

			tts.setOnUtteranceCompletedListener(this);

			TtsUtils ttsUtils = new TtsUtils();
			// Records the installed engines before a language is chosen.
			ttsUtils.saveEngineList(tts);
			// Only a supported language makes the engine ready and fixes ttsLocale.
			if(ttsUtils.selectSupportedLanguage(tts)){
				ttsLocale = ttsUtils.getCurrentLocale();
				ttsReady = true;
			}else{
				AlertHelper.showWarning(App.getContext().getString(StringResources.alert_question_tts_language_not_supported_title), false);
				App.log("TalkerService - Could not find supported language", LogType.LOG_TYPE_W);
				ttsReady = false;
				sendBroadcast(new Intent("tts_init_failed"));
				// The engine is shut down so that the next initTts call builds a new one.
				shutdownTts();
			}

		} else {
			App.log("TalkerService - TTS initilization Failed!", LogType.LOG_TYPE_E);
			AlertHelper.showAlert(App.getContext().getString(StringResources.alert_question_tts_not_installed_title), false);
			sendBroadcast(new Intent("tts_init_failed"));
			// Same teardown when the engine failed to initialise or was shut down meanwhile.
			shutdownTts();
		}

		//Process pending messages
		App.executeTask(new SpeakFinishTask(this), new Void[] { null });
		
		App.log("TalkerService - Finishing TTS onInit",LogType.LOG_TYPE_I);

		// Only a load_tts request ends the service here; message requests finish as their
		// utterances complete.
		if(loadingTts){
			loadingTts = false;
			finishService("Finished loading tts");
		}
	}

	@Override
	public void onDestroy() {

		App.log("TalkerService - onDestroy()", LogType.LOG_TYPE_I);

		// Stops speech before the service goes so nothing keeps playing.
		stopSpeaking();

		finishService("onDestroy()");

		super.onDestroy();
	}



	@Override
	public synchronized void onUtteranceCompleted(String utteranceId) {

		App.log("TalkerService - onUtteranceCompleted(\"" + utteranceId + "\")", LogType.LOG_TYPE_I);

		//Decrease tally
		utteranceCount --;

		// We check if there's anything left on the queue before finishing the service
		if(utteranceCount < 1){
			// Manual completions can drive the tally below zero, so it is clamped back to 0.
			utteranceCount = 0;
			App.log("TalkerService - Nothing left to play", LogType.LOG_TYPE_I);
			speakingNow = false;

			if(audioManager != null){
				// Volumes are restored before audio focus is given up.
				restoreVolume();
				//Remove audio focus
				audioManager.abandonAudioFocus(this);
			}

			//Notify that all utterances are complete
			sendBroadcast(new Intent("utterance_complete"));

			//Check the pending task with the speech recognizer if it isn't finished
			if(pendingTask != null){
				// The field is cleared before the recognizer request is sent, so each deferred
				// task starts the recognizer at most once.
				if(pendingTask.isFinished()){
					pendingTask = null;
				}else{

					App.log("TalkerService - Starting SpeechRecognizer to check task", LogType.LOG_TYPE_I);
					// Prepare to run the speech recognizer on task
					Intent serviceIntent = new Intent(App.getContext(), SpeechRecognizerService.class);
					Bundle extras = new Bundle();
					extras.putParcelable("task_to_run", pendingTask);
					serviceIntent.putExtras(extras);
					pendingTask = null;
					WakefulService.sendWakefulWork(App.getContext(), serviceIntent);	
				}
			}
		}else{
			App.log("There are still " + utteranceCount + " messages to play", LogType.LOG_TYPE_D);
		}

		// Called on every completion: it releases the wake lock but stops the service only when
		// the tally is zero or below.
		finishService("onUtteranceCompleted");
	}

	/**
	 * Stops the timer, unregisters the receiver once nothing is outstanding, always releases the
	 * wake lock, and stops the service only when the tally is zero or below.
	 */
	public void finishService(String reason) {

		App.log("TalkerService - finishing service: "
				+ reason, LogType.LOG_TYPE_I);

		try{

			//Stop timers that shouldn't be running anymore
			if(timer != null){
				timer.stop();
				timer = null;
			}
			// Clean up
			if (receiver != null && utteranceCount <= 0) {
				unregisterReceiver(receiver);
			}

		}catch(Exception e){}

		super.releaseLock();

		if(utteranceCount <= 0)
			stopSelf();
	}

	@Override
	public void onTimeout() {
		finishService("Finishing from timer");
	}



	/**
	 * If stopping throws, the engine is marked not ready and dropped so that initTts builds a new
	 * one.
	 */
	private void stopSpeaking(){
		//Stop reading any messages pending
		if(tts != null){
			try{
				tts.stop();
			}catch (Exception e) {
				App.log("TalkerService - Could not stop tts: " + e.getMessage(), LogType.LOG_TYPE_E);
				ttsReady = false;
				tts = null;
			}
		}
	}

	/**
	 * Readiness is cleared first so nothing tries to speak while the engine is torn down.
	 */
	private void shutdownTts(){
		ttsReady = false;
		if(tts != null){

			stopSpeaking();

			try{
				tts.shutdown();
			}catch (Exception e) {
				App.log("TalkerService - Could not shutdown tts: " + e.getMessage(), LogType.LOG_TYPE_E);
			}
			tts = null;
		}
	}

	/*
	 * OnAudioFocusChangeListener
	 */
	@Override
	public void onAudioFocusChange(int focusChange) 
	{
		//Audio focus changes are ignored
	}

	/**
	 * Adds the message to the static notified list, then sends alarms to MessageToTalkService and
	 * shows other messages as a notification, opening the display when the talker is enabled, no
	 * display is shown and the preference or the message's display flag asks for it;
	 * alwaysShowDisplay forces it regardless.
	 */
	private void showNotification(MessageToTalk MessageToTalk){

		sendBroadcast(new Intent("new_notification_available"));

		notifiedMessages.add(MessageToTalk);
		App.log("TalkerService - Messages to nofify: " + notifiedMessages.toString(), LogType.LOG_TYPE_I);

		if(MessageToTalk.hasAlarm()){

			Intent intent = new Intent(this, MessageToTalkService.class);
			intent.setAction("notify_alarm");
			intent.putExtra("message_to_talk", MessageToTalk);
			intent.putExtra("automatic_dismiss", automaticDismissDisplay);
			startService(intent);

		}else{
			Intent intent = NotificationHelper.showTalkerMessageNotification(MessageToTalk, notifiedMessages, automaticDismissDisplay);

			if((App.isTalkerEnabled()
					&& !displayShown
					&& (displaySpokenText 
							|| MessageToTalk.getFlags().contains(AlertType.ALERT_OPTION_DISPLAY)))
					|| alwaysShowDisplay){
				PowerManager pw = (PowerManager) App.getContext().getSystemService(Context.POWER_SERVICE);
				// Passes whether the screen was on, so the display can react to how it was woken.
				intent.putExtra("extra_screen_on", pw.isScreenOn());
				startActivity(intent);
				displayShown = true;
			}
		}
	}

	/**
	 * Processes the alerts of all pending messages and speaks their text if needed
	 */
	public synchronized void processPendingMessages(){

		if(adjustVolume && !audioManager.isWiredHeadsetOn()){
			//Start task to check noise level
			App.executeTask(new NoiseLevelTask(this), null);
		}

		while(pendingMessages.peek() != null)
		{

			//Retrieve MessageToTalk from the queue
			final MessageToTalk talk = pendingMessages.poll();

			boolean speak = talk.getFlags().contains(AlertType.ALERT_OPTION_SPEAK);
			boolean vibrate = talk.getFlags().contains(AlertType.ALERT_OPTION_VIBRATE);
			boolean display = talk.getFlags().contains(AlertType.ALERT_OPTION_DISPLAY);
			boolean ring = talk.getFlags().contains(AlertType.ALERT_OPTION_RING);

			if(vibrate){

				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate twice for 500 milliseconds
				long [] pattern = {0, 500, 500, 500};
				// Pattern of 0 ms delay, 500 ms on, 500 ms off, 500 ms on; -1 means no repeat.
				v.vibrate(pattern, -1);
			}

			// A message is notified unless doNotNotify is set, and the display flag or an alarm
			// overrides that.
			if(!doNotNotify || display || talk.hasAlarm()){

				//Update display screen if it's shown
				if(displayShown){

					App.log("TalkerService - Sending notification to update display screen with new text", LogType.LOG_TYPE_V);

					// A one-thread scheduler per message sends the update after 500 ms and then
					// shuts itself down.
					final ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
					service.schedule(new Runnable() {

						@Override
						public void run() {
							sendUpdateBroadcast(talk);
							service.shutdownNow();
						}
					}, 500, TimeUnit.MILLISECONDS);
				}
				//Generate notification if needed
				showNotification(talk);
			}

			// doNotNotify covers only the first message taken from the queue.
			doNotNotify = false;

			//Play notification sound if ringer is set to normal mode
			if(ring && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL){

				//Get the default notification sound
				Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);

				if(r != null){
					r.play();

					//Wait for the sound to finish only if we need to speak
					if(speak){
						// Blocks in 500 ms waits until the ringtone ends so the speech does not
						// overlap it.
						while(r.isPlaying()){
							try {
								synchronized (r) {
									r.wait(500);
								}

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			if(talk.getSpeechParts().size() == 0){
				App.log("TalkerService - no text to speak found", LogType.LOG_TYPE_V);
			}
			
			for (TtsTextToSpeak speech : talk.getSpeechParts()) {
				
				String text = speech.getText();

				// Find out if we need to speak or not
				// We won't speak it if phone is not set to normal mode or other criteria isn't met
				Boolean silent = false;
				// Both preferences default to true and are reread for each speech part.
				Boolean respectSilentMode = prefs.getBoolean("respectSilentMode", true);
				Boolean alwaysPlayHeadset = prefs.getBoolean("alwaysPlayHeadset", true);

				// Silent and vibrate modes count as silent; any other mode leaves silent false.
				switch (audioManager.getRingerMode()) {
				case AudioManager.RINGER_MODE_SILENT:
				case AudioManager.RINGER_MODE_VIBRATE:
					silent = true;
					App.log("TalkerService - Phone is in silent or vibrate mode", LogType.LOG_TYPE_I);
					if(!speakingNow && speak && respectSilentMode)
						AlertHelper.showAlert(App.getContext().getString(StringResources.alert_phone_silent_mode), false);
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					silent = false;
					break;
				default:
					break;
				}

				if(!ttsReady && speak)
					AlertHelper.showAlert(App.getContext().getString(StringResources.alert_tts_not_ready), false);

				// Request audio focus for playback
				if (utteranceCount < 1) {

					int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
					if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
						// could not get audio focus: the message is finished unspoken below, and
						// its task and the later messages are still handled.
						App.log("speak() audio focus request failed.", LogType.LOG_TYPE_E );
						// Clearing speak sends this part down the manual completion branch below.
						speak = false;
					} else {
						raiseVolume();
					}
					utteranceCount = 0;
				}

				// Every part is counted, spoken or not, because unspoken parts are completed by
				// hand at once.
				utteranceCount ++;

				App.log("Current utterance #: " + utteranceCount, LogType.LOG_TYPE_V);

				// Speech needs the talker enabled, a ready engine, the speak flag and no alarm;
				// then silent mode only blocks it when it is respected, no headset or bluetooth
				// audio is on and nothing is already playing. For example vibrate mode with
				// respectSilentMode and no headset completes the part unspoken.
				if(App.isTalkerEnabled()
						&& ttsReady
						&& speak 
						&&!talk.hasAlarm()
						&& (
								(respectSilentMode && !silent) 
								|| (!respectSilentMode)
								|| (alwaysPlayHeadset && (audioManager.isWiredHeadsetOn() || (bluetooth != null && bluetooth.isScoAudioOn())))
								|| speakingNow 
								)
						){

					// Create parameters map for TextToSpeech
					HashMap<String, String> params = new HashMap<String, String>();
					// Every part of the message carries the same utterance id.
					params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
					// With bluetooth SCO audio on, speech goes to the voice call stream so the
					// headset carries it.
					if(bluetooth != null && bluetooth.isScoAudioOn()){
						App.log("TalkerService - Using voice call stream to speak.", LogType.LOG_TYPE_V);
						params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_VOICE_CALL));
					}else{
						App.log("TalkerService - Using music stream to speak.", LogType.LOG_TYPE_V);
						params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_MUSIC));
					}

					//Tell the display screen that an utterance is pending
					sendBroadcast(new Intent("utterance_pending"));

					speakText(text, speech.getLocale(), params);
					speakingNow = true;
				}else{
					//Finish the utterance manually
					onUtteranceCompleted(utteranceId);
				}
			}


			// The task is handled only after all of the message's speech parts are queued.
			if(talk.getTask() != null){

				if(talk.isForceDisplay()){
					App.log("TalkerService - Adding task to pendingTask.", LogType.LOG_TYPE_I);
					pendingTask = talk.getTask();
				}else{
					App.log("TalkerService - Running task.", LogType.LOG_TYPE_V);
					talk.getTask().execute(false, "", null);
				}
			}
		}
	}

	/**
	 * Chooses the engine language per text: the same ISO3 language as ttsLocale uses ttsLocale
	 * even if the country differs; an unavailable language keeps ttsLocale and replaces the text
	 * with a language-not-available message; otherwise the message locale is used.
	 */
	private void speakText(String text, Locale messageLocale, HashMap<String, String> params) {

		App.log("TalkerService - Message in " + messageLocale.toString() + ", trying to set it up.", LogType.LOG_TYPE_V);

		if(tts != null){
			//If in the current installation the locale is not the default for the
			//tts engine we need to compare languages instead of the entire locale
			if(messageLocale.getISO3Language().equals(ttsLocale.getISO3Language())){
				tts.setLanguage(ttsLocale);
			}else{
				//Verify if language is supported
				int result = tts.isLanguageAvailable(messageLocale);
				if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
					tts.setLanguage(ttsLocale);
					text = LanguageUtils.getLanguageNotAvailableText(messageLocale);
				}else{
					tts.setLanguage(messageLocale);
				}
			}


			// Speak!
			if(speakingNow){
				App.log("Already speaking. Adding text to queue: " + text, LogType.LOG_TYPE_D);
				tts.speak(text, TextToSpeech.QUEUE_ADD, params);
			}else{
				App.log("Speaking now: " + text, LogType.LOG_TYPE_D);
				tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
			}
		}
	}

	/**
	 * Saves the three stream volumes, lifts music to at least 7 and turns notifications down while
	 * speaking; for example music at 4 is set to 7 and later restored to 4, while music at 9 is
	 * left alone.
	 */
	private void raiseVolume(){

		volumeAdjusted = true;

		App.log("Resetting system volume", LogType.LOG_TYPE_V);

		systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM); 
		notificationVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		int systemEnforcedVolume = 7;

		if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < systemEnforcedVolume){

			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemEnforcedVolume, 0);
		}

		// Lower the notification volume while speaking
		if(notificationVolume > 0)
			audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, (App.isBetaBuild()) ? 0 : 1, 0);

	}

	private void restoreVolume(){

		if(volumeAdjusted){

			volumeAdjusted = false;

			App.log("Restoring system volume to " + systemVolume + " and notification volume to " + notificationVolume, LogType.LOG_TYPE_D);
			//If notification volume was 0 then we just leave it the way we found it
			if(notificationVolume > 0){
				audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, notificationVolume, 0);
			}

			//We restore the music volume only if it was smaller when we started
			if(musicVolume < 7)
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, 0);
		}
	}

	/**
	 * Receives broadcasts from other components
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			App.log("ShowMessageReceiver(TalkerService) - onReceive " + action, LogType.LOG_TYPE_V);
			App.log("ShowMessageReceiver(TalkerService) - Current utterance #: " + utteranceCount, LogType.LOG_TYPE_V);

			if(action.equals("display_message")){

				displayShown = true;

			}else if(action.equals("dismiss_message")){

				// Dismissing the display empties the static list of notified messages.
				if(notifiedMessages != null)
					notifiedMessages.clear();

				displayShown = false;

			}else if(action.equals("cancel_notification")){

				App.log("ShowMessageReceiver(TalkerService) - Canceling notification", LogType.LOG_TYPE_V);

				NotificationManager nm = (NotificationManager)App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(101);
				notifiedMessages.clear();

			}else if("stop_tts".equals(action)){

				cancelSpeech();

			}else if(action.equals("request_tts_status")){

				App.log("ShowMessageReceiver(TalkerService) - Request TTS status: " + utteranceCount, LogType.LOG_TYPE_V);

				// Answers a status request with the same broadcasts that speech itself sends.
				if(utteranceCount < 1)
					sendBroadcast(new Intent("utterance_complete"));
				else
					sendBroadcast(new Intent("utterance_pending"));
			}
		}
	};

	@Override
	public void onBluetoothDisconnected() {
		App.log("TalkerService - Stopping bluetooth connection", LogType.LOG_TYPE_I);
		if(bluetooth != null)
			bluetooth.stop();
		bluetooth = null;
	}
}
