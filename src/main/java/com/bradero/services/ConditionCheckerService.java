/*
 * Wakeful service that tests rule conditions. Intents from the flow manager run a RulesChecker
 * over the flow's rules and send the checked rules back through FlowStarter. Any other intent
 * carries a list of conditions, which is queued as a ConditionCallback, and processNextRequest
 * takes requests one at a time under the processing flag, stopping the service once the queue is
 * empty. A static map shared by all instances records when each condition type was last requested,
 * and "request_condition_type" broadcasts are answered with that time.
 */
package com.bradero.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.RulesChecker;
import com.bradero.model.RulesCheckedListener;
import com.bradero.model.flowmanager.FlowData;
import com.bradero.model.flowmanager.FlowDestination;
import com.bradero.model.flowmanager.FlowStarter;
import com.bradero.services.talkerservice.TalkerService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.joda.time.DateTime;

public class ConditionCheckerService extends WakefulService {

	/**
	 * Last check time per condition type
	 */
	static Map<ConditionType, DateTime> lastDates = new HashMap<>();
	/**
	 * Created lazily on the first intent and guarded by this instance's monitor, together with
	 * processing.
	 */
	private 		   Queue<ConditionCallback> pendingRequests;
	/**
	 * True while a request is being tested. It decides whether a newly queued request starts
	 * processing or only waits in the queue.
	 */
	private boolean processing;
	private boolean receiverRegistered;
	
	@Override
	protected void doWakefulWork(Intent intent) 
	{
		App.log("ConditionCheckerService - Receiving intent for: " + intent.getAction(), LogType.LOG_TYPE_I);
		
		if(pendingRequests == null)
			pendingRequests = new LinkedList<>();
		
		if(intent.getAction().equals("start_from_flow_manager"))
		{
			final FlowData data = new FlowStarter(intent.getExtras()).getFlowData();
			
			List<Rule> rules = data.getRules();
			
			//Start RulesChecker
			new RulesChecker(rules, new RulesCheckedListener()
			{
				@Override
				public void onRulesChecked(List<Rule> tested, Intent originalIntent) {
					
					// The checked rules keep the flow's origin and payload, but the destination is
					// reset to NONE.
					FlowData newFlowData = new FlowData(tested, data.getOrigin(), FlowDestination.NONE, data.getPayload());
					new FlowStarter(newFlowData).sendStartBroadcast(ConditionCheckerService.this);
				}
				
			}, intent).runAll();
		}
		else
		{
			Bundle extras = intent.getExtras();
			ArrayList<Condition> conditions = extras.getParcelableArrayList("conditionId");
	    	
	    	// The time is recorded before queuing, so a request counts as a check even while it
	    	// waits.
	    	registerConditionTypes(conditions);
	    	boolean start;
	    	synchronized(this)
	    	{
	    		pendingRequests.add(new ConditionCallback(this, conditions, intent));
	    		// Only the caller that finds processing false starts the queue; concurrent callers
	    		// just add their request.
	    		start = !processing;
	    		processing = true;
	    	}
	    	if(start)
	    		processNextRequest();
	    	else
	    		releaseLock();
	    	
		}
		
    	//Register condition type receiver
    	if(!receiverRegistered)
    	{
    		IntentFilter filter = new IntentFilter("com.bradero.services.request_condition_type");
    		registerReceiver(typeReceiver, filter);
    		receiverRegistered = true;
    	}
	}

	/**
	 * Synchronized on lastDates, which is static and shared by all instances.
	 */
	private void registerConditionTypes(List<Condition> conditions)
	{
		synchronized(lastDates)
		{
			for(Condition c : conditions)
				lastDates.put(c.getType(), DateTime.now());
		}
	}
	
    private final BroadcastReceiver typeReceiver = new BroadcastReceiver() {
    	 
         @Override
         public void onReceive(Context context, Intent intent) 
         {
         	String action = intent.getAction();
         	App.log("ConditionCheckerService - onReceive " + action, LogType.LOG_TYPE_I);
         	
         	if(action.equals("com.bradero.services.request_condition_type"))
         	{
         		Bundle extras = intent.getExtras();
         		ConditionType type = ConditionType.fromId(extras.getInt("extra_condition_type_id"));
         		
         		DateTime lastDate;
         		synchronized(lastDates)
         		{
         			lastDate = lastDates.get(type);
         		}
         		 
         		//Send date by broadcast
         		Intent sendIntent = new Intent("com.bradero.services.process_condition_type");
         		Bundle sendBundle = new Bundle();
         		// A type that was never registered is reported with 0 as its last date.
         		sendBundle.putLong("extra_condition_type_last_date", lastDate != null ? lastDate.getMillis() : 0L);
         		// The id is echoed from the request rather than taken from the parsed type, so the
         		// reply carries exactly what was asked.
         		sendBundle.putInt("extra_condition_type_id", extras.getInt("extra_condition_type_id"));
         		sendIntent.putExtras(sendBundle);
         		
         		sendBroadcast(sendIntent);
         	}
         }
    };
    
    @Override
    public void onDestroy()
    {
    	if(typeReceiver != null)
    		unregisterReceiver(typeReceiver);
    	
    	super.onDestroy();
    }

    final void processNextRequest()
    {
    	ConditionCallback request;
    	synchronized(this)
    	{
    		request = pendingRequests.poll();
    		// Clearing processing when the queue is empty lets the next doWakefulWork start
    		// processing again.
    		processing = request != null;
    	}
    	if(request != null)
    	{
    		request.testConditions();
    	}
    	else
    	{
    		finishService();
    	}
    }
    
    final void startTalkerService(Intent originalIntent)
    {
    	App.log("ConditionCheckerService - Starting TalkerService for " + originalIntent.getAction(), LogType.LOG_TYPE_V);
    	Intent intentToSend;
    	// SMS intents go to SmsService, and every other action goes to TalkerService.
    	if(originalIntent.getAction().equals("process_sms"))
    	{
    		intentToSend = new Intent(App.getContext(), SmsService.class);    		    		
    	}
		else
		{
			intentToSend = new Intent(App.getContext(), TalkerService.class);
		}
		
		intentToSend.setAction(originalIntent.getAction());
		intentToSend.putExtras(originalIntent.getExtras());
		 			
		WakefulService.sendWakefulWork(App.getContext(), intentToSend);	
    }
    
    public void startSchedulerService(Intent originalIntent)
    {
    	App.log("Conditions didn't check. Starting SchedulerService for " + originalIntent.getAction(), LogType.LOG_TYPE_V);
    	//SMS intents are not passed on to the scheduler
    	if(!originalIntent.getAction().equals("process_sms"))
    	{
    		Intent intentToSend = new Intent(App.getContext(), SchedulerService.class);    		    		
    		// The forwarded bundle is the original intent's extras, changed in place to set
    		// first_run to false.
    		Bundle bdl = originalIntent.getExtras();
    		bdl.putBoolean("first_run", false);
    		intentToSend.setAction(originalIntent.getAction());
    		intentToSend.putExtras(bdl);

            WakefulService.sendWakefulWork(App.getContext(), intentToSend);
    	}    	
    }
    
    private void finishService()
    {
    	// The wake lock is released before stopping, so it is not held after the queue drains.
    	super.releaseLock();
    	stopSelf();
    }
}
