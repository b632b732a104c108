package com.bradero.ui.fragments.messages;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bradero.alarm.AlarmKlaxon;
import com.bradero.alarm.AlarmRingOption;
import com.bradero.alarm.AlarmScheduler;
import com.bradero.alarm.AlarmTimeUtils;
import com.bradero.main.App;
import com.bradero.main.LayoutRes;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;
import com.bradero.model.RuleFactory;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.alert.AlertType;
import com.bradero.model.tasks.TaskDismissAlarm;
import com.bradero.receivers.BootReceiver;
import com.bradero.ui.alarm.AlarmOptionHost;
import com.bradero.ui.alarm.DismissSnoozeOption;
import com.bradero.ui.fragments.AbstractActionFragment;

import java.util.EnumSet;

/**
 * The screen of a ringing alarm: its label and the snooze/dismiss option the alarm asks for.
 * While the alarm rings the activity is kept in alarm mode. Snoozes of one ringing are counted,
 * so each one is "snooze_decrease" minutes shorter than the one before.
 */
public class ActionAlarmFragment extends AbstractActionFragment implements AlarmOptionHost {

    private ActionAlarm alarm;

    private View snoozeNotAvailable;

    private boolean actionsEnabled = true;

    private boolean askedToDismiss = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (action instanceof ActionAlarm) {
            alarm = (ActionAlarm) action;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_message_alarm, container, false);

        TextView titleView = (TextView) view.findViewById(ViewIds.alertTitle);
        titleView.setText(alarm == null ? "" : alarm.getLabel());

        snoozeNotAvailable = view.findViewById(ViewIds.snooze_not_available);
        snoozeNotAvailable.setVisibility(actionsEnabled && getSnoozeMinutes() > 0 ? View.GONE : View.VISIBLE);

        if (isRinging()) {
            // Always a new option: one restored with the fragment would have no host. Running the
            // transaction now keeps a restored one from being resumed.
            DismissSnoozeOption option = DismissSnoozeOption.create(this, alarm.getDismissOption().getOptionClass());
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().replace(ViewIds.snooze_dismiss_options, option).commit();
            fm.executePendingTransactions();
        }

