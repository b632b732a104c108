package com.bradero.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.RemoteViews;

import com.bradero.alarm.AlarmScheduler;
import com.bradero.model.MessageToTalk;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.CheckScheduledRules;
import com.bradero.utils.AndroidUtils;
import com.bradero.utils.CompatHelper;
import com.bradero.utils.RingtoneUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Class used to show several predefined notifications
 */
public class NotificationHelper {

    /**
     * Creates an intent for {@link ShowTalkerMessageActivity}.
     *
     * @param context           the context
     * @param messagesToShow    list of messages to show
     * @param shouldVisualCount true to dismiss the display automatically, false otherwise
     * @return the intent
     */
    public static Intent createShowMessageIntent(Context context, List<MessageToTalk> messagesToShow, boolean shouldVisualCount) {

        // FLAG_ACTIVITY_NEW_TASK is required because callers may pass a non-activity context, such
        // as a service or App.getContext(). FLAG_ACTIVITY_NO_USER_ACTION stops the launch from
        // counting as a user leaving the current activity.
        Intent openMindMeActivity = new Intent(context, ShowTalkerMessageActivity.class);
        openMindMeActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        Bundle extras = new Bundle();
        // messagesToShow must really be an ArrayList whose items are Parcelable. Any other List
        // implementation fails this cast with a ClassCastException.
        extras.putParcelableArrayList("text_to_show", (ArrayList<? extends Parcelable>) messagesToShow);
        // These two extra keys are the contract with the code that reads this intent. Rename them
        // on both sides or not at all.
        extras.putBoolean("automaticDismissDisplay", shouldVisualCount);
        openMindMeActivity.putExtras(extras);

        return openMindMeActivity;
    }

