/*
 * Trigger parameterised only by a list of notification package names. The list travels through a
 * Parcel as a string list and through the database as one ";"-joined string in param_str_1, which
 * readFromCursor splits back from column 16. The wizard state methods do nothing, so the list is
 * not kept in Page bundles.
 */
package com.bradero.model.triggers;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.ui.triggers.TriggerFragment;
import com.bradero.ui.triggers.TriggerNotificationReceivedFragment;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TriggerNotificationReceived extends Trigger {

    /**
     * Null until set by setNotificationPackages, readFromParcel or readFromCursor.
     */
    private List<String> notificationPackages;

    public TriggerNotificationReceived() {
        super(TriggerType.NOTIFICATION_RECEIVED);
    }

    public void setNotificationPackages(List<String> notificationPackages) {
        this.notificationPackages = notificationPackages;
    }

    public List<String> getNotificationPackages() {
        return notificationPackages;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks page) {
        return null;
    }

    /* PARCELABLE STUFF */

    @Override
    protected void readFromParcel(Parcel in) {
        this.notificationPackages = in.createStringArrayList();
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeStringList(notificationPackages);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void fillContentValues(ContentValues values) {
        // Example: the list ["a.b", "c.d"] is stored as "a.b;c.d".
        values.put("param_str_1", SpeechTextUtils.join(notificationPackages, ";"));
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        final String str = cursor.getString(16);

        // A null or empty column gives a new empty ArrayList; otherwise Arrays.asList returns a
        // fixed-size list, on which add or remove throws UnsupportedOperationException.
        if (TextUtils.isEmpty(str))
            notificationPackages = new ArrayList<>();

        else
            notificationPackages = Arrays.asList(cursor.getString(16).split(";"));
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
        // key and label are not passed on; the fragment gets null for both.
        return TriggerFragment.newInstance(null, null, TriggerNotificationReceivedFragment.class);
    }
}
