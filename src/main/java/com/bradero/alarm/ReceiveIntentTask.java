/*
 * Runs one forwarded alarm intent for AlarmReceiverGingerbreadService. doInBackground passes the
 * first intent and the application context to a new AlarmReceiver's handleAlarmIntent.
 * onPostExecute then calls the service's finishAndStop, so the wake lock is released and the
 * service stopped only after handling completes.
 */
package com.bradero.alarm;

import android.content.Intent;
import android.os.AsyncTask;

import com.bradero.main.App;

class ReceiveIntentTask extends AsyncTask {
	final AlarmReceiverGingerbreadService service;
	private AlarmReceiver receiver;

	@Override
	protected Object doInBackground(Object... params) {
		return receiveIntent((Intent[]) params);
	}

	@Override
	public void onPostExecute(Object result) {
		onFinished((Void) result);
	}

	ReceiveIntentTask(AlarmReceiverGingerbreadService service) {
		this.service = service;
	}

	protected Void receiveIntent(Intent... intents) {
		receiver = new AlarmReceiver();
		receiver.handleAlarmIntent(App.getContext(),
				intents[0]);
		return null;
	}

	public void onFinished(Void result) {
		service.finishAndStop();
	}
}
