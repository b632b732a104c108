/*
 * Samples microphone loudness on a background thread and sets the music stream volume of the
 * TalkerService from it. doInBackground records into /dev/null and polls the recorder's peak
 * amplitude 100 times, about 10 ms apart. It averages the non-zero readings, releases the
 * recorder, and scales the average onto the stream's volume range. The volume change is skipped
 * when service.audioManager is null.
 */
package com.bradero.services.talkerservice;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.io.IOException;

/**
 * Task to perform in background the auto adjust of media volume to environment noise
 */
class NoiseLevelTask extends AsyncTask<Void, Void, Void> {
	
	private MediaRecorder recorder = null;
	
	final TalkerService service;

    NoiseLevelTask(TalkerService service) {
        this.service = service;
    }
		
	@Override
	protected Void doInBackground(Void... params) {
		Boolean ok = true;
		if (recorder == null) {
			this.recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile("/dev/null"); 
	        try {
				recorder.prepare();
			} catch (IllegalStateException e) {
				ok = false;
				App.log("Could not detect background noise. Error preparing recorder: " + e.getMessage(), LogType.LOG_TYPE_E);
			} catch (IOException e) {
				ok = false;
				App.log("Could not detect background noise. Error preparing recorder: " + e.getMessage(), LogType.LOG_TYPE_E);
			}
	        try {
	        	recorder.start();
	        } catch (RuntimeException stopException) {
	        	// A start failure releases the recorder and clears ok, so the sampling block is
	        	// skipped.
	        	App.log("Could not detect background noise. Error starting recorder: " + stopException.getMessage(), LogType.LOG_TYPE_E);
	            ok = false;
	            recorder.release();
	            recorder = null;
	        }
		}
		if (ok) {
			// The first reading is discarded so that the loop's peaks cover only its own sampling
			// window.
			recorder.getMaxAmplitude();
			int amplitudeSum = 0;
			int health = 0;
			for (int i=0; i < 100; i++) {
				if (recorder == null) return null;
				int amplitude = recorder.getMaxAmplitude();
				// Zero readings are left out of both the sum and the count, so silent polls do not
				// pull the average down. If all 100 readings are zero, the average is 0.
				if (amplitude > 0) {
					health++;
					amplitudeSum += amplitude;
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			recorder.stop();
			recorder.release();
			recorder = null;
			
			float average = health > 0 ? (float)amplitudeSum / health : 0;
			App.log("Average Amplitude: " + average, LogType.LOG_TYPE_V);
			
			if (service.audioManager == null) return null;
			
			int maxVolume = service.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Quiet input gives half the maximum volume, and loudness adds up to one more maximum
			// on top. Example: with maxVolume 15 and average 8192, 8192*15/32768 = 3.75 plus 7.5
			// gives 11.25, which is rounded to 11.
			float newVolume = (average * maxVolume / 32768) + (float)((float)maxVolume * 0.5);
			App.log("Automatically setting volume for " + newVolume, LogType.LOG_TYPE_I);
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(newVolume), 0);
		}
		return null;
	}
}
