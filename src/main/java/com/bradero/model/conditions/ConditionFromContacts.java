/*
 * Holds a single flag, true by default, saying whether the condition applies to contacts. The flag
 * goes into a Parcel as one byte and into the database as 1 or 0 under "param_int_1". isMet always
 * returns true and process runs the callback at once, so the flag changes nothing here beyond what
 * callers read through isFromContacts.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

public class ConditionFromContacts extends Condition {
	
	private Boolean fromContacts;
	
	public ConditionFromContacts() {
		super(ConditionType.FROM_CONTACTS);
		fromContacts = true;
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks pageList) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] pageList) {
		//Nothing to do here
	}
	
	@Override
	protected void readFromParcel(Parcel source) {
		// Any nonzero byte reads as true, matching the 1/0 byte written below.
		fromContacts = source.readByte()!=0;
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {		
		dest.writeByte((byte) (fromContacts ? 1 : 0));
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("param_int_1", fromContacts ? 1 : 0);
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {		
		// Only exactly 1 counts as true, matching the 1/0 written by fillContentValues.
		fromContacts = cursor.getInt(11)==1;
	}

	@Override
	public void process(ActionCallback callback) {		
		callback.execute();
	}

	@Override
	public boolean isMet() {
		return true;
	}

	public boolean isFromContacts() {
		return fromContacts;
	}
}
