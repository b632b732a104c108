/*
 * Routes system and app broadcasts to background services. Rule-run intents carry their
 * conditions, actions, triggers and tasks as marshalled byte arrays; these are rebuilt into
 * parcelable lists and forwarded to ConditionCheckerService. Boot broadcasts start rule
 * scheduling. Bluetooth, Wi-Fi, phone-state and SMS events update stored preferences or start
 * TalkerService, the state checker or the condition checker. The static helpers pack a Rule into a
 * Bundle through buildRuleBundle and send it, under a wake lock via WakefulService, to
 * TalkerService, ConditionCheckerService or SchedulerService, using an action of RUN_RULE_ID_
 * followed by the rule id.
 */
package com.bradero.receivers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.alarm.AlarmScheduler;
import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.AudioState;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.RuleFactory;
import com.bradero.model.Rule;
import com.bradero.model.alert.AlertType;
import com.bradero.model.tasks.Task;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;
import com.bradero.services.CheckScheduledRules;
import com.bradero.services.ConditionCheckerService;
import com.bradero.services.DataFetcherService;
import com.bradero.services.SchedulerService;
import com.bradero.services.location.LocationUtils;
import com.bradero.services.talkerservice.TalkerService;
import com.bradero.ui.triggers.TriggerBundleStore;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.PrefsStore;
import com.bradero.utils.ServiceScheduler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

public class BootReceiver extends BroadcastReceiver {

