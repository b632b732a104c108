/*
 * Performs maintenance on scheduled rules, chosen by the intent action. "schedule_rules"
 * reschedules time and calendar rules plus the periodic services under a wake lock.
 * "verify_schedule" finds enabled rules with a next run whose alarm broadcast is missing, then
 * reschedules and reports them. "early_notification" and "early_notification_dismissed" manage the
 * reminder shown shortly before a rule runs, and a "RUN_RULE_ID_" action clears a fired rule's
 * notification and alarm, then either schedules its next run or disables the rule.
 */
package com.bradero.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.bradero.alarm.WakeLockManager;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.ServiceScheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class CheckScheduledRules extends IntentService {

	public CheckScheduledRules() {
		super("CheckScheduledRules");		
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		App.log("CheckScheduledRules - onHandleIntent(): " + intent.getAction(), LogType.LOG_TYPE_I);
		
		// This check stands apart from the chain below, so a "schedule_rules" intent is also
		// tested against the later branches, none of which match it.
		if("schedule_rules".equals(intent.getAction()))
		{
			WakeLockManager.acquireWakeLock(this);
			
			BootReceiver.scheduleRulesForTrigger(this, TriggerType.TIME);
			
			BootReceiver.scheduleRulesForTrigger(this, TriggerType.CALENDAR_EVENT);
	
			ServiceScheduler.scheduleDataFetcher(false);
			ServiceScheduler.scheduleCheckStateService();
			ServiceScheduler.scheduleRulesCheck();
			
			WakeLockManager.releaseWakeLock();
		}
		
		if("verify_schedule".equals(intent.getAction()))
		{
			List<Rule> rules = App.getRuleManager().getRules(true);
			
			Map<String, String> errorParams = new HashMap<>();
			boolean hasAlarmActions = false;
			for(Rule r : rules)
			{
				if(r.hasActiveTime() && r.getTimeTrigger().hasNextRun(this))
				{
					if(r.hasAction(ActionType.ALARM))
					{
						hasAlarmActions = true;
					}
					
					// The intent must match the one BootReceiver scheduled, with the same
					// component and action, for FLAG_NO_CREATE to find it. A null result means no
					// alarm exists for the rule.
					Intent oldIntent = new Intent(App.getContext(), BootReceiver.class);
					oldIntent.setAction("RUN_RULE_ID_" + r.getId());
					PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getContext(), 0, oldIntent, PendingIntent.FLAG_NO_CREATE);
					
					if(pendingIntent == null)
					{
						errorParams.put("rule_" + r.getId(), r.toString());
						BootReceiver.scheduleRuleNow(CheckScheduledRules.this, r);
					}
				}
			}
			
			if(hasAlarmActions)
			{
				// hasAlarmActions is set only for rules that also have a next run.
				AndroidUtils.updateNextAlarmSetting(this, true);
			}
				
			if(errorParams.size() > 0)
			{
				// The report gets the size of the rule list alongside each unscheduled rule.
				errorParams.put("total_active_rules", Integer.toString(rules.size()));
				App.reportError("CheckScheduledRules - Found active rules without schedule", errorParams);
			}
		}
		else if("early_notification".equals(intent.getAction()))
		{
			List<Rule> rules = App.getRuleManager().getUpcomingRules(10);			
			
			for(Rule r : rules)
			{
				if(r.hasActiveTime() && r.getTimeTrigger().hasNextRun(this))
				{
					DateTime timeToRun = r.getTimeTrigger().getDateToRun();
					// A rule qualifies when it runs between 1 and 30 minutes from now. At 10:00, a
					// rule due at 10:20 is shown, while one due at 10:40 or at 10:00:30 is not.
					if(timeToRun.minusMinutes(1).isAfterNow()
							&& timeToRun.minusMinutes(30).isBeforeNow())
					{
						NotificationHelper.showLowPriorityNotification(this, r);					
						// Returning here skips the rescheduling below while a reminder is being
						// shown.
						return;
					}
				}
			}
			
			// When no rule falls in the window, the next early notification is computed from the
			// current time.
			ServiceScheduler.scheduleEarlyNotification(this, DateTime.now());
		}
		else if("early_notification_dismissed".equals(intent.getAction()))
		{
			List<Rule> rules = App.getRuleManager().getUpcomingRules(1);
			if(rules.size() > 0)
			{
				Rule r = rules.get(0);
				if(r.hasActiveTime() && r.getTimeTrigger().hasNextRun(this))
				{
					// Adding one millisecond past the next rule's run moves the starting time just
					// beyond that rule, so the dismissed reminder is not chosen again.
					ServiceScheduler.scheduleEarlyNotification(this, r.getTimeTrigger().getDateToRun().plusMillis(1));
				}
			}
		}
		else if(intent != null && 
				!TextUtils.isEmpty(intent.getAction()) && 
				intent.getAction().contains("RUN_RULE_ID_"))
		{		
			long id = intent.getLongExtra("ruleId", Rule.NO_ID);
			if(id != Rule.NO_ID)
			{				
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    	// The notification id is the rule id narrowed to an int.
		    	mNotificationManager.cancel(Long.valueOf(id).intValue());
		    	
		    	App.cancelAlarm(id);
		    				    	
		    	Rule r = App.getRuleManager().getRule(id);
		    	if(r != null)
		    	{
			    	// Repeatable rules are rescheduled for their next run; other rules are
			    	// disabled and only the early notification is rescheduled.
			    	if(r.getTimeTrigger().hasNextRun(this) && r.getTimeTrigger().isRepeating())
			    	{				    		
			    		BootReceiver.scheduleRuleAt(CheckScheduledRules.this, r, r.getTimeTrigger().getNextRun().plusMillis(1));
			    	}
			    	else
			    	{
			    		//Not repeatable, so we should turn it off
			    		App.getRuleManager().setRuleEnabled(id, false, App.getListeners());
			    		
			    		//Calculate the next early notification... check next time it runs
					    ServiceScheduler.scheduleEarlyNotification(this, r.getTimeTrigger().getDateToRun().plusMillis(1));
			    	}
		    	}
		    	else
		    	{
		    		// A rule that no longer exists still needs the early notification recomputed
		    		// from now.
		    		ServiceScheduler.scheduleEarlyNotification(this, DateTime.now());
		    	}
			}
		}
	}
}
