/*
 * Builds a CallerInfo record of contact details for a phone number or contacts URI. fromNumber
 * encodes the number into a PhoneLookup filter URI, fromUri queries it, and fromCursor copies the
 * first row's columns into the public fields and closes the cursor. refineLookup then retries a
 * failed SIP lookup with the address's user part, and fromNumber falls back to the caller's own
 * number string when no number column was read. The fields are public and mutable, and are filled
 * only by these factories.
 */
package com.bradero.model.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

public class CallerInfo {

    /**
     * Checked once when the class loads, so changing the log level later has no effect on this
     * process.
     */
    private static final boolean DEBUG = Log.isLoggable("CallerInfo", Log.VERBOSE);

    public int numberCategory;

    public boolean photoDisplayed;

    public Uri contactRef;
    public long personId;
    public String name;
    public String phoneNumber;
    public String normalizedNumber;

    public String phoneTypeLabel;
    public String customLabel;
    // the numeric phone number type, одно из множества CommonDataKinds.Phone.TYPE_*
    // 0 if not specified
    public int phoneType;

    public boolean sendToVoicemail;
    // Ringtone used for this caller.  Will be null if the user has not requested
    // special ringtone for this caller.
    public Uri ringtoneUri;

    public boolean isCached;

    public Drawable cachedDrawable;
    public Bitmap cachedBitmap;

    private boolean hasCacheEntry = false;

    private boolean isDataLoaded = false;

    public boolean contactFound;

