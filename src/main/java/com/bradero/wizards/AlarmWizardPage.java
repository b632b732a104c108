/*
 * Turns an incoming alarm request into a QuickAlarmRule and then into wizard pages for editing it.
 * A set-alarm action has its hour, minutes, repeat days, message, vibrate flag, ringtone and
 * skip-UI flag read from the extras. These become a time trigger, a custom message action and an
 * alarm action. Any other action with extras instead takes a ready trigger and message from
 * parcelable extras. NewQuickAlarmWizard reads skipUi once this model is built.
 */
package com.bradero.wizards;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.PageList;

import com.bradero.alarm.AlarmRingOption;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.quickrules.QuickAlarmRule;
import com.bradero.model.triggers.DaysOfWeek;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.services.CheckForNewCalendarEventsService;
import com.bradero.utils.CompatHelper;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * Wizard page for creating alarms
 *
 */
public class AlarmWizardPage extends AbstractWizardModel
{        
    /**
     * Alarm hour
     */
    private int hour;
    
    /**
     * Alarm minute
     */
    private int minute;
    
    /**
     * Alarm repeat day list
     */
    private ArrayList<Integer> repeatDays;
    
    /**
     * Alarm message
     */
    private String message;

    /**
     * Virbate alarm
     */
    private boolean vibrate;
    
    /**
     * Ringtone uri
     */
    private String ringtoneUri;
    
    /**
     * Quick alarm rule
     */
    public QuickAlarmRule rule;

    /**
     * Skip ui for alarms.
     * If true, the next wizard step is executed without waiting for data input
     */
    public boolean skipUi;
    
    /**
     * Constructs a new wizard page from the given intent.
     *
     * @param context
     * @param intent
     */
    public AlarmWizardPage( Context context, Intent intent )
    {
        super(context, intent);
    }
    
    @Override
    public int c()
    {
        return StringResources.add_alarm_button;
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected PageList a()
    {        
        // Each call starts from a new rule and resets skipUi, so a rebuild keeps no trigger or
        // action from an earlier call.
        rule = new QuickAlarmRule();
        skipUi = false;
        
        // When b is null or has no extras (the alarm widget), the rule gets no trigger or actions
        // and its pages are built from the empty rule.
        if (b != null && b.getExtras() != null)
        {
            TriggerTime t = null;
            ActionCustomMessage m = null;
            ActionAlarm a = null;
            
            if ( AlarmClock.ACTION_SET_ALARM.equals(b.getAction()) )
            {            
                // A time is computed only when hour and minutes are both present; otherwise the
                // trigger is set to now with no repetition.
                boolean useAssistant = b.hasExtra(AlarmClock.EXTRA_HOUR) && 
                        b.hasExtra(AlarmClock.EXTRA_MINUTES);

                // EXTRA_DAYS is read only when CompatHelper.HAS_KITKAT holds, else an empty list
                // is used. The result may still be null when the extra is absent, which the null
                // check below allows for.
                repeatDays = CompatHelper.HAS_KITKAT 
                        ? b.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS) 
                        : new ArrayList<Integer>();                                
                
                message = b.getStringExtra(AlarmClock.EXTRA_MESSAGE); 
                vibrate = b.getBooleanExtra(AlarmClock.EXTRA_VIBRATE, true);
                ringtoneUri = b.getStringExtra(AlarmClock.EXTRA_RINGTONE);
                // The skip-UI extra is read by its literal key and only when
                // CompatHelper.HAS_HONEYCOMB_MR1 holds.
                skipUi = CompatHelper.HAS_HONEYCOMB_MR1
                    && b.getBooleanExtra("android.intent.extra.alarm.SKIP_UI", false);

                if (!useAssistant)
                {
                    t = new TriggerTime(DateTime.now(), 0, 
                            IntervalType.NO_REPETITION);
                }
                else
                {                    
                    hour = b.getIntExtra(AlarmClock.EXTRA_HOUR, DateTime.now().getHourOfDay());
                    minute = b.getIntExtra(AlarmClock.EXTRA_MINUTES, DateTime.now().getMinuteOfDay());
    
                    IntervalType repetition = IntervalType.NO_REPETITION;
                    DaysOfWeek weekdays = new DaysOfWeek(0);
                    boolean repeat = false;
                    
                    // Each listed day is switched on in weekdays and the trigger repeats every
                    // week. An empty or null list leaves weekdays as built from 0 and keeps
                    // NO_REPETITION with a second argument of 0.
                    if ( repeatDays != null && repeatDays.size() > 0 )
                    {
                        repetition = IntervalType.EVERY_WEEK;
                        for ( Integer d: repeatDays )
                        {
                            weekdays.setDay(d, true);
                        }
                        
                        repeat = true;
                    }    
                    //Go to next day if the hour and minute are before
                    DateTime alarmTime = new DateTime(DateTime.now().getYear(), DateTime.now().getMonthOfYear(), 
                            DateTime.now().getDayOfMonth(), hour, minute);
                    // Example: a request for 07:00 made at 09:30 builds today's 07:00, which is
                    // already past, so it moves to 07:00 tomorrow; a request for 10:00 stays
                    // today.
                    if ( alarmTime.isBeforeNow() )
                    {
                        alarmTime = alarmTime.plusDays(1);
                    }                        
                    t = new TriggerTime(alarmTime, repeat ? 1 : 0, 
                            repetition);
                    t.setWeekdays(weekdays);
                }
                
             // Create action
                m = new ActionCustomMessage();
                m.setCustomText(message);
    
                a = new ActionAlarm();            
                // An empty or missing ringtone extra falls back to the default alarm sound from
                // RingtoneManager.
                if (!TextUtils.isEmpty(ringtoneUri))
                {                
                    a.setRingtoneUri(ringtoneUri);
                }
                else
                {
                    a.setRingtoneUri(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
                }            
                
                if (vibrate)
                {
                    a.setRingOptions(EnumSet.of(AlarmRingOption.RING_OPTION_VIBRATE));
                }                               
            }
            else            
            {
                // For any other action, cancelNotification is called before the trigger and
                // message are read from "extra_trigger_time" and "extra_custom_message".
                CheckForNewCalendarEventsService.cancelNotification(App.getContext());
                
                t = b.getParcelableExtra("extra_trigger_time");
                m = b.getParcelableExtra("extra_custom_message");
            }
            
            // An existing custom message action is removed before the new one is added, so it is
            // replaced rather than duplicated; the alarm action is swapped the same way only when
            // one was built.
            rule.getActions().remove(rule.getActionOfType(ActionType.CUSTOM_MESSAGE));            
            rule.addAction(m);
            
            if ( a != null )
            {
                rule.getActions().remove(rule.getActionOfType(ActionType.ALARM));
                rule.addAction(a);
            }
            
            rule.addTrigger(t);                
        }      

        PageList rootPage = new PageList();
        // Pages are added only when a call with null triggers returns non-null. The pages kept
        // come from a second call that passes the rule's first trigger both as the one allowed
        // trigger and as the selected one, or null for both when the rule has none.
        if (rule.createWizardPages(this, this, false, null, null) != null)
        {
            rootPage.addAll(Arrays.asList(rule.createWizardPages(this, this, false,                 
                    rule.getTriggers().size() > 0 ? new Trigger[] {rule.getTriggers().get(0)} : null, 
                    rule.getTriggers().size() > 0 ? rule.getTriggers().get(0) : null)));
        }        

        return rootPage;
    }
    
    @Override
    public Boolean b()
    {
        return false;
    }
}
