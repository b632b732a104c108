/*
 * Builds a spoken greeting whose wording depends on the current hour. In the morning and at night
 * it also adds the current tag name held by App. Its one setting, greetingType, is picked on a
 * single-choice wizard page and read back in onWizardEvent. The type travels through the parcel as
 * its id but is not stored in the database. Processing finishes immediately, and the text is built
 * only when getSpeechText is called.
 */
package com.bradero.model.actions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import co.dalbeto.libwizardpager.wizard.model.Choice;
import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;
import co.dalbeto.libwizardpager.wizard.model.SingleFixedChoicePage;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;

import java.util.Locale;

import org.joda.time.DateTime;

public class ActionGreeting extends Action {

    private ActionGreetingType greetingType;

    public ActionGreeting() {
        this(ActionGreetingType.STANDARD);
    }

    public ActionGreeting(ActionGreetingType greetingType) {
        super(ActionType.GREETINGS);
        this.greetingType = greetingType;
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks callbacks) {
        Context context = App.getContext();
        Page[] pages = new Page[1];
        SingleFixedChoicePage typePage = new SingleFixedChoicePage(callbacks, context.getResources().getString(StringResources.action_greetings_type_title));
        // Offers every ActionGreetingType value as a choice on the single page.
        typePage.a(Choice.a(ActionGreetingType.values()));
        pages[0] = typePage;
        return pages;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardModel) {
        // Reads the page at index 1 of wizardModel.f(), takes the Choice stored under "choice" in
        // its data Bundle, and maps its b() back through ActionGreetingType.fromId.
        Bundle result = ((Page) wizardModel.f().get(1)).getData();
        this.greetingType = ActionGreetingType.fromId(((Choice) result.getParcelable("choice")).b());
    }


    @Override
    protected void readFromParcel(Parcel in) {
        this.greetingType = ActionGreetingType.fromId(in.readInt());
    }

    @Override
    public void writeFieldsToParcel(Parcel dest, int flags) {
        // Only the type id is written; readFromParcel rebuilds the enum with fromId.
        dest.writeInt(this.greetingType.getId());
    }

    @Override
    public String getAlternateText() {
        return greetingType.getLabel();
    }

    @Override
    public String getSpeechText() {

        String userName = "";
        // Without a tag the name part is empty, so the morning and night greetings end with a
        // trailing space.
        if (!TextUtils.isEmpty(App.getCurrentTag())) {
            userName = App.getCurrentTag();
        }

        // Uses the device clock in the default time zone at the moment of the call.
        DateTime date = new DateTime(System.currentTimeMillis());

        Context context = App.getContext();
        final String language_code = App.getSupportedLocale().getLanguage();

        String out;


        // date.getHourOfDay() from 6 to 9 gives good_morning plus the name. 10 to 17 gives
        // hello_there, 18 to 23 gives good_evening, and 0 to 5 gives good_night plus the name.
        if (date.getHourOfDay() > 5 && date.getHourOfDay() < 10) {
            // Morning
            out = LanguageUtils.getStringLocale(context, "good_morning", language_code) + " " + userName;
        } else if (date.getHourOfDay() > 5 && date.getHourOfDay() < 18) {
            out = LanguageUtils.getStringLocale(context, "hello_there", language_code);
        } else if (date.getHourOfDay() >= 18) {
            out = LanguageUtils.getStringLocale(context, "good_evening", language_code);
        } else if (date.getHourOfDay() <= 23 && date.getHourOfDay() > 5) {
            out = "";
        } else {
            out = LanguageUtils.getStringLocale(context, "good_night", language_code) + " " + userName;
        }
        return out;
    }

    @Override
    public void process(ActionListener callback) {
        callback.onActionFinished(this);
    }

    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void readFromCursor(Cursor cursor) {

    }

    @Override
    public Locale getLocale() {
        return App.getSupportedLocale();
    }

}