    /**
     * Dispatches on the action string. Rule runs are matched by prefix, so they are tested first;
     * every other branch needs an exact match, and an unmatched action is only logged.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        App.log("BootReceiver - onReceive event from a broadcasted intent. Action: "
                + intent.getAction(), LogType.LOG_TYPE_I);

        // An action such as RUN_RULE_ID_42 matches here. It is copied unchanged onto the forwarded
        // intent, so the service sees the same rule id.
        if (intent.getAction().startsWith("RUN_RULE_ID_")) {

            // Forward the rule to the condition checker

            Intent serviceIntent = new Intent(context, ConditionCheckerService.class);
            serviceIntent.setAction(intent.getAction());

            // The received extras are edited in place: the read helpers remove each indexed byte
            // entry, and the rebuilt lists are then stored under the base keys.
            Bundle extras = intent.getExtras();

            // Reconstruct parcelables from byte arrays
            ArrayList<Condition> cLocalCopy = this.readConditions(extras);
            ArrayList<Action> aLocalCopy = this.readActions(extras);
            ArrayList<Trigger> tLocalCopy = this.readTriggers(extras);
            ArrayList<Task> taskList = this.readTasks(extras);

            // Only the first rebuilt task is forwarded. If n_tasks is 0 or every task entry is
            // missing, no task_to_run key is added.
            if (taskList.size() > 0) {
                extras.putParcelable("task_to_run", taskList.get(0));
            }

            // These keys match the ones buildRuleBundle writes, so ConditionCheckerService gets
            // the same layout whether the rule arrived byte-encoded here or through
            // runRuleWithConditionChecker.
            extras.putParcelableArrayList("actionId", aLocalCopy);
            extras.putParcelableArrayList("conditionId", cLocalCopy);
            extras.putParcelableArrayList("triggerId", tLocalCopy);

            serviceIntent.putExtras(extras);

            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(context, serviceIntent);

        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||
                "android.intent.action.QUICKBOOT_POWERON".equals(intent.getAction()) ||
                "com.htc.intent.action.QUICKBOOT_POWERON".equals(intent.getAction())) {

            // Normal boot and both quick-boot actions share this branch. CheckScheduledRules is
            // started with plain startService, without the wake lock used elsewhere.
            Intent serviceIntent = new Intent(context,CheckScheduledRules.class);
            serviceIntent.setAction("schedule_rules");
            context.startService(serviceIntent);

        } else if (intent.getAction().equals("start_check_state_service")
                || intent.getAction().equals("recall_check_state_service")) {

            // Start and recall both make the same call, passing false where the Bluetooth connect
            // and disconnect branches pass true.
            ServiceScheduler.startCheckStateService(context,false);

        } else if (intent.getAction().equals("cancel_notification")) {

            // notification 101 was swiped away: its kept messages go with it
            TalkerService.notifiedMessages.clear();

        } else if (intent.getAction().equals(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED)) {

            // Installed TTS data sends shutdown_tts to TalkerService.
            Intent bluetoothIntent = new Intent(context, TalkerService.class);
            bluetoothIntent.setAction("shutdown_tts");
            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(context, bluetoothIntent);

        } else if (intent.getAction().equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {

            // Below Honeycomb this broadcast is ignored entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The default 0 equals BluetoothProfile.STATE_DISCONNECTED, so a missing state
                // extra is treated as a disconnect and does nothing.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                // Only a change to connected acts here; headset disconnects are not handled in
                // this branch.
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    Intent notificationIntent = new Intent(context, TalkerService.class);
                    notificationIntent.setAction("start_bluetooth");
                    // Proceed to start service with the intent received, acquiring a wake lock first
                    WakefulService.sendWakefulWork(context, notificationIntent);
                }
            }

        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            App.log("BootReceiver - Connected to Bluetooth device " + device.getName() , LogType.LOG_TYPE_V);

            // Read-modify-write of the stored set of connected device addresses. Keying by address
            // keeps two devices with the same name apart, and adding an address already present
            // leaves the set unchanged.
            Set<String> setBT = PrefsHelper.getStringSet(App.getPrefs(), "connected_bluetooth_devices", new HashSet<String>());
            setBT.add(device.getAddress());
            PrefsStore.getInstance().putStringSet("connected_bluetooth_devices", setBT);

            // The state check starts after the set is written back, so it sees the new device.
            ServiceScheduler.startCheckStateService(context, true);

        } else if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            App.log("BootReceiver - Disconnected from Bluetooth device " + device.getName(), LogType.LOG_TYPE_V);

            Set<String> setBT = PrefsHelper.getStringSet(App.getPrefs(), "connected_bluetooth_devices", new HashSet<String>());
            // Removing an address that is not in the set is a no-op, but the set is still written
            // back and the check still starts.
            setBT.remove(device.getAddress());
            PrefsStore.getInstance().putStringSet("connected_bluetooth_devices", setBT);

            ServiceScheduler.startCheckStateService(context, true);
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

            App.log("BootReceiver - Wi-Fi status: " + info.toString(), LogType.LOG_TYPE_V);

            // The default is the opposite of the current state, so when no flag is stored the
            // first broadcast always counts as a change. For example, a connected broadcast gets a
            // default of false, which satisfies the first test below.
            boolean wifiConnected = AndroidUtils.getBooleanPref("wifi_connected",
                    info.isConnected() ? false : true);

            // Edge-triggered. It acts only when connected while the stored flag is false, or fully
            // disconnected (not even connecting) while the flag is true. A connecting broadcast
            // while the flag is false matches neither test and is ignored.
            if ((info.isConnected() && !wifiConnected) ||
                (!info.isConnectedOrConnecting() && wifiConnected)) {
                // The wording comes from the flag before it is updated, which is the inverse of
                // the new state.
                App.log("BootReceiver - Wi-Fi " + (!wifiConnected ? "connected" : "disconnected"), LogType.LOG_TYPE_V);
                // Start the service to check the state
                ServiceScheduler.startCheckStateService(context,false);

                // The flag is stored only after a detected change, so repeated broadcasts with the
                // same state do not restart the check.
                AndroidUtils.setBooleanPref("wifi_connected", info.isConnected());

                // Runs only on the disconnect edge, because a connected edge fails this test.
                if (!info.isConnectedOrConnecting()) {
                    // Reset the position stored for the last list update
                    SharedPreferences.Editor editor = App.getPrefs().edit();
                    // SharedPreferences has no double type, so the raw bits are stored as a long;
                    // readers must decode them with Double.longBitsToDouble.
                    editor.putLong("KEY_LAST_LIST_UPDATE_LAT",
                            Double.doubleToLongBits(LocationUtils.emptyLocation().latitude));
                    editor.putLong("KEY_LAST_LIST_UPDATE_LNG",
                            Double.doubleToLongBits(LocationUtils.emptyLocation().longitude));
                    editor.apply();
                }
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // With the WIFI_STATE_UNKNOWN default, a missing extra hits no case.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

            // Only DISABLED is handled. Clearing the flag makes the next connected network
            // broadcast count as a change.
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLED:
                    App.log("BootReceiver - Wi-Fi disabled", LogType.LOG_TYPE_V);
                    AndroidUtils.setBooleanPref("wifi_connected", false);
                    break;
            }

        } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

            App.log("BootReceiver - Phone state: " + state, LogType.LOG_TYPE_V);

            // A null or empty state is skipped. IDLE starts Bluetooth in TalkerService; RINGING
            // and OFFHOOK stop it.
            if (!TextUtils.isEmpty(state)) {
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Intent notificationIntent = new Intent(context, TalkerService.class);
                    notificationIntent.setAction("start_bluetooth");
                    // Proceed to start service with the intent received, acquiring a wake lock first
                    WakefulService.sendWakefulWork(context, notificationIntent);
                } else {
                    Intent notificationIntent = new Intent(context, TalkerService.class);
                    notificationIntent.setAction("stop_bluetooth");
                    // Proceed to start service with the intent received, acquiring a wake lock first
                    WakefulService.sendWakefulWork(context, notificationIntent);

                    // Rules triggered by an incoming call run as a one-off copy (as SMS rules do),
                    // after their conditions are checked; a talk-back task answers the caller
                    if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        // One copy is run for every rule with a PHONE_RINGING trigger.
                        for (Rule r : App.getRuleManager().getRulesForTrigger(TriggerType.PHONE_RINGING)) {
                            // The copy gets the rule's actions, conditions and alert options; the
                            // task is attached separately below.
                            Rule call = RuleFactory.createRule(r.getActions(), r.getConditions(), r.getAlertOptions());
                            if (r.getTask() != null) {
                                // Writing and reading back through a Parcel gives a Task built by
                                // Task.CREATOR, so the caller's number is set on that task and not
                                // on r's own task object.
                                Parcel taskParcel = Parcel.obtain();
                                r.getTask().writeToParcel(taskParcel, 0);
                                taskParcel.setDataPosition(0); // Rewind before reading
                                Task callTask = Task.CREATOR.createFromParcel(taskParcel);
                                // The parcel goes back to the pool here and must not be used
                                // afterwards.
                                taskParcel.recycle();
                                // The caller's number is the task's only argument.
                                callTask.setArguments(new String[]{intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)});
                                call.setTask(callTask);
                            }
                            runRuleWithConditionChecker(context, call);
                        }
                    }
                }
            }

        } else if (intent.getAction().equals("start_data_fetcher")) {
            // The forecast is fetched if any rule has a weather condition or a weather forecast
            // action.
            List<Rule> rules = App.getRuleManager().getRulesForCondition(ConditionType.WEATHER);
            List<Rule> rules2 = App.getRuleManager().getRulesForAction(ActionType.WEATHER_FORECAST);

            if (rules.size() > 0 || rules2.size() > 0) {
                Intent serviceIntent = new Intent(context, DataFetcherService.class);
                serviceIntent.setAction("com.bradero.ACTION_FETCH_WEATHER_FORECAST");
                // Proceed to start service with the intent received, acquiring a wake lock first
                WakefulService.sendWakefulWork(context, serviceIntent);
            } else {
                App.log("Call to DataFetcherService aborted: No rules with weather condition.",
                        LogType.LOG_TYPE_V);
            }

        } else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            // A null bundle skips the whole branch.
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                // Rules are filtered by audio state before any PDU is parsed, so with no matching
                // rule nothing is parsed.
                List<Rule> rules = getSmsReceivedRules();
                for (Rule r: rules) {

                    // PDUs are parsed again for each rule. A multipart message gives one sender
                    // and one body per PDU, so the two arrays are parallel and of equal length.
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    SmsMessage[] messages = new SmsMessage[pdusObj.length];
                    String[] senders = new String[messages.length];
                    String[] contents = new String[messages.length];
                    for(int j=0; j<messages.length; j++) {
                        messages[j] = SmsMessage.createFromPdu((byte[]) pdusObj[j]);
                        senders[j] = messages[j].getOriginatingAddress();
                        contents[j] = messages[j].getMessageBody().toString();
                    }

                    Intent serviceIntent = new Intent(context, ConditionCheckerService.class);
                    // process_sms sends only the SMS data, actions, conditions, alert options and
                    // task. It has no trigger list, rule id or first_run flag, unlike
                    // buildRuleBundle.
                    serviceIntent.setAction("process_sms");

                    Bundle extras = new Bundle();

                    extras.putStringArray("sms_senders",senders);
                    extras.putStringArray("sms_contents",contents);

                    // The raw casts require the rule's lists to be ArrayList instances at runtime;
                    // any other List type throws ClassCastException.
                    extras.putParcelableArrayList("actionId",
                                                (ArrayList)r.getActions());
                        extras.putParcelableArrayList("conditionId",
                                (ArrayList)r.getConditions());

                        extras.putInt("alert_options",
                                            AlertType.toBitmask(r.getAlertOptions()));

                        Task task = r.getTask();

                        if (task != null) {
                            App.log("BootReceiver - Rule has a task, adding it", LogType.LOG_TYPE_D);
                            extras.putParcelable("task_to_run",
                                    task);
                            // check_task carries the rule's task-finished state, as it does in
                            // buildRuleBundle.
                            extras.putBoolean("check_task", r.isTaskFinished());
                        }

                        serviceIntent.putExtras(extras);

                        WakefulService.sendWakefulWork(context, serviceIntent);

                }

            }
        }
    }

    /**
     * Keeps the SMS-triggered rules whose conditions a new AudioState matches; rules whose
     * conditions fail are dropped without a log entry.
     */
    private static List<Rule> getSmsReceivedRules() {
         List<Rule> rules = App.getRuleManager().getRulesForTrigger(TriggerType.SMS_RECEIVED);
            List<Rule> rulesFiltered = new ArrayList<>();
        // Validating against conditions
        AudioState audioState = new AudioState();
        for (Rule r : rules) {
            if (audioState.matchesConditions(r.getConditions())) {
                rulesFiltered.add(r);
            }
        }
        return rulesFiltered;
    }

