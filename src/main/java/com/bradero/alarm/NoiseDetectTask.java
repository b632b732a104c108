/*
 * Samples the microphone on a background thread for about a second and logs the average amplitude
 * of the non-zero readings. measureNoise puts a new one-count latch in
 * AlarmKlaxon.noiseDetectionLatch at the start and counts it down at the end, after any caught
 * Exception too. This releases whatever code waits for the measurement. The recorder writes to
 * /dev/null; only the getMaxAmplitude readings are used.
 */
package com.bradero.alarm;

import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

class NoiseDetectTask extends AsyncTask {
	final AlarmKlaxon klaxon;
	private MediaRecorder recorder = null;

	NoiseDetectTask(AlarmKlaxon klaxon) {
		this.klaxon = klaxon;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return measureNoise((Void[]) params);
	}

	protected Void measureNoise(Void... params) {
		AlarmKlaxon.noiseDetectionLatch = new CountDownLatch(1);

		try {
			boolean canMeasure = true;

			// 100 samples taken 10 ms apart give a listening window of roughly one second.
			int listeningTime = 100;
			int counter = 0;
			int sumAmp = 0;
			float avgAmp = 0;
			if (recorder == null) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile("/dev/null");

				try {
					recorder.prepare();
				}
				catch (IllegalStateException e) {
					canMeasure = false;
					App.log(
							"Could not detect background noise. Error preparing recorder: " +
									e.getMessage(), LogType.LOG_TYPE_E);
				}
				catch (IOException e) {
					canMeasure = false;
					App.log(
							"Could not detect background noise. Error preparing recorder: " +
									e.getMessage(), LogType.LOG_TYPE_E);
				}

				try {
					// If prepare failed, start throws here as well, and the recorder is released
					// and cleared.
					recorder.start();
				}
				catch (RuntimeException e) {
					App.log(
							"Could not detect background noise. Error starting recorder: " +
									e.getMessage(), LogType.LOG_TYPE_E);
					canMeasure = false;
					recorder.release();
					recorder = null;
				}
			}

			if (canMeasure) {
				// getMaxAmplitude reports the peak since its previous call, so this first call
				// discards whatever came before sampling began.
				recorder.getMaxAmplitude(); // Just clean previous
											// calculations
				for (int i = 0; i < listeningTime; i++) {
					if (recorder == null) {
						return null;
					}
					int currAmp = recorder.getMaxAmplitude();
					// Zero readings are left out of both the sum and the count.
					if (currAmp > 0) {
						counter++;
						sumAmp += currAmp;
					}
					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				recorder.stop();
				recorder.release();
				recorder = null;

				// Example: 40 non-zero samples summing to 80000 give 2000.0; with no non-zero
				// samples the float division gives NaN instead of throwing.
				avgAmp = ((float) sumAmp) / counter;

				App.log("Average Amplitude: " + avgAmp, LogType.LOG_TYPE_V);

			}
		}
		catch (Exception e) {
			App.log("Could not detect background noise: " + e.getMessage(), LogType.LOG_TYPE_E);
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
		}

		AlarmKlaxon.noiseDetectionLatch.countDown();

		return null;
	}
}
