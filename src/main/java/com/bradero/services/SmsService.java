/*
 * Builds an SmsBuilder from the senders, message bodies, actions, conditions, alert options and
 * task in the intent, then loads the language configuration with this service passed as the
 * DetectorCallback. When onDetectorLoaded receives the detector, an SmsTask runs on the builder,
 * and finishService ends the wake lock and the service.
 */
package com.bradero.services;

import android.content.Intent;
import android.os.Bundle;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.langdetect.Detector;
import com.bradero.language.ConfigLoader;
import com.bradero.language.DetectorCallback;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.alert.AlertType;
import com.bradero.model.tasks.Task;

import java.util.ArrayList;

public class SmsService extends WakefulService implements DetectorCallback {

    private SmsBuilder smsHandler;
    Detector detector;

    @Override
    protected void doWakefulWork(Intent intent) {
        Bundle extras = intent.getExtras();

        ArrayList<Action> actions = extras.getParcelableArrayList("actionId");
        ArrayList<Condition> conditions = extras.getParcelableArrayList("conditionId");
        Task task = extras.getParcelable("task_to_run");
        Boolean checkTask = Boolean.valueOf(extras.getBoolean("check_task"));

        smsHandler = new SmsBuilder(this, extras.getStringArray("sms_senders"),
                extras.getStringArray("sms_contents"),
                actions, conditions,
                AlertType.fromBitmask(extras.getInt("alert_options")),
                task, checkTask);

        // doWakefulWork returns without releasing the lock; release is left to finishService after
        // the asynchronous work.
        new ConfigLoader().load(this, true);
    }

    @Override
    public void onDetectorLoaded(Object detector) {
        // Stored before the task starts, so it is already set when SmsTask, which receives this
        // service, runs.
        this.detector = (Detector) detector;
        // Run it
        App.executeTask(new SmsTask(this), new SmsBuilder[]{smsHandler});
    }

    final void finishService() {
        super.releaseLock();
        stopSelf();
    }
}