        return view;
    }

    /**
     * Runs when the alarm's page is shown: a ringing alarm puts the activity in alarm mode and,
     * when asked for, starts asking the user by voice to dismiss it.
     */
    @Override
    public void execute() {
        if (talkerActivity != null && isRinging()) {
            talkerActivity.setAlarmFragment(this);
            talkerActivity.setAlarmMode(true);

            if (!askedToDismiss && alarm.getRingOptions().contains(AlarmRingOption.RING_OPTION_ASK_DISMISS)) {
                askedToDismiss = true;
                TaskDismissAlarm task = new TaskDismissAlarm();
                task.setAlarm(new Parcelable[]{alarm});
                task.execute(true, "", null);
            }
        }
    }

    @Override
    public ActionAlarm getAlarm() {
        return alarm;
    }

    public long getAlarmId() {
        return alarm == null || alarm.getAlarmId() == null ? -1 : alarm.getAlarmId();
    }

    /**
     * What the volume and camera keys do while the alarm rings: 1 snoozes, 2 dismisses, anything
     * else does nothing.
     */
    public int getVolumeButtonAction() {
        return Integer.parseInt(App.getPrefs().getString("volume_button_setting", "0"));
    }

    /**
     * Stops the alarm and lets it ring again after the snooze time. Without a snooze left (or
     * when its rule is gone or disabled) the alarm keeps ringing.
     */
    @Override
    public void snooze() {
        if (alarm == null) {
            return;
        }

        int minutes = getSnoozeMinutes();
        if (!actionsEnabled || minutes < 1) {
            App.log("ActionAlarmFragment - Snooze not available for alarm " + getAlarmId(), LogType.LOG_TYPE_I);
            if (snoozeNotAvailable != null) {
                snoozeNotAvailable.setVisibility(View.VISIBLE);
            }
            showToast(App.getContext().getString(StringResources.alert_alarm_snooze_unavailable));
            return;
        }

        stopRinging();
        AlarmScheduler.setSnooze(App.getContext(), (int) getAlarmId(), minutes);
        getSnoozePrefs().edit().putLong("snooze_count_id", getAlarmId())
                .putInt("snooze_count", getSnoozeCount() + 1).commit();

        showToast(App.getContext().getString(StringResources.alarm_alert_snooze_set, minutes));
        finishAlarm();
    }

    /**
     * Ends the alarm. relaunchHome: the alarm was silenced by the klaxon, which already stopped
     * and announced it, so the screen closes to the home screen. resetTriggeredTime: a newer alarm
     * took over the klaxon and this screen, so only this alarm's ringing is reset.
     */
    @Override
    public void dismiss(boolean relaunchHome, boolean resetTriggeredTime) {
        if (alarm == null) {
            return;
        }
        App.log("ActionAlarmFragment - Dismissing alarm " + getAlarmId(), LogType.LOG_TYPE_I);

        // A silenced alarm keeps its notification: AlarmReceiver replaces it with the "silenced"
        // one.
        if (!relaunchHome) {
            stopRinging();
            // Also removes the alarm's notification.
            AlarmScheduler.cancelSnooze(App.getContext(), getAlarmId());

            // "Speak after ringing": the message's other actions are spoken now by a hidden rule.
            if (alarm.getRepeatDays().contains(AlertType.ALERT_OPTION_SPEAK)) {
                Rule rule = RuleFactory.createRuleForActions(alarm.getActions(), EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
                rule.setHidden(true);
                BootReceiver.scheduleRuleNow(App.getContext(), rule);
            }
        }
        getSnoozePrefs().edit().remove("snooze_count_id").remove("snooze_count").commit();

        if (resetTriggeredTime) {
            alarm.setEnabled(false);
            return;
        }

        finishAlarm();

        if (relaunchHome) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(home);
        }
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        actionsEnabled = enabled;
        if (snoozeNotAvailable != null) {
            snoozeNotAvailable.setVisibility(enabled && getSnoozeMinutes() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Ringing: the alarm is still on and the klaxon plays it, or it is the alarm this screen was
     * opened for.
     */
    private boolean isRinging() {
        if (alarm == null || !alarm.isEnabled()) {
            return false;
        }
        if (AlarmKlaxon.isPlaying(getAlarmId())) {
            return true;
        }
        ActionAlarm launchAlarm = getActivity() == null ? null
                : (ActionAlarm) getActivity().getIntent().getParcelableExtra("intent.extra.alarm");
        return launchAlarm != null && launchAlarm.getAlarmId() != null
                && launchAlarm.getAlarmId() == getAlarmId();
    }

    private void stopRinging() {
        Context context = getActivity() != null ? getActivity() : App.getContext();
        context.stopService(new Intent(context, AlarmKlaxon.class));
    }

    /**
     * The alarm is over: the activity leaves alarm mode and closes.
     */
    private void finishAlarm() {
        alarm.setEnabled(false);
        if (talkerActivity != null) {
            talkerActivity.setAlarmMode(false);
            talkerActivity.dismissActivity();
        }
    }

    /**
     * "snooze_duration" minutes, less "snooze_decrease" minutes for each snooze of this ringing
     * ("snooze_decrease" -1: no decrease). Below 1 there is no snooze left.
     */
    private int getSnoozeMinutes() {
        int duration = Integer.parseInt(App.getPrefs().getString("snooze_duration", "10"));
        int decrease = Integer.parseInt(App.getPrefs().getString("snooze_decrease", "-1"));
        if (decrease == -1) {
            return duration;
        }
        return duration - decrease * getSnoozeCount();
    }

    private int getSnoozeCount() {
        SharedPreferences prefs = getSnoozePrefs();
        return prefs.getLong("snooze_count_id", -1) == getAlarmId() ? prefs.getInt("snooze_count", 0) : 0;
    }

    private SharedPreferences getSnoozePrefs() {
        return App.getContext().getSharedPreferences("ActionAlarmFragment", Context.MODE_PRIVATE);
    }

    private void showToast(String text) {
        Toast toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_LONG);
        AlarmTimeUtils.replaceToast(toast);
        toast.show();
    }
}
