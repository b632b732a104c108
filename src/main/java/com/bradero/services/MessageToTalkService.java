/*
 * Handles "notify_alarm" start requests by holding a wake lock while it dismisses the scheduled
 * alarm carried in the MessageToTalk extra, starts the ALARM_ALERT service for that alarm and
 * shows the alarm notification. It then releases the lock and stops itself.
 */
package com.bradero.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bradero.alarm.AlarmScheduler;
import com.bradero.alarm.WakeLockManager;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.NotificationHelper;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionAlarm;

public class MessageToTalkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work, including the wake lock and stopSelf, and START_NOT_STICKY
        // means a killed instance is not recreated.
        if (intent != null) {
            App.log("MessageToTalkService - onStartCommand(): "+intent.getAction(), LogType.LOG_TYPE_I);
            WakeLockManager.acquireWakeLock(this);

            if ("notify_alarm".equals(intent.getAction())) {
                MessageToTalk parceableMessage = intent.getParcelableExtra("message_to_talk");

                ActionAlarm actionAlarm = parceableMessage.getAlarmAction();

                AlarmScheduler.dismissAlarm(this, actionAlarm.getAlarmId().longValue());

                Intent startIntent = new Intent("com.bradero.alarm.ALARM_ALERT");
                startIntent.putExtra("intent.extra.alarm", actionAlarm);

                // Limiting the intent to this app's package keeps the implicit ALARM_ALERT action
                // from resolving to another app's service.
                startIntent.setPackage(App.getConfig().getPackageName());

                startService(startIntent);

                // automatic_dismiss defaults to true when the extra is absent.
                NotificationHelper.showAlarmNotification(this, actionAlarm, parceableMessage, intent.getBooleanExtra("automatic_dismiss", true));
            }

            WakeLockManager.releaseWakeLock();
            stopSelf();
        }

        return START_NOT_STICKY;
    }
}