    /**
     * A null or empty cursor still yields an object, with contactFound false and name null.
     */
    public static CallerInfo fromCursor(Context context, Uri contactReference, Cursor cursor) {
        CallerInfo ci = new CallerInfo();
        ci.numberCategory = 0;
        ci.phoneTypeLabel = null;
        ci.phoneType = 0;
        ci.customLabel = null;
        ci.cachedDrawable = null;
        ci.photoDisplayed = false;
        ci.contactFound = false;


        if (DEBUG) {
            Log.v("CallerInfo", "getCallerInfo() based on cursor...");
        }
        if (cursor != null) {
            // При первом перемещении курсора не учитывается позиция только что созданного курсора, поэтому нужно использовать moveToFirst().
            if (cursor.moveToFirst()) {
                int columnIndex;

                // Получение значений из cursor
                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                // Each column is checked for -1 because the projection depends on which URI was
                // queried; missing columns leave the field at its default.
                if (columnIndex != -1) {
                    ci.name = cursor.getString(columnIndex);
                }

                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER);
                if (columnIndex != -1) {
                    ci.phoneNumber = cursor.getString(columnIndex);
                }

                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.NORMALIZED_NUMBER);
                if (columnIndex != -1) {
                    ci.normalizedNumber = cursor.getString(columnIndex);
                }

                // The label is set only when both the LABEL and TYPE columns exist; getTypeLabel
                // uses customLabel when the type is the custom one, otherwise the type's built-in
                // name.
                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.LABEL);
                if (columnIndex != -1) {
                    int typeColumnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.TYPE);
                    if (typeColumnIndex != -1) {
                        ci.phoneType = cursor.getInt(typeColumnIndex);
                        ci.customLabel = cursor.getString(columnIndex);
                        //Look up the label for the phone type.
                        ci.phoneTypeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), ci.phoneType, ci.customLabel).toString();
                    }
                }

                columnIndex = columnIndexForPersonId(contactReference, cursor);
                if (columnIndex != -1) {
                    ci.personId = cursor.getLong(columnIndex);
                    if (DEBUG) Log.v("CallerInfo", "==> got info.person_id: " + ci.personId);
                } else {
                    // personId stays 0 here, which ContactUriHolder would turn into a URI ending
                    // in 0.
                    Log.w("CallerInfo", "Couldn't find person_id column for " + contactReference);
                }

                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.CUSTOM_RINGTONE);
                if (columnIndex != -1 && cursor.getString(columnIndex) != null) {
                    ci.ringtoneUri = Uri.parse(cursor.getString(columnIndex));
                } else {
                    ci.ringtoneUri = null;
                }

                columnIndex = cursor.getColumnIndex(ContactsContract.PhoneLookup.SEND_TO_VOICEMAIL);
                // True only for a stored value of exactly 1; a missing column means false.
                ci.sendToVoicemail = (columnIndex != -1 && cursor.getInt(columnIndex) == 1);

                ci.contactFound = true;
            }

            // Closed on both the found and the not-found paths.
            cursor.close();
        }

        ci.isCached = false;
        // Empty names become null, so callers need only a null check.
        ci.name = nullIfEmpty(ci.name);

        ci.contactRef = contactReference;

        return ci;
    }

    public static CallerInfo fromUri(Context context, Uri contactRef) {
        ContentResolver cr = context.getContentResolver();
        // A null projection returns every column; a null cursor from the query is handled by
        // fromCursor.
        Cursor phonesCursor = cr.query(contactRef, null, null, null, null);
        return fromCursor(context, contactRef, phonesCursor);
    }

    public static CallerInfo fromNumber(Context context, String phoneNumber) {
        if (DEBUG) Log.v("CallerInfo", "getCallerInfo() based on number...");

        // Empty or null input returns null rather than an empty CallerInfo, so callers must check
        // for null.
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        CallerInfo info = fromUri(context, uri);
        info = refineLookup(context, phoneNumber, info);
        // Guarantees a number to display even when nothing matched or the matched row had no
        // number.
        if (TextUtils.isEmpty(info.phoneNumber)) {
            info.phoneNumber = phoneNumber;
        }
        return info;
    }

    /**
     * If no contact was found and phoneNumber is a SIP address whose user part is a global phone number,
     * looks the contact up again by that user part.
     */
    static CallerInfo refineLookup(Context context, String phoneNumber, CallerInfo info) {
        if (!info.contactFound && PhoneNumberHelper.isSipAddress(phoneNumber)) {
            String username = PhoneNumberHelper.getUsernameFromUri(phoneNumber);
            if (PhoneNumberUtils.isGlobalPhoneNumber(username)) {

                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(username));

                // The first result is replaced entirely; if this lookup also fails, fromNumber
                // still restores the original SIP string as phoneNumber.
                info = fromUri(context, uri);
            }
        }
        return info;
    }

    private static String nullIfEmpty(String str) {
        return (str != null && str.length() > 0) ? str : null;
    }

    /**
     * Chooses the id column from the URI prefix: phone URIs and data URIs use CONTACT_ID, and
     * phone-lookup filter URIs (as built by fromNumber) use PhoneLookup._ID; any other prefix
     * returns -1.
     */
    private static int columnIndexForPersonId(Uri contactRef, Cursor cursor) {
        if (DEBUG) Log.v("CallerInfo", "- getColumnIndexForPersonId: contactRef URI = '" + contactRef + "'...");

        String colName = null;
        String uriString = contactRef.toString();
        if (uriString.startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {

            if (DEBUG) Log.v("CallerInfo", "'data/phones' URI; using RawContacts.CONTACT_ID");
            colName = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;

        } else if (uriString.startsWith(ContactsContract.Data.CONTENT_URI.toString())) {

            if (DEBUG) Log.v("CallerInfo", "'data' URI; using Data.CONTACT_ID");
            colName = ContactsContract.Data.CONTACT_ID;

        } else if (uriString.startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {

            if (DEBUG) Log.v("CallerInfo", "'phone_lookup' URI; using PhoneLookup._ID");
            colName = ContactsContract.PhoneLookup._ID;

        } else {
            Log.w("CallerInfo", "Unexpected prefix for contactRef '" + uriString + "'");
        }
        int columnIndex = (colName != null) ? cursor.getColumnIndex(colName) : -1;
        if (DEBUG) Log.v("CallerInfo", "==> Using column '" + colName + "' " + "(columnIndex = " + columnIndex + ") for person_id lookup...");
        return columnIndex;
    }

    /**
     * Reports only whether the name and number are present, so logging this object never prints
     * contact data.
     */
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder(128);

        ret.append(super.toString() + " { ");
        ret.append("name " + (name == null ? "null" : "non-null"));
        ret.append(", phoneNumber " + (phoneNumber == null ? "null" : "non-null"));
        ret.append(" }");

        return ret.toString();
    }

}
