/*
 * Abstract base for items stored with a rule: it holds an id, a rule id and an untyped value. Each
 * subclass maps its fields to and from database rows, parcels and wizard pages, and describes
 * itself as text.
 */
package com.bradero.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

public abstract class ModelItem {

    /**
     * Boxed, so it is null until setId is called.
     */
    protected Long id;
    protected long ruleId;
    protected Object value;

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public abstract void fillContentValues(ContentValues values);
    public abstract void readFromCursor(Cursor cursor);
    protected abstract void writeFieldsToParcel(Parcel dest, int flags);
    public abstract void onWizardEvent(AbstractWizardModel page);
    public abstract Page[] createWizardPages(ModelCallbacks callbacks);
    protected abstract void readFromParcel(Parcel in);
    public abstract String getDescription();
}
