/*
 * Decides whether a trigger type has fired in the last five hours by asking another component over
 * broadcasts. process registers the receiver for replies, then after 250 ms broadcasts a request
 * carrying the trigger type id. The receiver drops replies for other ids, stores the reported time
 * in lastRun, unregisters and calls back. isMet is meaningful only after that callback, and it
 * treats an unknown time as no recent trigger. Only the trigger type is parceled; nothing is
 * written to or read from the database.
 */
package com.bradero.model.conditions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.triggers.TriggerType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class ConditionNoRecentTriggerOfType extends Condition {

	/**
	 * Set through setTriggerType or read back from a parcel; it must be non-null before process,
	 * the parcel write or any reply, since each calls getTypeId on it.
	 */
	TriggerType triggerType;
	ActionCallback callback;
	ScheduledExecutorService scheduler;
	/**
	 * Time of the last trigger as reported by the reply; null until a reply has been handled.
	 */
	DateTime lastRun;

	public ConditionNoRecentTriggerOfType() {
		super(ConditionType.NO_RECENT_CONDITION_OF_TYPE);
	}

	public void setTriggerType(TriggerType triggerType) {
		this.triggerType = triggerType;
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
		// Reads the single int written by writeExtrasToParcel, so the two must stay in step.
		this.triggerType = TriggerType.fromId(in.readInt());
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {
		dest.writeInt(triggerType.getTypeId());
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		// ignore
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		// ignore
	}

	@Override
	public void process(ActionCallback callback) {
		this.callback = callback;

		// register for the response carrying the last date of this condition type
		IntentFilter filter = new IntentFilter(
				"com.bradero.services.process_condition_type");
		// Registering before the delayed request is sent means a quick reply cannot be missed.
		App.getContext().registerReceiver(receiver, filter);

		scheduler = Executors.newScheduledThreadPool(1);
		// schedule a one time request after a short delay
		scheduler.schedule(new Runnable() {

			@Override
			public void run() {
				// request the last date of this condition type
				Intent intent = new Intent(
						"com.bradero.services.request_condition_type");
				Bundle extras = new Bundle();
				extras.putInt("extra_condition_type_id",
						triggerType.getTypeId());
				intent.putExtras(extras);
				App.getContext().sendBroadcast(intent);

				// The executor runs just this one task, so its thread is stopped once the request
				// is out.
				scheduler.shutdownNow();
			}

		}, 250L, TimeUnit.MILLISECONDS);
	}

	@Override
	public boolean isMet() {
		App.log("ConditionNoRecentConditionOfType - Date last run: "
				+ lastRun, LogType.LOG_TYPE_V);
		// Met when no time is known or the time lies more than five hours back; a trigger at 09:00
		// leaves the condition unmet until just after 14:00.
		return lastRun == null || lastRun.plusHours(5).isBeforeNow();
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			App.log(
					"ConditionNoRecentConditionOfType - onReceive "
							+ intent.getAction(), LogType.LOG_TYPE_I);

			// ignore replies that carry a different condition type
			Bundle replyExtras = intent.getExtras();
			// A reply with no extras, or without the type key, is accepted as ours.
			if (replyExtras != null
					&& replyExtras.containsKey("extra_condition_type_id")
					&& replyExtras.getInt("extra_condition_type_id") != triggerType
							.getTypeId()) {
				return;
			}

			// unregister this receiver
			context.unregisterReceiver(receiver);

			// getLong gives 0 when the extra is absent, which becomes the 1970 epoch and so counts
			// as no recent trigger in isMet.
			Long lastDate = intent.getExtras().getLong(
					"extra_condition_type_last_date");
			
			lastRun = new DateTime(lastDate);
			// The callback comes only after lastRun is set, so isMet sees the new value.
			callback.execute();
		}
	};
}