    /**
     * Shows a notification while showing the message in the notification bar.
     *
     * @param messageTalker     the message to talk
     * @param messagesToShow    list of messages to talk
     * @param shouldVisualCount true to dismiss the display automatically, false otherwise
     * @return the intent
     */
    public static Intent showTalkerMessageNotification(MessageToTalk messageTalker, List<MessageToTalk> messagesToShow, boolean shouldVisualCount) {

        // "cancel_notification" to BootReceiver, which runs whether or not TalkerService does. Request
        // code 0 with no flags means an existing matching PendingIntent is returned unchanged instead
        // of being rebuilt.
        Intent openMindMeActivity = new Intent("cancel_notification", null, App.getContext(), BootReceiver.class);
        PendingIntent ontap = PendingIntent.getBroadcast(App.getContext(), 0, openMindMeActivity, 0);
        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(App.getContext())
                .setContentTitle(AndroidUtils.getStringResource(StringResources.talker_message))
                .setOngoing(false)
                .setAutoCancel(false)
                .setDeleteIntent(ontap)
                .setDefaults(4)
                .setWhen(0L);
        notificationBuilder.setSmallIcon(App.getConfig().getNotificationIcon());

        android.support.v4.app.NotificationCompat.BigTextStyle style = new android.support.v4.app.NotificationCompat.BigTextStyle(notificationBuilder);

        // The flag is stored before the notification is posted. apply() writes it asynchronously,
        // and nothing in this class ever sets it back to false.
        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_notification", true);
        editor.apply();

        // The variable is reused on purpose. From here on it holds the activity intent, and that
        // intent is what the method returns, not the broadcast above.
        openMindMeActivity = NotificationHelper.createShowMessageIntent(App.getContext(), messagesToShow, shouldVisualCount);

        // Every call uses request code 0, so FLAG_CANCEL_CURRENT is needed for the new message
        // list to replace the old extras. Holders of the previous PendingIntent lose it.
        PendingIntent mainResultIntent = PendingIntent.getActivity(App.getContext(), 0,
                openMindMeActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(mainResultIntent);
        notificationBuilder.setContentText(messageTalker.getTextToTalk());
        style.bigText(messageTalker.getTextToTalk());
        Notification note = style.build();

        NotificationManager nm = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 101, so each talker message replaces the previous one instead of
        // stacking.
        nm.notify(101, note);

        return openMindMeActivity;
    }


    /**
     * Show alarm player notification with an option to stop the playing
     *
     * @param context     the context
     * @param alarmAction the alarm action that's being played
     */
    public static void showAlarmPlayerNotification(final Context context, ActionAlarm alarmAction) {
        Log.v("BradeRo", "Displaying player notification for message: " + alarmAction.getId());

        // One title source feeds both the collapsed text and the expanded view below, so the two
        // always agree.
        RingtoneUtils ringtoneUtils = new RingtoneUtils(context, alarmAction.ringtoneUri, alarmAction.ringDuration);

        // Get NotificationManager reference
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        android.support.v4.app.NotificationCompat.Builder mNotifyBuilder = new android.support.v4.app.NotificationCompat.Builder(
                context).setContentTitle(ringtoneUtils.getTitle())
                .setContentText(alarmAction.label)
                .setSmallIcon(DrawableIds.stat_notify_alarm)
                .setOngoing(true)
                .setAutoCancel(false)
                .setPriority(0);

        // The layout must exist in the package named by the config, or the notification view fails
        // to inflate.
        RemoteViews expandedView = new RemoteViews(App.getConfig().getPackageName(), LayoutRes.notification_player);
        expandedView.setTextViewText(ViewIds.title, ringtoneUtils.getTitle());
        expandedView.setTextViewText(ViewIds.text2, alarmAction.label);
        expandedView.setImageViewResource(ViewIds.icon, DrawableIds.stat_notify_alarm);

        Intent dismissIntent = new Intent("com.bradero.alarm.CANCEL_PLAY");
        // Request code 0 with an intent that has no extras means every player notification shares
        // this one dismiss PendingIntent. The button therefore does not say which alarm was
        // stopped.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        expandedView.setOnClickPendingIntent(ViewIds.right_icon, pendingIntent);

        // Pass the custom view to the notification builder
        mNotifyBuilder.setContent(expandedView);

        // The long id is narrowed to int, so ids that differ by a multiple of 2^32 collide
        // (4294967297 becomes 1). showAlarmNotification posts under the same int id, so the two
        // replace each other.
        notificationManager.cancel(Long.valueOf(alarmAction.getId()).intValue());
        notificationManager.notify(Long.valueOf(alarmAction.getId()).intValue(), mNotifyBuilder.build());
    }

    /**
     * Shows a notification that allows user to cancel next alarm.
     *
     * @param context the context
     * @param rule    the rule the notification is shown for
     */
    public static void showLowPriorityNotification(Context context, Rule rule) {
        Log.v("BradeRo", "Displaying low priority notification for message: " + rule.getId());

        // Get NotificationManager reference
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Resources resources = context.getResources();
        android.support.v4.app.NotificationCompat.Builder mNotifyBuilder = new android.support.v4.app.NotificationCompat.Builder(
                context).setContentTitle(resources.getString(StringResources.alarm_alert_predismiss_title))
                .setContentText(rule.getDescription())
                .setSmallIcon(DrawableIds.stat_notify_alarm)
                .setOngoing(false)
                .setAutoCancel(false)
                .setPriority(0);

        Intent dismissIntent = new Intent(context, CheckScheduledRules.class);
        dismissIntent.setAction("early_notification_dismissed");
        // Both service PendingIntents use rule.hashCode() as the request code. They stay separate
        // only because their actions differ.
        PendingIntent pendingIntent = PendingIntent.getService(context, rule.hashCode(), dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.setDeleteIntent(pendingIntent);

        Intent snoozeIntent = new Intent(context, CheckScheduledRules.class);
        snoozeIntent.setPackage(App.getConfig().getPackageName());
        // Putting the rule id in the action keeps each rule's PendingIntent distinct, even if two
        // rules share a hashCode. FLAG_UPDATE_CURRENT then refreshes only that rule's extras.
        snoozeIntent.setAction("RUN_RULE_ID_" + rule.getId());
        snoozeIntent.putExtra("ruleId", rule.getId());
        PendingIntent snoozePendingIntent = PendingIntent.getService(context, rule.hashCode(), snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotifyBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel,
                resources.getString(StringResources.alarm_alert_dismiss_now_text),
                snoozePendingIntent);

        // Before Ice Cream Sandwich, the snooze PendingIntent is also handed to the
        // single-argument setContentIntent(...) in addition to the action button.
        if (!CompatHelper.HAS_ICE_CREAM_SANDWICH) {
            mNotifyBuilder.setContentIntent(snoozePendingIntent);
        }

        // Cancelling before notifying makes the notification get re-posted rather than updated in
        // place.
        notificationManager.cancel(Long.valueOf(rule.getId()).intValue());
        notificationManager.notify(Long.valueOf(rule.getId()).intValue(), mNotifyBuilder.build());
    }


    /**
     * Show alarm notification widget in notification bar
     *
     * @param context The context
     */
    public static void showAlarmNotification(final Context context,
                                             ActionAlarm alarmAction, MessageToTalk messageToTalk,
                                             boolean shouldVisualCount) {
        Intent showActivityIntent = new Intent(context, ShowTalkerMessageActivity.class);
        // The alarm is passed as a parcel extra, so ActionAlarm must stay parcelable or
        // serializable for this to work.
        showActivityIntent.putExtra("intent.extra.alarm", alarmAction);

        // Create the contentIntent
        PendingIntent activateIntent = PendingIntent.getActivity(context, alarmAction.getId().intValue(),
                showActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Create the snooze pending intent
        Intent snoozeIntent = new Intent("com.bradero.alarm.ALARM_SNOOZE");
        snoozeIntent.putExtra("intent.extra.alarm", alarmAction);
        // The snooze and dismiss broadcasts share the alarm's request code. Their different
        // actions keep them from overwriting each other. FLAG_CANCEL_CURRENT makes each new
        // alarm's extra replace the old one.
        PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, alarmAction.getId().intValue(),
                snoozeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Create the cancel pending intent
        Intent dismissIntent = new Intent("com.bradero.alarm.ALARM_DISMISS");
        dismissIntent.putExtra("intent.extra.alarm", alarmAction);
        PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, alarmAction.getId().intValue(),
                dismissIntent, PendingIntent.FLAG_CANCEL_CURRENT);


        // Rules are looked up with the alarm's id. getRule may return null, and that case is
        // handled by the ternary below.
        Rule rule = App.getRuleManager().getRule(alarmAction.getId());

        Calendar calendarTime = Calendar.getInstance();

        // Adjust schedule time to the requested trigger time if the alarm has a specific time trigger also
        calendarTime.setTimeInMillis(rule != null && rule.getTimeTrigger().hasNextRun(context)
                ? rule.getTimeTrigger().getDateToRun().getMillis() : DateTime.now().getMillis());
        // The text is formatted from calendarTime, so it shows the rule's trigger time when one
        // exists.
        String timeString = AlarmScheduler.formatTime(context, calendarTime);

        // Set the alarm text
        String contentText = alarmAction.getLabel();

        // Build the alarm notification with the snooze and cancel buttons
        Notification notification = new android.support.v4.app.NotificationCompat.Builder(
                context).setContentTitle(contentText).setContentText(timeString)
                .setSmallIcon(DrawableIds.stat_notify_alarm).setOngoing(true)
                .setAutoCancel(false).setPriority(2).setDefaults(4).setWhen(0L)
                .addAction(DrawableIds.stat_notify_alarm, context.getResources().getString(
                        StringResources.alarm_alert_snooze_text),
                        snoozePendingIntent)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel,
                        context.getResources().getString(StringResources.alarm_alert_dismiss_text),
                        dismissPendingIntent).build();

        // Set on the built Notification itself, after the builder has finished.
        notification.contentIntent = activateIntent;

        // this will trigger a full screen alarm
        if (messageToTalk != null) {
            App.log("TalkerService - Setting up full screen alarm", LogType.LOG_TYPE_I);

            // The full-screen activity receives exactly one message.
            List<MessageToTalk> messageList = new ArrayList<>();
            messageList.add(messageToTalk);
            Intent showActivityFullScreen = createShowMessageIntent(context, messageList, shouldVisualCount);
            // The alarm extra is added as well, so the activity gets both the message list and the
            // alarm.
            showActivityFullScreen.putExtra("intent.extra.alarm", alarmAction);

            // Create the contentIntent
            PendingIntent mainResultPendingIntent = PendingIntent.getActivity(context, alarmAction.getId().intValue(),
                    showActivityFullScreen, PendingIntent.FLAG_CANCEL_CURRENT);

            // Set up full screen view. A tap opens the same screen: this intent matches
            // activateIntent, which FLAG_CANCEL_CURRENT has just cancelled.
            notification.fullScreenIntent = mainResultPendingIntent;
            notification.contentIntent = mainResultPendingIntent;
        }

        // Get the notification manager service
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Uses the same int id as showAlarmPlayerNotification for the same alarm, so whichever
        // runs last replaces the other.
        nm.cancel(alarmAction.getId().intValue());
        nm.notify(alarmAction.getId().intValue(), notification);
    }


    /**
     * Creates a simple low priority notification.
     */
    public static void showSimpleNotification(Context context, String title, String description, int icon) {
        // Get NotificationManager reference
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        android.support.v4.app.NotificationCompat.Builder mNotifyBuilder = new android.support.v4.app.NotificationCompat.Builder(
                context).setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(icon)
                .setOngoing(false)
                .setAutoCancel(false)
                .setPriority(0);

        boolean hasIceCreamSandwich = CompatHelper.HAS_ICE_CREAM_SANDWICH;

        // Fixed id -10, so only one simple notification exists at any time. Each call replaces the
        // previous one.
        int id = -10;
        notificationManager.cancel(id);
        notificationManager.notify(id, mNotifyBuilder.build());
    }


    /**
     * Show a confirm notification
     *
     * @param context                the context
     * @param id                     the notification id
     * @param title                  the title
     * @param description            the description
     * @param icon                   the notification icon
     * @param possitivePendingIntent the possitive action
     * @param negativePendingIntent  the negative action
     */
    public static void showConfirmNotification(Context context, int id, String title, String description,
                                               int icon, PendingIntent possitivePendingIntent, PendingIntent negativePendingIntent) {
        // Get NotificationManager reference
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The no button is added before the yes button, which fixes the order the two actions are
        // given to the builder.
        android.support.v4.app.NotificationCompat.Builder mNotifyBuilder = new android.support.v4.app.NotificationCompat.Builder(
                context).setContentTitle(title)
                .setContentText(description)
                .setSmallIcon(icon)
                .setOngoing(false)
                .setAutoCancel(true)
                .setPriority(0)
                .setWhen(0L)
                .addAction(DrawableIds.ic_action_cancel_holo_dark, context.getString(StringResources.no), negativePendingIntent)
                .addAction(DrawableIds.ic_action_tick_holo_dark,
                        context.getString(StringResources.yes),
                        possitivePendingIntent);

        boolean hasIceCreamSandwich = CompatHelper.HAS_ICE_CREAM_SANDWICH;

        // The caller owns the id. Reusing an id from another notification here will replace that
        // notification.
        notificationManager.cancel(id);
        notificationManager.notify(id, mNotifyBuilder.build());
    }


    /**
     * Cancel a notification by id.
     *
     * @param id      the notification id
     * @param context the context
     */
    public static void cancelNotificationById(int id, Context context) {
        // Get NotificationManager reference
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is not currently shown does nothing.
        notificationManager.cancel(id);
    }
}