    /**
     * For each enabled rule with this trigger type, the time trigger is first updated relative to
     * now and the rule is then scheduled. The two DateTime.now() calls can differ by a few
     * milliseconds.
     */
    public static void scheduleRulesForTrigger(Context context, TriggerType triggerType) {
        List<Rule> rules = App.getRuleManager().getRulesForTrigger(triggerType);

        for (Rule r : rules) {

            if (r.isEnabled()) {
                new RuleFactory(context).updateTimeTrigger(r.getId(),
                        r.getTimeTrigger(), DateTime.now());

                scheduleRuleNow(context, r);
            }
        }
    }

    /**
     * Sends the rule straight to TalkerService with no condition check. Both the intent and the
     * send use the application context.
     */
    public static void runRule(Context context, Rule rule){
        Bundle extras = buildRuleBundle(rule);

        Intent notificationIntent = new Intent(App.getContext(), TalkerService.class);
        notificationIntent.setAction("RUN_RULE_ID_" + rule.getId());

        notificationIntent.putExtras(extras);

        // Proceed to start service with the intent received, acquiring a wake lock first
        WakefulService.sendWakefulWork(App.getContext(), notificationIntent);
    }

    /**
     * Same bundle as runRule, but sent to ConditionCheckerService, which receives the conditions
     * under conditionId.
     */
    public static void runRuleWithConditionChecker(Context context, Rule rule){
        Bundle extras = buildRuleBundle(rule);

        Intent notificationIntent = new Intent(App.getContext(), ConditionCheckerService.class);
        notificationIntent.setAction("RUN_RULE_ID_" + rule.getId());

        notificationIntent.putExtras(extras);

        // Proceed to start service with the intent received, acquiring a wake lock first
        WakefulService.sendWakefulWork(context, notificationIntent);
    }

