package com.bradero.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import com.bradero.utils.CompatHelper;

/**
 * Toasts and dialogs for the user.
 *
 * The variants without a Context cannot show anything themselves: they send a "toast_message"
 * (or, for warnings, "action_error_messages") broadcast with the extras "message" and
 * "long_toast", which the visible activity turns into a toast.
 */
public class AlertHelper {

    private static void sendMessage(String action, String message, boolean longToast) {
        Intent intent = new Intent(action);
        intent.setPackage(App.getContext().getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("long_toast", longToast);
        App.getContext().sendBroadcast(intent);
    }

    public static void showAlert(String message, boolean longToast) {
        sendMessage("toast_message", message, longToast);
    }

    public static void show(String message, boolean longToast) {
        sendMessage("toast_message", message, longToast);
    }

    public static void showToast(String message, boolean longToast) {
        sendMessage("toast_message", message, longToast);
    }

    /**
     * Sent as "action_error_messages": the preferences screen turns the TTS language warning into
     * a dialog.
     */
    public static void showWarning(String message, boolean longToast) {
        sendMessage("action_error_messages", message, longToast);
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Also used right before the activity finishes, so it is a toast rather than a dialog.
     */
    public static void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showAlert(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Asks for a text; OK hands it to the callback, Cancel does nothing.
     */
    public static void showInputDialog(String title, String hint, Context context, final StringCallback callback) {
        final EditText input = new EditText(context);
        input.setHint(hint);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onStringReceived(input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Lists the adapter's texts; a tap hands the position and its text to the callback.
     */
    public static void showListDialog(Context context, String title, final ArrayAdapter<String> adapter, final IndexedStringCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onIndexedStringReceived(which, adapter.getItem(which));
                    }
                })
                .show();
    }

    /**
     * Offers the pro key; the positive button opens its store page.
     */
    public static void showUpgradeDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(StringResources.alert_buy_pro_title)
                .setMessage(StringResources.alert_buy_pro_description)
                .setPositiveButton(StringResources.alert_buy_pro_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(App.getConfig().getProKeyUrl())));
                    }
                })
                .setNegativeButton(StringResources.alert_buy_pro_negative_button, null)
                .show();
    }

    /**
     * Shown when a free install reaches the active rule limit.
     */
    public static void showRuleLimitAlert(Activity activity) {
        showUpgradeDialog(activity);
    }

    /**
     * Asks to give the app notification access (the accessibility service below API 18).
     */
    public static void showNotificationAccessAlert(final Activity activity) {
        boolean listener = CompatHelper.getSdkVersion() >= 18;
        new AlertDialog.Builder(activity)
                .setTitle(listener ? StringResources.alert_question_enable_notification_listener_title : StringResources.alert_question_enable_accessibility_title)
                .setMessage(listener ? StringResources.alert_question_enable_notification_listener_body : StringResources.alert_question_enable_accessibility_body)
                .setPositiveButton(StringResources.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestNotificationListener(activity);
                    }
                })
                .setNegativeButton(StringResources.no, null)
                .show();
    }

    /**
     * Opens the settings screen where notification access is given.
     */
    public static void requestNotificationListener(Context context) {
        CompatHelper.openNotificationSettings(context);
    }
}
