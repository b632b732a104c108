/*
 * Receives the comment text typed into the dialog that TalkerPreferencesActivity$4 opens. Unless a
 * log went out in the last ten minutes, it sends a silent ACRA report carrying three custom
 * fields: the location log of the past two days, the text of all alarm rules, and the comment. The
 * send time is stored in the "log_last_sent" long preference. Any exception is logged and shown as
 * an error toast.
 */
package com.bradero.main;

import java.util.List;

import org.joda.time.DateTime;
import org.acra.ACRA;

import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.debug.LocationLog;

class TalkerPreferencesActivity$4$1
implements StringCallback
{
    final TalkerPreferencesActivity$4 owner;

    TalkerPreferencesActivity$4$1(TalkerPreferencesActivity$4 clickListener)
    {
        owner = clickListener;
    }

    @Override
    public void onStringReceived(String userComments)
    {
        try
        {
            // Only send a new log if none was sent recently.
            if (new DateTime(AndroidUtils.getLongPref("log_last_sent", Long.valueOf(DateTime.now().minusMinutes(120).getMillis()))).isBefore(DateTime.now().minusMinutes(10)))
            {
                List<Rule> activeAlarms = App.getRuleManager().getRulesForAction(ActionType.ALARM);
                StringBuilder activeAlarmString = new StringBuilder();
                for (Rule alarm : activeAlarms)
                {
                    // Rule strings are appended with no separator between them.
                    activeAlarmString.append(alarm.toString());
                }
                // getLog returns a pair whose first element is cast to StringBuilder, and only
                // that part is sent.
                ACRA.getErrorReporter().putCustomData("location_log", ((StringBuilder) LocationLog.getLog(DateTime.now().minusDays(2)).first).toString());
                ACRA.getErrorReporter().putCustomData("active_alarms", activeAlarmString.toString());
                ACRA.getErrorReporter().putCustomData("user_message", userComments);
                ACRA.getErrorReporter().handleSilentException(new Throwable("LogReport - User clicked the send log button"));
                // Removing the custom data after the report keeps these fields off later ACRA
                // reports.
                ACRA.getErrorReporter().removeCustomData("location_log");
                ACRA.getErrorReporter().removeCustomData("active_alarms");
                ACRA.getErrorReporter().removeCustomData("user_message");
                AlertHelper.showToast(owner.activity.getString(StringResources.alert_location_log_sent), owner.activity);
                // The timestamp is written only after a successful send, so a failure leaves the
                // throttle unchanged.
                AndroidUtils.setLongPref("log_last_sent", Long.valueOf(DateTime.now().getMillis()));
                return;
            }
            App.log("TalkerPreferencesActivity - Log already sent recently. ignoring.", LogType.LOG_TYPE_D);
            // The skip branch shows the same "sent" toast as a real send.
            AlertHelper.showToast(owner.activity.getString(StringResources.alert_location_log_sent), owner.activity);
        }
        catch (Exception e)
        {
            App.log("TalkerPreferencesActivity - Could not send location log: " + e.getMessage(), LogType.LOG_TYPE_E);
            AlertHelper.showToast(owner.activity.getString(StringResources.alert_location_log_error), owner.activity);
        }
    }
}
