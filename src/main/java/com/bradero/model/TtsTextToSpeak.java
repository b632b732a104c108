/*
 * Pairs a piece of text with the locale a TTS engine should read it in; both fields are fixed once
 * built. The three-argument constructor can add a note naming the preferred language when it
 * differs from the reading locale. getSpokenText gives the text with a sentence ending ensured.
 * Parceling keeps only the text and the language code, so country and variant are lost in a round
 * trip.
 */
package com.bradero.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.utils.MiscUtils;

import java.util.Locale;

/**
 * Represents a text to be spoken by the TTS engine in a given locale
 */
public final class TtsTextToSpeak implements Parcelable {
    private final String text;
    private final Locale locale;

    /**
     * Creates a new TtsTextToSpeak object. When the preferred locale's language differs
     * from the locale's one, a note naming the preferred language is appended to the text.
     */
    public TtsTextToSpeak(String text, Locale locale, Locale preferredLocale) {

        // Only language codes are compared, so en_US against en_GB adds nothing, while en against
        // fr appends a space and the formatted resource naming the preferred language.
        this.text = (!locale.getLanguage().equals(preferredLocale.getLanguage()))
                ? text + " " + App.getContext().getString(StringResources.in_language, LanguageUtils.getLanguageText(App.getContext(), preferredLocale.getLanguage()))
                : text;
        this.locale = locale;
    }

    public TtsTextToSpeak(String text, Locale locale) {
        // Passing the same locale twice means no language note is ever appended.
        this(text, locale, locale);
    }


    public String getText() {
        return text;
    }

    public String getSpokenText() {
        // The raw text from getText is left unchanged; only this spoken form gets a sentence
        // ending.
        return MiscUtils.ensureSentenceEnd(text);
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return "TtsTextToSpeak{" +
                "text=" + text + " " +
                "language=" + locale.toString() +
                "}";
    }

    public static final Parcelable.Creator<TtsTextToSpeak> CREATOR = new Parcelable.Creator<TtsTextToSpeak>() {


        @Override
        public TtsTextToSpeak createFromParcel(Parcel source) {
            return new TtsTextToSpeak(source);
        }

        @Override
        public TtsTextToSpeak[] newArray(int size) {
            return new TtsTextToSpeak[size];
        }
    };

    public TtsTextToSpeak(Parcel source) {
        text = source.readString();
        // Building the object straight from the stored text skips the language-note logic, so a
        // note is not appended a second time on unparcelling.
        locale = new Locale(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // Only the language is written, matching the single-string Locale rebuilt on read.
        dest.writeString(locale.getLanguage());

    }
}
