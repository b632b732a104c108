/*
 * A condition that carries no data of its own: parceling and database reads and writes do nothing,
 * wizard pages and the summary are null, isMet always returns true, and process runs the callback
 * immediately, so it never blocks a rule that uses it.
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

public class ConditionAlwaysTrue extends Condition {

    public ConditionAlwaysTrue() {
        super(ConditionType.ALWAYS_TRUE);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks pageList) {
        return null;
    }

    @Override
    public void setWizardPages(Page[] conditionPages) {

    }

    @Override
    protected void readFromParcel(Parcel source) {

    }

    @Override
    protected void writeExtrasToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void loadFromCursor(Cursor cursor, SQLiteDatabase db) {

    }

    @Override
    public void process(ActionCallback callback) {
        // The callback runs synchronously, before process returns to its caller.
        callback.execute();
    }

    @Override
    public boolean isMet() {
        return true;
    }
}