    /**
     * Schedules the rule with the current time as start reference.
     */
    public static void scheduleRuleNow(Context context, Rule rule) {
        scheduleRuleAt(context,rule,DateTime.now());
    }

    /**
     * A null rule is only logged. For example, a rule with id 7 whose alarm action has id 3 logs a
     * warning, sets the action id to 7 and cancels alarm 7, so the alarm action always carries its
     * rule's id before its alarm is cancelled and rescheduled.
     */
    public static void scheduleRuleAt(Context context, Rule rule, DateTime date) {
        if (rule == null) {
            App.log("BootReceiver - No rule found to schedule.", LogType.LOG_TYPE_E);
        } else {

            if (rule.hasAction(ActionType.ALARM)) {

                Action alarmAction = rule.getActionOfType(ActionType.ALARM);

                // Boxing the rule id lets equals compare the two id values.
                if (!Long.valueOf(rule.getId()).equals(alarmAction.getId())) {
                    App.log("BootReceiver - Rule id " + rule.getId() + " not matching id in alarm: "
                            + alarmAction.getId(), LogType.LOG_TYPE_W);
                    alarmAction.setId(rule.getId());
                }

                // Cancel previous alarm, if exists before creating a new one
                AlarmScheduler.cancelAlarm(context, rule.getId());
            }

            Bundle bundle = buildRuleBundle(rule);
            // SchedulerService gets the reference time as epoch milliseconds.
            bundle.putLong("start_reference_date",date.getMillis());
            Intent notificationIntent = new Intent(App.getContext(), SchedulerService.class);
            notificationIntent.setAction("RUN_RULE_ID_" + rule.getId());

            notificationIntent.putExtras(bundle);
            // Proceed to start service with the intent received, acquiring a wake lock first
            WakefulService.sendWakefulWork(App.getContext(), notificationIntent);

        }
    }

