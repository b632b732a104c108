/*
 * Listens for notifications posted on the device and hands each one, with its source package name,
 * to NotificationMessageWorker; removals are ignored.
 */
package com.bradero.services;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.notification.NotificationMessageWorker;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        App.log("NotificationService - Receiving notification from "+sbn.getPackageName(), LogType.LOG_TYPE_V);
        // Any exception from processing is logged and swallowed, so one malformed notification
        // does not escape the listener callback.
        try {
            new NotificationMessageWorker(sbn.getNotification(), sbn.getPackageName(), this).process();
        } catch (Exception ex) {
            App.log("NotificationService - Error working on a notification message: " + ex.getMessage(), LogType.LOG_TYPE_E);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

}
