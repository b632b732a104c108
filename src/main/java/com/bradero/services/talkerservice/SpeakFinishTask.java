/*
 * Runs TalkerService.processPendingMessages off the main thread. Afterwards, on the main thread,
 * it finishes the service if its utteranceCount is zero or below.
 */
package com.bradero.services.talkerservice;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;

class SpeakFinishTask extends AsyncTask<Void, Void, Void> {
	
	final TalkerService service;

	SpeakFinishTask(TalkerService service) {
        this.service = service;
    }

	@Override
	protected Void doInBackground(Void... params) {
		service.processPendingMessages();
		
		App.log("TalkerService - speak() finished", LogType.LOG_TYPE_V);
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (service.utteranceCount <= 0 ) service.finishService("speak finished with no utterances playing");
	}

}
