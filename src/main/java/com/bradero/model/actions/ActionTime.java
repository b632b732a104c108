/*
 * Speaks the current time. It keeps no state, so its parcel and database methods do nothing and
 * process finishes at once. The text is built each time getSpeechText runs.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.utils.AndroidUtils;

import java.util.Locale;

public class ActionTime extends Action {
    public ActionTime() {
        super(ActionType.CURRENT_TIME);
    }

    @Override
    protected void readFromParcel(Parcel in) {

    }

    @Override
    public Page[] createWizardPages(ModelCallbacks dataModel) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardDataEvent) {

    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getAlternateText() {
        return null;
    }

    @Override
    public String getSpeechText() {
        // Built on every call, so the time is that of the call, not of process. The result is the
        // "it_is_now" string in the app's supported language, a space, then the clock time in the
        // device's format.
        final String language = App.getSupportedLocale().getLanguage();
        final String text = LanguageUtils.getStringLocale(App.getContext(), "it_is_now", language) + " "
                + AndroidUtils.getTimeFormat(App.getContext()).format(System.currentTimeMillis());
        return text;
    }

    @Override
    public Locale getLocale() {
        // The same locale that picks the phrase language in getSpeechText, so text and voice
        // agree.
        return App.getSupportedLocale();
    }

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
}
