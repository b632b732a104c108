/*
 * An action with no settings and no stored fields that speaks an empty string. process finishes at
 * once, so the action passes through without output.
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

public class ActionNothing extends Action {
    public ActionNothing() {
        super(ActionType.NOTHING);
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

    }

    @Override
    protected void writeFieldsToParcel(Parcel dest, int flags) {
    }

    @Override
    public String getSpeechText() {
        // An empty string, never null.
        return "";
    }

    @Override
    public void process(ActionListener actionListener) {
        // Completion is reported before process returns, so the listener runs inside this call.
        actionListener.onActionFinished(this);
    }

    @Override
    public String getAlternateText() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void readFromCursor(Cursor cursor) {

    }
}
