/*
 * Holds a caller's name, number, id and group, shown through the SMS content fragment. It uses the
 * SMS_RECEIVED action type, finishes as soon as it is processed, and speaks the first entry of the
 * inherited textToSpeak list rather than its own fields.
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
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.ui.fragments.messages.ActionSmsContentFragment;

/**
 * Caller details live only in the parcel. fillContentValues and readFromCursor store and read
 * nothing.
 */
public class ActionCallerInfo extends Action {

	private String callerName;
	private String callerNumber;
	private String callerId;
	private String callerGroup;

	public ActionCallerInfo() {
		super(ActionType.SMS_RECEIVED);
	}

	@Override
	public AbstractActionFragment createFragment(String arguments) {
		return ActionSmsContentFragment.create(getInstanceId(), arguments,
                ActionSmsContentFragment.class);
	}

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }

    /**
     * The read order must match writeFieldsToParcel: name, number, id, group.
     */
    @Override
	protected void readFromParcel(Parcel in) {
		callerName = in.readString();
		callerNumber = in.readString();
		callerId = in.readString();
		callerGroup = in.readString();
	}

	@Override
	public void writeFieldsToParcel(Parcel dest, int flags) {
		// Any of these strings may be null; Parcel.writeString keeps null distinct from an empty
		// string.
		dest.writeString(callerName);
		dest.writeString(callerNumber);
		dest.writeString(callerId);
		dest.writeString(callerGroup);
	}

	@Override
	public String getAlternateText() {
		return null;
	}

	@Override
	public String getSpeechText() {
		// Empty when textToSpeak has no entries; otherwise only the first entry is spoken.
		return textToSpeak.size() > 0 ? textToSpeak.get(0).getText() : "";
	}

	@Override
	public void process(ActionListener callback) {
		// There is nothing to load, so the listener is told at once.
		callback.onActionFinished(this);
	}

	@Override
	public void fillContentValues(ContentValues values) {

	}

	@Override
	public void readFromCursor(Cursor cursor) {

	}
}