    /**
     * Flags are stored under keys that differ from the Rule getters: isMarked becomes
     * delete_after, isSuspended becomes ignore, isHidden becomes do_not_notify and isArchived
     * becomes always_show_display. first_run is always true.
     */
    private static Bundle buildRuleBundle(Rule rule) {
        // The rule's time trigger must be non-null, because isRepeating is called on it.
        TriggerBundleStore store = rule.getTimeTrigger();

        // Rebuild scheduling options bundle
        Bundle extras = new Bundle();
        extras.putLong("ruleId", rule.getId());
        extras.putBoolean("repeating", store.isRepeating());
        extras.putBoolean("delete_after", rule.isMarked());
        extras.putBoolean("ignore", rule.isSuspended());
        extras.putBoolean("do_not_notify", rule.isHidden());
        extras.putBoolean("always_show_display", rule.isArchived());

        extras.putInt("alert_options",
                            AlertType.toBitmask(rule.getAlertOptions()));

        extras.putBoolean("first_run", true);

        Task task = rule.getTask();

        if (task != null) {
            App.log("BootReceiver - Rule has a task, adding it", LogType.LOG_TYPE_D);
            extras.putParcelable("task_to_run",
                    task);
            extras.putBoolean("check_task", rule.isTaskFinished());
        }

        // As in the SMS branch, the casts need ArrayList instances at runtime.
        extras.putParcelableArrayList("actionId", (ArrayList) rule.getActions());
        extras.putParcelableArrayList("conditionId",
                (ArrayList) rule.getConditions());
        extras.putParcelableArrayList("triggerId",
                (ArrayList) rule.getTriggers());
        return extras;
    }

