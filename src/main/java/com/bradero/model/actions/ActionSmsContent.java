/*
 * Holds a received SMS: sender name, number, content and an extra string. Setters fill them, or a
 * parcel restores them in that order. The spoken text comes from the inherited textToSpeak list,
 * not from these fields. matchSms looks up a contact through CallerInfo and keeps the result for
 * getSmsMatch. Nothing goes into a database row. createFragment supplies ActionSmsContentFragment,
 * keyed by this instance's id.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.contacts.CallerInfo;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionSmsContentFragment;

public class ActionSmsContent extends Action {
    private String sender;
    private String senderNumber;
    private String content;
    /**
     * No setter exists here; only the parcel methods read or write it.
     */
    private String extra;

    /**
     * Null until matchSms runs a lookup. It is not parceled, so it is lost when the action is
     * rebuilt from a parcel.
     */
    private CallerInfo smsMatch;

    public ActionSmsContent() {
        super(ActionType.SMS_RECEIVED);
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public String getContent() {
        return content;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks dataModel) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardDataEvent) {

    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.sender = in.readString();
        this.senderNumber = in.readString();
        this.content = in.readString();
        this.extra = in.readString();
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(sender);
        dest.writeString(senderNumber);
        dest.writeString(content);
        dest.writeString(extra);
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getAlternateText() {
        return null;
    }

    @Override
    public String getSpeechText() { return textToSpeak.size() > 0 ? textToSpeak.get(0).getText() : ""; }

    @Override
    public void process(ActionListener actionListener) {
        actionListener.onActionFinished(this);
    }

    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void readFromCursor(Cursor cursor) {

    }

    @Override
    public AbstractActionFragment createFragment(String key) {
        return ActionSmsContentFragment.create(this.getInstanceId(), key, ActionSmsContentFragment.class);
    }

    /**
     * The key passed to CallerInfo.fromNumber is content, not senderNumber. With empty content or
     * a null context, the method returns false and leaves any earlier smsMatch in place.
     */
    public boolean matchSms(Context context) {
        if (!TextUtils.isEmpty(content) && context != null) {
            smsMatch = CallerInfo.fromNumber(context, content);
            return smsMatch.contactFound;
        }

        return false;
    }

    public CallerInfo getSmsMatch() {
        return smsMatch;
    }
}
