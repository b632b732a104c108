/*
 * Decides whether the phone is lying still or moving by sampling the accelerometer for five
 * seconds. process registers this object as a sensor listener and posts evaluateReadings on a
 * Handler; onSensorChanged appends each sample to readings. evaluateReadings unregisters, smooths
 * the magnitudes, counts large deviations and sets satisfied before calling back. The isStill flag
 * chooses which outcome counts as met, and it is the only value parceled and stored.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

import java.util.ArrayList;
import java.util.List;

public class ConditionPhoneMode extends Condition implements SensorEventListener {

	private SensorManager sensorManager;
	private Sensor accelerometer;

	private List<SensorReading> readings;
	/**
	 * Sets the share of deviating samples that separates still from moving; it is neither parceled
	 * nor stored.
	 */
	private Sensitivity sensitivity = Sensitivity.LOW;
	private Boolean isStill = true;
	/**
	 * Result of the last evaluation; stays false until evaluateReadings has run.
	 */
	private Boolean satisfied = false;
	ActionCallback callback;

	public ConditionPhoneMode() {
		super(ConditionType.PHONE_MODE);

	}

	public ConditionPhoneMode(Sensitivity sensitivity) {
		super(ConditionType.PHONE_MODE);
		this.sensitivity = sensitivity;
	}	

	@Override
	public Page[] createWizardPages(ModelCallbacks model) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] allPages) {

	}

	@Override
	protected void readFromParcel(Parcel in) {
		// One byte, 1 for still, mirrors writeExtrasToParcel.
		this.isStill = in.readByte() != 0;
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isStill ? 1 : 0));
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public String toString() {
		String result = "";

		if (isStill)
			result = App.getContext().getString(
					StringResources.condition_phone_mode_still);
		else
			result = App.getContext().getString(
					StringResources.condition_phone_mode_moving);

		return result;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("param_int_1", Integer.valueOf(isStill ? 1 : 0));
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		// param_int_1 holds 1 for still, as fillContentValues writes it; any other value reads as moving.
		int state = cursor.getInt(11);
		if (state == 1) {
			this.isStill = true;
		} else {
			this.isStill = false;
		}
	}

	@Override
	public void process(ActionCallback callback) {

		sensorManager = (SensorManager) App.getContext().getSystemService(
				Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (accelerometer == null) {
			App.log("Accelerometer sensor not available.", LogType.LOG_TYPE_W);
			// Without an accelerometer the callback fires at once and satisfied keeps its prior
			// value, which is false for a fresh object.
			callback.execute();
		} else {
			this.callback = callback;

			// initialize the list of reading values
			readings = new ArrayList<SensorReading>();
			// register as sensor change listener
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_UI);

			// evaluate the collected values after five seconds
			Handler h = new Handler();
			// new Handler() binds to the calling thread's Looper, so process must be called on a
			// thread that has one; the evaluation then runs on that thread.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					evaluateReadings();
				}
			}, 5000);
		}
	}

	protected void evaluateReadings() {
		// unregister sensor changes
		sensorManager.unregisterListener(this);
		App.log("Read " + readings.size() + " values from sensor.",
				LogType.LOG_TYPE_I);
		// evaluate data
		int previousAbove = 0;
		// Carries the smoothed magnitude from the prior sample into the next step.
		double previousReadingVector = 0;
		final double alpha = 0.01;
		int readingNumber = 0;

		for (SensorReading r : readings) {
			// This local array shadows the readings list only inside the loop; the ratio below
			// uses the list.
			double[] readings = r.getValues();
			double readingVector = Math.sqrt(readings[0] * readings[0]
					+ readings[1] * readings[1] + readings[2] * readings[2]);

			double vector = 0;
			if (readingNumber == 0) {
				vector = readingVector;
			} else {
				// Exponential smoothing with alpha 0.01 makes vector a slow running average that
				// trails any sudden change in magnitude.
				vector = alpha * readingVector + (1 - alpha)
						* previousReadingVector;
			}

			readingNumber++;

			// The first ten samples only seed the average; from the eleventh on, a gap above 0.15
			// between raw and smoothed magnitude counts as movement.
			if (readingNumber > 10) {
				if (Math.abs(vector - readingVector) > 0.15) {
					previousAbove++;
				}
			}

			previousReadingVector = vector;
		}

		App.log("Found " + previousAbove + " above threshold.",
				LogType.LOG_TYPE_V);

		// With 100 samples and 8 deviations the ratio is 0.08: under LOW (0.1) still is met, under
		// HIGH (0.05) moving is met. With no samples the ratio is 0/0, which is NaN, and both
		// comparisons give false.
		double factor = 0.1;
		if (sensitivity == Sensitivity.HIGH)
			factor = 0.05;

		// filter response
		if (isStill)
			satisfied = ((double) previousAbove / (double) readings.size()) < factor;
		else
			satisfied = ((double) previousAbove / (double) readings.size()) >= factor;

		callback.execute();
	}

	@Override
	public boolean isMet() {
		return satisfied;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Runs for every sample until evaluateReadings unregisters; the list must already exist,
		// and process creates it before registering.
		SensorReading reading = new SensorReading(this, event.values[0],
				event.values[1], event.values[2]);
		readings.add(reading);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void setStillMode(boolean stillMode) {
		this.isStill = stillMode;
	}
}
