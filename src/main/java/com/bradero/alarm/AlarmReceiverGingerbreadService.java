/*
 * Handles alarm intents on platforms below API 11: AlarmReceiver forwards them here under
 * WakefulService's wake lock, a ReceiveIntentTask processes each one, and finishAndStop releases
 * the lock and stops the service.
 */
package com.bradero.alarm;

import android.annotation.TargetApi;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;

@TargetApi(9)
public class AlarmReceiverGingerbreadService extends WakefulService {
	@Override
	protected void doWakefulWork(Intent intent) {
		App.executeTask(new ReceiveIntentTask(this),
				intent);
	}

	final void finishAndStop() {
		super.releaseLock();
		stopSelf();
	}
}
