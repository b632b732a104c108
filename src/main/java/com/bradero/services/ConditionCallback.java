package com.bradero.services;

import android.content.Intent;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.conditions.ConditionAlwaysTrue;

import java.util.List;

/**
 * Internal class which is called as a callback when one condition is tested.
 * The service is not stopped until all the conditions have been tested.
 *
 */
class ConditionCallback implements ActionCallback {
	final ConditionCheckerService service;
	private List<Condition> conditions;	// List of conditions to test
	private int completedCount;	// Number of conditions completed
	private Intent intent;
	
	/**
	 * An empty list gets a ConditionAlwaysTrue added to it, so execute() still fires once. The
	 * caller's list is changed in place.
	 */
	public ConditionCallback(ConditionCheckerService service, List conditions, Intent intent) {
		this.service = service;	// Reference to main service for callback
		this.completedCount = 0;
		this.intent = intent;
		if (conditions.size()==0)
			conditions.add(new ConditionAlwaysTrue());
		this.conditions = conditions;		
	}
	
	/**
	 * Call conditions to test them.
	 */
	public void testConditions() {
		App.log("Testing conditions for " + intent.getAction(), LogType.LOG_TYPE_V);
		for (Condition cond: this.conditions) 
			cond.process(this);
	}
	
	/**
	 * This counts callbacks, not distinct conditions. The decision runs when the count reaches the
	 * list size.
	 */
	@Override
	public void execute() {
		// A condition finished testing
		if (++this.completedCount == this.conditions.size()) {
			// We ran out of conditions to test, so let's find out what to do now
			Condition unmetCondition = null;
			boolean shouldExecute = true;
			for (Condition condition: conditions) {
				if (!condition.isMet()) {
					shouldExecute = false;
					unmetCondition = condition;
					break;
				}
			}
			
			if (shouldExecute) {
				// Condition(s) met. Start the main service.
				service.startTalkerService(this.intent);
			} else {
				// Only the first unmet condition is prepared.
				unmetCondition.prepare(this.service);
				this.service.startSchedulerService(this.intent);
				// Fire an intent announcing the intent has been processed 
				// so we can stop it. 
				this.service.sendBroadcast(new Intent("utterance_complete"));
			}
			
			// This runs on both branches so the next queued request is always handled.
			this.service.processNextRequest();
		}
	}
}
