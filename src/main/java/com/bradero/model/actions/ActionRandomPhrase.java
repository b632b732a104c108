/*
 * Builds a random English sentence in the order subject, verb, optional article, adjective,
 * complement. The word lists are fixed and belong to each instance. Only the phrase goes into a
 * parcel, and nothing goes into a database row.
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
import com.bradero.utils.MiscUtils;

import java.util.Locale;

/**
 * process builds a new phrase from the word lists and finishes at once, so the speech text is null
 * before any process or parcel read.
 */
public class ActionRandomPhrase extends Action {
    private String phrase;

    private ActionListener actionListener;

    private final String[] names = new String[]{"Mary", "John", "Mark", "Sophie", "Rachel", "Monica", "Richard", "Joey", "John", "Mike"};
    private final String[] nouns = new String[]{"dog", "cat", "bird", "plane", "car", "bike", "bus"};
    /**
     * Subjects mix names and nouns, and complements reuse the nouns plus more objects and places,
     * so the same noun can fill either slot.
     */
    private final String[] subjects = MiscUtils.concatArrays(names, nouns);
    private final String[] verbs = new String[]{"be", "win", "chase", "make", "run", "walk", "eat", "drink", "see", "look", "think", "search", "browse", "cook", "sleep", "wake up", "wash", "clean", "work"};
    private final String[] complements = MiscUtils.concatArrays(nouns, new String[]{"soup", "bee", "zoo", "stadium", "book", "water", "web", "Internet", "metro", "apple", "orange", "spy", "house", "appartment", "city", "train"});
    private final String[] adjectives = new String[]{"silly", "great", "big", "small", "smelly", "old", "young", "dirty", "smart", "pretty", "funny", "blue", "red", "green"};
    /**
     * The empty first entry lets a phrase go without an article.
     */
    private final String[] articles = new String[]{"", "the", "a", "one", "two", "many"};

    public ActionRandomPhrase() {
        super(ActionType.RANDOM_PHRASE);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        this.phrase = in.readString();
    }

    @Override
    protected void writeFieldsToParcel(Parcel dest, int flags) {
        dest.writeString(phrase);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks dataModel) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardDataEvent) {

    }


    @Override
    public void fillContentValues(ContentValues values) {

    }

    @Override
    public void readFromCursor(Cursor cursor) {

    }

    @Override
    public String getSpeechText() {
        return phrase;
    }

    @Override
    public void process(ActionListener actionListener) {
        this.actionListener = actionListener;

        String article = pick(articles);
        // Picks "Mark", "chase", "the", "big", "dog" give "Mark chase the big dog". If the article
        // pick is "", the length check drops both the article and its space, giving "Mark chase
        // big dog".
        this.phrase = pick(subjects) + " " + pick(verbs) + " " + (article.length() > 0 ? article + " " : "") + pick(adjectives) + " " + pick(complements);

        actionListener.onActionFinished(this);
    }

    private static String pick(String[] words) {
        // The range given to randomInt runs from 0 to length - 1, the valid indices of the array.
        // Every array passed here is non-empty.
        return words[MiscUtils.randomInt(0, words.length - 1)];
    }

    @Override
    public Locale getLocale() {
        // English, because every word list is English.
        return Locale.ENGLISH;
    }

    @Override
    public String getAlternateText() {
        return null;
    }
}
