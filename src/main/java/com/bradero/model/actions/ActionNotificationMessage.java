/*
 * Speaks the text of a notification. setNotification copies the text, derives a short summary and
 * adds the notification's speech entries. Only messageText and summary go into a parcel, and
 * nothing goes into a database row.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.notification.result.NotificationInfo;
import com.bradero.utils.SpeechTextUtils;

public class ActionNotificationMessage extends Action {
    /**
     * Held only in memory, so it is gone after the action is rebuilt from a parcel.
     */
    private NotificationInfo notification;

    private String messageText = "";
    private String summary = "";

    public ActionNotificationMessage() {
        super(ActionType.NOTIFICATION_MESSAGE);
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
        messageText = in.readString();
        summary = in.readString();
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(messageText);
        dest.writeString(summary);
    }

    /**
     * The argument must not be null, because its text is read at once. The summary is
     * SpeechTextUtils.truncateWords with a limit of 5 over that text.
     */
    public void setNotification(NotificationInfo notification) {
        this.notification = notification;
        this.messageText = this.notification.getText();
        this.summary = SpeechTextUtils.truncateWords(5, messageText);

        this.addAllTextToSpeak(notification.getTextToSpeak());
    }

    @Override
    public String getSpeechText() {
        return messageText;
    }

    @Override
    public void process(ActionListener actionListener) {
        // setNotification has already prepared the text, so the action completes at once.
        actionListener.onActionFinished(this);
    }

    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void readFromCursor(Cursor cursor) {

    }

    @Override
    public String getAlternateText() {
        return null;
    }
}
