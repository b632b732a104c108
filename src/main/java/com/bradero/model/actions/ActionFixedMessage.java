/*
 * A message action that passes its stored text through LanguageUtils.getStringLocale when spoken,
 * so what is heard is that lookup's result for the text. The raw text travels unchanged through
 * the parcel and the custom_text column, read back from cursor column 2, and processing finishes
 * at once.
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

public class ActionFixedMessage extends Action {

    private String text = "";

    public ActionFixedMessage() {
        super(ActionType.FIXED_MESSAGE);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {

    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.text = in.readString();
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }

    @Override
    public String getAlternateText() {
        // Returns an empty string rather than null, so callers get no alternate text.
        return "";
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getSpeechText() {
        // The lookup runs on every call, using the current app context.
        return LanguageUtils.getStringLocale(App.getContext(), this.text);
    }

    @Override
    public void process(ActionListener callback) {
        callback.onActionFinished(this);
    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("custom_text", text);
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        this.setText(cursor.getString(2));
    }
}
