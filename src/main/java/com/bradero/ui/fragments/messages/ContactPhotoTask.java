/*
 * Runs in the background to find the contact behind an SMS action and resolve that contact's photo
 * Uri through a ContactUriHolder. The result goes back to the fragment's photoHandler as a
 * Message. It uses what 1 with a Pair of the Uri and CallerInfo when a photo is found, and what 0
 * with no obj when the Uri is null or no contact matches.
 */
package com.bradero.ui.fragments.messages;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.model.contacts.CallerInfo;
import com.bradero.model.contacts.ContactUriHolder;

class ContactPhotoTask extends AsyncTask<ActionSmsContent, Void, Void> {

    final ActionSmsContentFragment fragment;

    ContactPhotoTask(ActionSmsContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(ActionSmsContent... params) {
        // Only the first argument is read, so an execute() call with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        ActionSmsContent actionSmsContent = params[0];

        // The match needs the fragment's activity; if it returns false, getSmsMatch is never
        // called.
        if (actionSmsContent.matchSms(fragment.getActivity())) {

            ContactUriHolder contactUriHolder = new ContactUriHolder();

            // Set callerInfo
            CallerInfo callerInfo = actionSmsContent.getSmsMatch();
            contactUriHolder.setCallerInfo(callerInfo);

            // Switch to -2 while resolving the photo uri, reset to -1 afterwards
            contactUriHolder.setSubscriptionId(-2);

            // Get photo uri
            Uri photoUri = contactUriHolder.getContactUri();

            Message message = new Message();
            if (photoUri == null) {
                App.log("ActionSmsContentFragment - photoUri became null. Show default avatar icon", LogType.LOG_TYPE_W);
                message.what = 0;
                fragment.photoHandler.sendMessage(message);
            } else {
                message.what = 1;
                message.obj = new Pair<Uri, CallerInfo>(photoUri, callerInfo);
                fragment.photoHandler.sendMessage(message);
            }
            // This runs only after the message has been sent, so the holder stays at -2 for the
            // whole Uri lookup.
            contactUriHolder.setSubscriptionId(-1);
        } else {
            App.log("ActionSmsContentFragment - Contact not found. Show default avatar icon", LogType.LOG_TYPE_W);
            Message message = new Message();
            // A new Message has what 0, so the handler gets the same code as the null-photo case
            // above, with no obj.
            fragment.photoHandler.sendMessage(message);
        }
        return null;
    }
}
