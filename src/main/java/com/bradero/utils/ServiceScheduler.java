/*
 * Schedules and cancels the app's recurring background work with AlarmManager: the data fetcher,
 * the periodic rule check, the early alarm notification and the location state check, plus small
 * launch helpers. Each alarm is identified by a PendingIntent with request code 0 and a fixed
 * action, and FLAG_NO_CREATE asks whether one already exists, so scheduling is skipped when it is
 * in place and cancelled when no active rule needs it. Whether work is needed is decided by
 * querying the rule manager on each call.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.TalkerPreferencesActivity;
import com.bradero.model.ActionType;
import com.bradero.model.ConditionType;
import com.bradero.model.Rule;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.model.triggers.TriggerAtLocation;
import com.bradero.model.triggers.TriggerType;
import com.bradero.receivers.BootReceiver;
import com.bradero.receivers.PassiveLocationChangedReceiver;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.CheckStateService;
import com.bradero.services.location.Place;
import com.bradero.ui.places.ManagePlacesActivity;

import java.util.List;

import org.joda.time.DateTime;

public class ServiceScheduler {
  
  /**
   * Repeat period of the CheckStateService alarm in milliseconds (3,600,000); read only when that
   * alarm is set, so a change affects later scheduling.
   */
  public static long checkStateInterval = 60 * 60 * 1000; // One hour
  
  /**
   * Runs the data fetcher every 12 hours (INTERVAL_DAY / 2) starting now, only while a weather
   * forecast action, weather condition or news action is active. rescheduling replaces an existing
   * alarm; when nothing needs it, an existing alarm and its PendingIntent are cancelled.
   */
  public static void scheduleDataFetcher(Boolean rescheduling) {
    boolean alwaysSchedule = (App.getRuleManager().hasActiveAction(ActionType.WEATHER_FORECAST) 
            || App.getRuleManager().hasActiveCondition(ConditionType.WEATHER)
            || App.getRuleManager().hasActiveAction(ActionType.NEWS));
    
    Intent startServices = new Intent(App.getContext(), BootReceiver.class);
    startServices.setAction("start_data_fetcher");
    startServices.putExtra("force_reschedule", rescheduling);
    // FLAG_NO_CREATE returns null instead of creating, so this only tests for an existing alarm
    // intent.
    PendingIntent scheduled = PendingIntent.getBroadcast(App.getContext(), 0, startServices, PendingIntent.FLAG_NO_CREATE);
    AlarmManager mgr = App.getAlarmManager();
    
    if ((scheduled == null || rescheduling) && alwaysSchedule) {
      App.log("StartServices - Scheduling DataFetcherService", LogType.LOG_TYPE_V);
      PendingIntent bpi = PendingIntent.getBroadcast(App.getContext(), 0, startServices, PendingIntent.FLAG_UPDATE_CURRENT);
      mgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY / 2, bpi);
    } else {
      if (scheduled != null && !alwaysSchedule) {
        App.log("StartServices - Canceling schedule of DataFetcherService", LogType.LOG_TYPE_V);
        mgr.cancel(scheduled);
        scheduled.cancel();
      }
    }
  }
  
  public static void scheduleRulesCheck() {
    Intent ser = new Intent(App.getContext(), CheckScheduledRules.class);
    ser.setAction("verify_schedule");
    PendingIntent scheduled = PendingIntent.getService(App.getContext(), 0, ser, PendingIntent.FLAG_NO_CREATE);
    
    if (scheduled == null) { // Already scheduled?
      AlarmManager mgr = App.getAlarmManager();
      App.log("StartServices - Scheduling CheckScheduledRules", LogType.LOG_TYPE_V);
      PendingIntent bpi = PendingIntent.getService(App.getContext(), 0, ser, PendingIntent.FLAG_UPDATE_CURRENT);
      // First run one minute from now, then about every 6 hours (INTERVAL_HALF_DAY / 2); inexact,
      // so the system may batch it.
      mgr.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + 60000L, AlarmManager.INTERVAL_HALF_DAY / 2, bpi);
    }
  }
  
  /**
   * From up to 10 upcoming rules, takes the first with an active time trigger whose run is more
   * than one minute after from (time, or now if time has passed), and sets a one-shot alarm 30
   * minutes before that run: a run at 08:00 with from at 07:00 gives an alarm at 07:30. The
   * PendingIntent matches on action and request code, so a later call replaces the previous early
   * notification.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static void scheduleEarlyNotification(Context context, DateTime time) {
    List<Rule> alarms = App.getRuleManager().getUpcomingRules(10);
    
    DateTime from = new DateTime(time);
    if (from.isBeforeNow()) {
      from = DateTime.now();
    }
    
    DateTime toNotify = null;
    for (Rule rule : alarms) {
      if (!rule.hasActiveTime() || !rule.getTimeTrigger().hasNextRun(context)) {
        continue;
      }
      
      if (rule.getTimeTrigger().getDateToRun().minusMinutes(1).isAfter(from)) {
        toNotify = rule.getTimeTrigger().getDateToRun().minusMinutes(30);
        break;
      }
    }
    
    
    if (toNotify != null) {
      Intent ser = new Intent(App.getContext(), CheckScheduledRules.class);
      ser.setAction("early_notification");
      AlarmManager mgr = App.getAlarmManager();
      
      App.log("StartServices - Scheduling next early notification to " + toNotify.toString(), LogType.LOG_TYPE_I);
      PendingIntent bpi = PendingIntent.getService(App.getContext(), 0, ser, PendingIntent.FLAG_UPDATE_CURRENT);
      // From KitKat, set() may be deferred by the system, so setExact keeps the computed time.
      if (CompatHelper.HAS_KITKAT) {
        mgr.setExact(AlarmManager.RTC, toNotify.getMillis(), bpi);
      } else {
        mgr.set(AlarmManager.RTC, toNotify.getMillis(), bpi);
      }
    }
  }
  
  public static boolean isBroadcastScheduled(String action) {
    Intent checkIntent = new Intent(App.getContext(), BootReceiver.class);
    checkIntent.setAction(action);
    PendingIntent scheduled = PendingIntent.getBroadcast(App.getContext(), 0, checkIntent, PendingIntent.FLAG_NO_CREATE);
    
    return scheduled != null;
  }
  
  /**
   * Cancelling needs a PendingIntent equal to the scheduled one: same BootReceiver component,
   * action and request code 0, as in isBroadcastScheduled.
   */
  public static void cancelBroadcast(String action) {
    if(isBroadcastScheduled(action)) {
      AlarmManager mgr = App.getAlarmManager();
      Intent checkIntent = new Intent(App.getContext(), BootReceiver.class);
      checkIntent.setAction(action);
      PendingIntent scheduled = PendingIntent.getBroadcast(App.getContext(), 0, checkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      mgr.cancel(scheduled);
      scheduled.cancel();
    }
  }
  
  /**
   * Returns true as soon as any rule's place has an ADDRESS identifier; rules without a place are
   * skipped. The cast and getPlace call require every rule passed in to have a LOCATION trigger.
   */
  private static boolean hasAddressPlace(List<Rule> rules) {
    boolean addressPlace = false;
    for (Rule rule : rules) {
      TriggerAtLocation loctrigger = (TriggerAtLocation) rule.getTriggerOfType(TriggerType.LOCATION);
      Place place = loctrigger.getPlace();
      
      if (place == null) {
        continue;
      }
      
      for (PlaceIdentifier id : place.getIdentifiers()) {
        if (id.getType() == PlaceIdentifierType.ADDRESS) {
          addressPlace = true;
          break;
        }
      }
      
      if (addressPlace) {
        break;
      }
    }
    return addressPlace;
  }
  
  /**
   * The hourly state check is kept only while a location rule uses an address place. An existing
   * alarm is left as is; when no longer needed, the alarm is cancelled and passive location
   * updates sent to PassiveLocationChangedReceiver are removed too.
   */
  public static void scheduleCheckStateService() {
    boolean alwaysSchedule = App.getRuleManager().hasRuleWithTrigger(TriggerType.LOCATION);
    
    if (alwaysSchedule) {
      List<Rule> rules = App.getRuleManager().getRulesForTrigger(TriggerType.LOCATION);
      alwaysSchedule = hasAddressPlace(rules);
    }
    
    Intent startServices = new Intent(App.getContext(), BootReceiver.class);
    startServices.setAction("start_check_state_service");
    PendingIntent scheduled = PendingIntent.getBroadcast(App.getContext(), 0, startServices, PendingIntent.FLAG_NO_CREATE);
    AlarmManager mgr = App.getAlarmManager();
    
    if (scheduled == null && alwaysSchedule) {
      App.log("StartServices - Scheduling CheckStateService", LogType.LOG_TYPE_V);
      PendingIntent bpi = PendingIntent.getBroadcast(App.getContext(), 0, startServices, PendingIntent.FLAG_UPDATE_CURRENT);
      mgr.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), checkStateInterval, bpi);
    } else {
      if (scheduled != null && !alwaysSchedule) {
        App.log("StartServices - Canceling schedule of CheckStateService", LogType.LOG_TYPE_V);
        mgr.cancel(scheduled);
        scheduled.cancel();
        
        Intent pices = new Intent(App.getContext(), PassiveLocationChangedReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(App.getContext(), 0, pices, PendingIntent.FLAG_NO_CREATE);
        
        if (pi != null) {
          LocationManager locationManager = (LocationManager) App.getContext().getSystemService(Context.LOCATION_SERVICE);
          locationManager.removeUpdates(pi);
          pi.cancel();
        }
      }
    }
  }
  
  /**
   * Broadcasts the "stop_tts" action; only receivers registered for that action react.
   */
  public static void sendStopTts(Context context) {
    Intent i = new Intent("stop_tts");
    context.sendBroadcast(i);
  }
  
  public static void startCheckStateService(Context context, Boolean rescheduling) {
    App.log("StartServices - Starting CheckStateService", LogType.LOG_TYPE_I);
    Intent intent = new Intent(context, CheckStateService.class);
    intent.putExtra("force_reschedule", rescheduling);
    // The wakeful service keeps a wake lock while CheckStateService handles the intent.
    WakefulService.sendWakefulWork(context, intent);
  }
  
  public static void openManagePlaces(Context context) {
    Intent act = new Intent(context, ManagePlacesActivity.class);
    context.startActivity(act);
  }
  
  public static void openPreferences(Context context) {
    Intent act = new Intent(context, TalkerPreferencesActivity.class);
    context.startActivity(act);
  }
  
}
