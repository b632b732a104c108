/*
 * Listens briefly for a spoken answer and reports to the Task from the intent whether it was a
 * yes. doWakefulWork creates the recognizer once, registers a stop receiver, mutes the alarm
 * stream and starts listening with a 10 second timeout. The listener retries once on error,
 * matches results against COMMON_YES_PHRASES and calls task.execute with this service as callback.
 * onStepComplete, the stop broadcast, the timeout and failures all lead to stopRecognition, which
 * restores the volume, cancels recognition, marks the task finished, releases the wake lock and
 * stops.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskCallback;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeechRecognizerService extends WakefulService implements AudioManager.OnAudioFocusChangeListener, TaskCallback {

    private AudioManager audioManager;
    SpeechRecognizer recognizer;
    Intent recognizerIntent;
    /**
     * Counts recognition errors; reset to 0 once the single retry is used up.
     */
    int retryCount = 0;
    Task task;
    /**
     * Set true in onReadyForSpeech and false on results or a final error; a new request while true
     * is not started.
     */
    boolean listening;

    private ScheduledExecutorService timeoutExecutor;

    /**
     * The first entry is the localized word for yes; matching needs full equality after
     * lower-casing, so "yes please" does not match.
     */
    static final String[] COMMON_YES_PHRASES = new String[] { LanguageUtils.getStringLocale(App.getContext(), "yes"), "yes", "yes, sir", "yes, ma'am", "oh yes", "yeah", "yep", "yes baby", "ya", "oui", "sure", "ja", "sim", "si" };

    public SpeechRecognizerService() {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void doWakefulWork(Intent intent) {
        App.log("SpeechRecognizerService - Starting", LogType.LOG_TYPE_I);

        // The audio manager and recognizer are created once and reused for later requests on the
        // same instance; onDestroy clears the recognizer.
        if (audioManager == null) {
            audioManager = (AudioManager) App.getContext().getSystemService(android.content.Context.AUDIO_SERVICE);
        }

        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(recognitionListener);

            recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    this.getPackageName());

            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, App.getPreferredLocale().getLanguage());
        }

        // Registered on every request; stopRecognition unregisters it and ignores the exception if
        // it is no longer registered.
        IntentFilter filter = new IntentFilter("com.mindmeapp.ACTION_STOP_SPEECH_RECOGNIZER");
        registerReceiver(stopReceiver, filter);

        // A request with no extras is also stopped, since there would be no task to report to.
        if (!listening && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();

            task = (Task) extras.getParcelable("task_to_run");

            try {
                muteAlarmVolume();
                recognizer.startListening(recognizerIntent);

                // Set the ensure close timeout
                timeoutExecutor = Executors.newScheduledThreadPool(1);
                // Fires on the executor's own thread after 10 seconds and ends recognition even if
                // no result or error arrives; stopRecognition shuts the executor down so it cannot
                // fire later.
                timeoutExecutor.schedule(new Runnable() {
                    public void run() {
                        stopRecognition();
                    }
                }, 10L, TimeUnit.SECONDS);

            } catch (Exception ex) {
                App.log("SpeechRecognizerService - Error trying to start speech recognizer", LogType.LOG_TYPE_E);
                stopRecognition();
            }
        } else {
            App.log("SpeechRecognizerService - Already listening. Aborting silently", LogType.LOG_TYPE_W);
            stopRecognition();
        }
    }

    private void muteAlarmVolume() {
        if (audioManager != null) {
            // The current alarm volume is saved before muting so restoreAlarmVolume can put it
            // back afterwards.
            alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

            App.log("SpeechRecognizerService - Alarm volume is " + alarmVolume, LogType.LOG_TYPE_D);

            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        }
    }

    private int alarmVolume;

    private void restoreAlarmVolume() {
        if (audioManager != null) {
            App.log("SpeechRecognizerService - Restoring alarm volume to " + alarmVolume, LogType.LOG_TYPE_D);

            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, alarmVolume, 0);

            audioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from destroy, including a recognizer that was never created, are swallowed so
        // super.onDestroy still runs.
        restoreAlarmVolume();
        try {
            // Release the recognizer
            recognizer.destroy();
        } catch (Exception ex) {
        }

        recognizer = null;

        super.onDestroy();
    }

    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            App.log("SpeechRecognizerReceiver - onReceive "+action, LogType.LOG_TYPE_I);
            if ("com.mindmeapp.ACTION_STOP_SPEECH_RECOGNIZER".equals(action)) {
                stopRecognition();
            }
        }
    };

    public void stopRecognition() {
        App.log("SpeechRecognizerService - Finishing.", LogType.LOG_TYPE_I);

        try {
            unregisterReceiver(stopReceiver);
        } catch (Exception ex) { }

        restoreAlarmVolume();

        recognizer.cancel();
        // The task is marked finished whichever way recognition ended: result, error, timeout or
        // stop broadcast.
        if (task != null) {
            task.markFinished();
        }

        if (timeoutExecutor != null) {
            timeoutExecutor.shutdownNow();
        }

        releaseLock();
        stopSelf();
    }

    @Override
    public void onStepComplete() {
        stopRecognition();
    }

    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            App.log("SpeechRecognizerService - onReadyForSpeech", LogType.LOG_TYPE_V);
            listening = true;
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            App.log("SpeechRecognizerService - Error " + error + " found. Attempt: " + retryCount, LogType.LOG_TYPE_W);
            // Post-increment: the first error sees 0 < 1, sets the count to 1 and restarts
            // listening; a second sees 1, resets the count and stops.
            if (retryCount++ < 1 && recognizer != null) {
                // Let's try once more
                recognizer.startListening(recognizerIntent);
            } else {
                retryCount = 0;
                listening = false;
                stopRecognition();
            }
        }

        @Override
        public void onResults(Bundle bundle) {
            App.log("SpeechRecognizerService - onResults", LogType.LOG_TYPE_V);
            listening = false;

            ArrayList<String> match = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // Every candidate is checked against every phrase; the first match executes the task
            // with true and the matched text.
            if (match != null) {
                for (String result : match) {

                    App.log("SpeechRecognizerService - Match found: " + result, LogType.LOG_TYPE_V);

                    for (String yesWord : COMMON_YES_PHRASES) {

                        if (result.toLowerCase(App.getPreferredLocale()).equals(yesWord.toLowerCase(App.getPreferredLocale()))) {
                            App.log("SpeechRecognizerService - User said yes", LogType.LOG_TYPE_D);

                            task.execute(Boolean.valueOf(true), result, SpeechRecognizerService.this);

                            return;
                        }
                    }

                }
            }

            // With no yes match, the task gets false and the top candidate, or an empty string
            // when the results list is null.
            String bestMatch = "";
            if (match != null) {
                bestMatch = match.get(0);
            }
            App.log("SpeechRecognizerService - User said " + bestMatch, LogType.LOG_TYPE_D);

            task.execute(Boolean.valueOf(false), bestMatch, SpeechRecognizerService.this);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };
}