    /**
     * Reads n_conditions entries stored as marshalled parcel bytes under conditionId_0 upward. A
     * missing count reads as 0 and yields an empty list. Missing entries are skipped, so a count
     * of 3 with conditionId_1 absent returns 2 conditions.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Condition> readConditions(Bundle bundle) {
        ArrayList<Condition> cArray = new ArrayList<>();

        int n_conditions = bundle.getInt("n_conditions");
        for (int idx = 0; idx < n_conditions; idx++) {
            String key = "conditionId_" + idx;
            byte[] _bytes = bundle.getByteArray(key);
            // Drop the raw bytes from the bundle
            bundle.remove(key);

            if (_bytes != null) {
                Parcel parcel = Parcel.obtain();
                // unmarshall leaves the read position at the end, so the parcel must be rewound
                // before the CREATOR reads it.
                parcel.unmarshall(_bytes, 0, _bytes.length);
                parcel.setDataPosition(0); // Rewind before reading

                cArray.add(Condition.CREATOR.createFromParcel(parcel));

                parcel.recycle();
            }
        }

        return cArray;
    }

    /**
     * Same format as readConditions, using n_actions and the actionId_ keys.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Action> readActions(Bundle bundle) {
        ArrayList<Action> aArray = new ArrayList<Action>();

        int n_actions = bundle.getInt("n_actions");
        for (int idx = 0; idx < n_actions; idx++) {
            String key = "actionId_" + idx;
            byte[] _bytes = bundle.getByteArray(key);
            // Drop the raw bytes from the bundle
            bundle.remove(key);

            if (_bytes != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(_bytes, 0, _bytes.length);
                parcel.setDataPosition(0); // Rewind before reading

                aArray.add(Action.CREATOR.createFromParcel(parcel));

                parcel.recycle();
            }
        }

        return aArray;
    }

    /**
     * Same format as readConditions, using n_triggers and the triggerId_ keys.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Trigger> readTriggers(Bundle bundle) {
        ArrayList<Trigger> tArray = new ArrayList<Trigger>();

        int n_triggers = bundle.getInt("n_triggers");
        for (int idx = 0; idx < n_triggers; idx++) {
            String key = "triggerId_" + idx;
            byte[] _bytes = bundle.getByteArray(key);
            // Drop the raw bytes from the bundle
            bundle.remove(key);

            if (_bytes != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(_bytes, 0, _bytes.length);
                parcel.setDataPosition(0); // Rewind before reading

                tArray.add(Trigger.CREATOR.createFromParcel(parcel));

                parcel.recycle();
            }
        }

        return tArray;
    }


    /**
     * Same format as readConditions, using n_tasks and the taskId_ keys. The caller keeps only the
     * first task.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Task> readTasks(Bundle bundle) {
        ArrayList<Task> array = new ArrayList<Task>();

        int n_tasks = bundle.getInt("n_tasks");
        for (int idx = 0; idx < n_tasks; idx++) {
            String key = "taskId_" + idx;
            byte[] _bytes = bundle.getByteArray(key);
            // Drop the raw bytes from the bundle
            bundle.remove(key);

            if (_bytes != null) {
                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(_bytes, 0, _bytes.length);
                parcel.setDataPosition(0); // Rewind before reading

                array.add(Task.CREATOR.createFromParcel(parcel));

                parcel.recycle();
            }
        }

        return array;
    }
}
