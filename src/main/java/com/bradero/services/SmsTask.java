/*
 * Runs buildSmsActions for the first SmsBuilder passed on a background thread, then calls the
 * service's finishService on the main thread once it completes.
 */
package com.bradero.services;

import android.os.AsyncTask;

class SmsTask extends AsyncTask<SmsBuilder, Integer, Void> {
	final SmsService service;
	
	SmsTask(SmsService service) {
		this.service = service;
	}
	
	@Override
	protected Void doInBackground(SmsBuilder... params) {
		return processMessages(params);
	} 
	
	@Override
	protected void onPostExecute(Void v) {
		onMessagesProcessed(v);
	}
	
	protected Void processMessages(SmsBuilder ... params) {
		SmsBuilder builder = (SmsBuilder)params[0];
		builder.buildSmsActions();
		return null;
	}
	
	protected void onMessagesProcessed(Void v) {
		service.finishService();
	}
}
