/*
 * Turns broadcasts aimed at the preferences screen into user feedback. For
 * "action_error_messages", the "message" extra is compared with the localized
 * language-not-supported title. A match opens a text-to-speech dialog; any other text becomes a
 * toast whose length follows the "long_toast" extra, which defaults to short. "toast_message"
 * always becomes such a toast, and other actions are ignored. TalkerPreferencesActivity registers
 * it in onCreate and unregisters it in onDestroy.
 */
package com.bradero.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradero.utils.AndroidUtils;

class TalkerPreferencesActivity$1
extends BroadcastReceiver
{
    final TalkerPreferencesActivity activity;

    TalkerPreferencesActivity$1(TalkerPreferencesActivity preferencesActivity)
    {
        activity = preferencesActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String notSupportedTitle;
        String message;
        if ("action_error_messages".equals(intent.getAction()))
        {
            notSupportedTitle = App.getContext().getString(StringResources.alert_question_tts_language_not_supported_title);
            message = intent.getStringExtra("message");
            // A "language not supported" message is shown as a dialog instead of a toast.
            if (notSupportedTitle.equals(message))
            {
                // The dialog text comes from string resources rather than from the broadcast, and
                // the return keeps a toast from also showing.
                ModelFragment.showTtsDialog(activity, activity.getString(StringResources.alert_question_tts_language_not_supported_title), AndroidUtils.getStringResource(StringResources.alert_question_tts_language_not_supported_body));
                return;
            }
            activity.showToast(message, intent.getBooleanExtra("long_toast", false));
            return;
        }
        if ("toast_message".equals(intent.getAction()))
        {
            message = intent.getStringExtra("message");
            activity.showToast(message, intent.getBooleanExtra("long_toast", false));
        }
    }
}
