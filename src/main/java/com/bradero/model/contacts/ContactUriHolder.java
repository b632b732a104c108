/*
 * Holds one CallerInfo and turns its personId into a contact URI on request.
 */
package com.bradero.model.contacts;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract;

public class ContactUriHolder {

    private CallerInfo defaultCallInfo = null;
    private int defaultSubscriptionId = 0;

    public void setCallerInfo(CallerInfo defaultCallInfo) {
        this.defaultCallInfo = defaultCallInfo;
    }


    public Uri getContactUri() {
        Uri result = null;
        if (defaultCallInfo != null) {
            // Returns null until a non-null CallerInfo is set; a personId of 0 still produces a
            // URI.
            result = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, defaultCallInfo.personId);
        }
        return result;
    }

    public void setSubscriptionId(int phoneId) {
        defaultSubscriptionId = phoneId;
    }
}
