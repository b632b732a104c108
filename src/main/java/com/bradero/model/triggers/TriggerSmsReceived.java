/*
 * Trigger with no parameters of its own for the SMS_RECEIVED type: every Parcel, database, wizard
 * and state method is empty, so nothing beyond the Trigger superclass is stored or restored. It
 * returns no wizard pages and a null description, and builds its fragment with neither label nor
 * key.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerSmsReceivedFragment;

public class TriggerSmsReceived extends Trigger {

    public TriggerSmsReceived() {
        super(TriggerType.SMS_RECEIVED);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks page) {
        return null;
    }

    /* PARCELABLE STUFF */

    @Override
    protected void readFromParcel(Parcel in) {
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
    }

    @Override
    public void readFromCursor(Cursor cursor) {
    }

    @Override
    public void saveState(String prefix, Page bundle, Trigger condition) {
    }

    @Override
    public void clearState(String prefix, Page bundle) {
    }

    @Override
    public void restoreState(String prefix, Page bundle) {
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel model) {
    }

    @Override
    public TriggerFragment createFragment(String key, String label) {
        // key and label are dropped; the fragment is created with null for both.
        return TriggerFragment.newInstance(null, null, TriggerSmsReceivedFragment.class);
    }
}
