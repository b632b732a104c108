/*
 * Checks whether the screen is in the stored on or off state. process reads the current state from
 * PowerManager into screenOn and calls back at once. isMet compares that value with screenState,
 * which is the only value parceled and stored in param_int_1.
 */
package com.bradero.model.conditions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.PowerManager;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.ActionCallback;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;

public class ConditionPhoneScreenState extends Condition {

	ActionCallback callback;

	// 0 - Screen off
	// 1 - Screen on
	private int screenState = 0;
	/**
	 * Current state from the last process call, 1 on and 0 off; it is 0 before any call, so isMet
	 * then matches only an off setting.
	 */
	private int screenOn;

	public ConditionPhoneScreenState() {
		super(ConditionType.PHONE_SCREEN_STATE);
	}

	@Override
	public Page[] createWizardPages(ModelCallbacks model) {
		return null;
	}

	@Override
	public void setWizardPages(Page[] allPages) {

	}

	@Override
	protected void readFromParcel(Parcel in) {
		this.screenState = in.readInt();
	}

	@Override
	protected void writeExtrasToParcel(Parcel dest, int flags) {
		dest.writeInt(screenState);
	}

	@Override
	public String getSummary() {
		return null;
	}

	@Override
	public String toString() {
		String result = "";

		// Any non-zero screenState is shown as on.
		if (screenState == 0)
			result = App.getContext().getString(
					StringResources.condition_phone_screen_state_off);
		else
			result = App.getContext().getString(
					StringResources.condition_phone_screen_state_on);

		return result;
	}

	@Override
	public void fillContentValues(ContentValues values) {
		values.put("param_int_1", Integer.valueOf(screenState));
	}

	@Override
	public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {
		// Column 11 holds param_int_1 as written by fillContentValues.
		screenState = cursor.getInt(11);
	}

	@Override
	public void process(ActionCallback callback) {
		this.callback = callback;

		PowerManager pm = (PowerManager) App.getContext().getSystemService(
				Context.POWER_SERVICE);

		screenOn = pm.isScreenOn() ? 1 : 0;
		// The callback may be null, in which case only screenOn is updated.
		if (this.callback != null)
			this.callback.execute();
	}

	@Override
	public boolean isMet() {
		return screenOn == screenState;
	}

}
