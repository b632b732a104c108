/*
 * Picks a text-to-speech language for the app's preferred locale and records the installed engines
 * in shared preferences. selectSupportedLanguage tries candidates from a fixed table keyed by the
 * preferred language, with the engine's own default first when its language matches, and applies
 * the first one the engine accepts. getCurrentLocale then reports that choice; saveEngineList is
 * independent of language selection.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.bradero.alarm.PrefsHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

public class TtsUtils {

    /* Common locale languages */
    private final static Map<String, List<Locale>> localesByLanguage;
    static {
        Map<String, List<Locale>> tmpMap = new HashMap<String, List<Locale>>();
        tmpMap.put("en", Arrays.asList(Locale.US, Locale.UK, Locale.ENGLISH, new Locale("eng", "USA"), new Locale("eng", "GBR"),
                new Locale("en", "AU"), new Locale("eng", "AUS"), new Locale("en", "ZA"), new Locale("eng", "ZAF"),
                new Locale("en", "IN"), new Locale("eng", "IND"), new Locale("eng")));
        tmpMap.put("fr", Arrays.asList(Locale.CANADA_FRENCH, Locale.FRANCE, Locale.FRENCH));
        tmpMap.put("de", Arrays.asList(Locale.GERMANY, Locale.GERMAN));
        tmpMap.put("pt", Arrays.asList(new Locale("pt", "BR"), new Locale("pt", "PT")));
        tmpMap.put("it", Arrays.asList(Locale.ITALY, Locale.ITALIAN));
        tmpMap.put("es", Arrays.asList(new Locale("es", "ES"), new Locale("es", "MX")));
        tmpMap.put("hu", Arrays.asList(new Locale("hu", "HU")));
        tmpMap.put("sv", Arrays.asList(new Locale("sv", "SE")));
        tmpMap.put("fi", Arrays.asList(new Locale("fi", "FI")));
        tmpMap.put("ro", Arrays.asList(new Locale("ro", "RO")));
        tmpMap.put("tr", Arrays.asList(new Locale("tr", "TR")));
        
        localesByLanguage = Collections.unmodifiableMap(tmpMap);
    }

    /**
     * Stays the preferred locale until selectSupportedLanguage accepts a candidate.
     */
    private Locale currentLocale = App.getPreferredLocale();
    
    /**
     * Gets a TextToSpeech engine default locale.
     *
     * @param textToSpeech TextToSpeech engine
     * @return Default locale
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public Locale getDefaultLocale(TextToSpeech textToSpeech) {
        Locale ttsLocale = null;
        // On API 18 and above the engine's own default language is used; below that, the JVM
        // default locale is used instead.
        if (CompatHelper.HAS_JELLY_BEAN_MR2) {
            ttsLocale = textToSpeech.getDefaultLanguage();
        } else {
            ttsLocale = Locale.getDefault();
        }
        return ttsLocale;
    }

    /**
     * Checks if an suggested language is supported by current TextToSpeech implementation
     *
     * @param textToSpeech TextToSpeech engine
     * @return Whether there is an supported language
     */
    public Boolean selectSupportedLanguage(TextToSpeech textToSpeech) {
        // The preferred language must be a key of localesByLanguage, or get returns null and the
        // constructor throws NullPointerException. Copying makes the list mutable for the insert
        // at index 0.
        List<Locale> suggestedLocales = new ArrayList<Locale>(localesByLanguage.get(App.getPreferredLocale().getLanguage()));

        Locale ttsLocale = getDefaultLocale(textToSpeech);
        if (ttsLocale != null && !TextUtils.isEmpty(ttsLocale.toString())) {
            try {
                // When a locale has no three-letter code, MissingResourceException is thrown and
                // the default is not prepended. Example: preferred fr and engine default fr_FR
                // give fr_FR, fr_CA, fr_FR, fr.
                if (ttsLocale.getISO3Language().equals(App.getPreferredLocale().getISO3Language())) {
                    suggestedLocales.add(0, ttsLocale);
                }
            } catch (MissingResourceException e) {
                App.log("TtsUtils - Could not get ISO3 language: " + e.getMessage(), LogType.LOG_TYPE_E);
            }
        }

        for (Locale locale : suggestedLocales) {
            int langAvailable;
            try {
                langAvailable = textToSpeech.isLanguageAvailable(locale);
            } catch (Exception e) {
                App.log("TtsUtils - Error checking isLanguageAvailable(): " + e.getMessage(), LogType.LOG_TYPE_E);
                // -1 equals TextToSpeech.LANG_MISSING_DATA, so after an exception the locale is
                // skipped like an unsupported one.
                langAvailable = -1;
            }
            // Any other result, such as LANG_AVAILABLE, counts as supported; the first such locale
            // is applied, stored and ends the search.
            if (langAvailable == TextToSpeech.LANG_MISSING_DATA || langAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
                App.log("TtsUtils - Language " + locale.toString() + " not supported. Result code: " + langAvailable, LogType.LOG_TYPE_E);
            } else {
                textToSpeech.setLanguage(locale);
                currentLocale = locale;
                App.log("TtsUtils - Supported language " + locale.toString(), LogType.LOG_TYPE_I);
                return true;
            }
        }

        // No candidate was accepted, so the engine language and currentLocale stay unchanged.
        return false;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }

    /* Common engine names */
    private final static Map<String, String> engineLabels;
    static {
        Map<String, String> tmpMap = new HashMap<String, String>();
        tmpMap.put("com.google.android.tts", "Google Engine");
        tmpMap.put("com.svox.pico", "Pico TTS");
        tmpMap.put("com.ivona.tts", "Ivona");
        tmpMap.put("com.svox.classic", "SvoxClassic");

        engineLabels = Collections.unmodifiableMap(tmpMap);
    };

    private String getEngineLabel(TextToSpeech textToSpeech) {
        // Unknown package names are passed unchanged into the default_engine string resource.
        String label = engineLabels.get(textToSpeech.getDefaultEngine());
        if(TextUtils.isEmpty(label)) {
            return App.getContext().getString(StringResources.default_engine, textToSpeech.getDefaultEngine());
        } else {
            return App.getContext().getString(StringResources.default_engine, label);
        }
    }

    /**
     * Saves TTS engines list to the preferences file
     *
     * @param textToSpeech TextToSpeech engine
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void saveEngineList(TextToSpeech textToSpeech) {
        Set<String> entries = new HashSet<String>();

        // Default engine
        entries.add("0," + getEngineLabel(textToSpeech) + ",defaultEngine");

        // Engine choice
        if (Build.VERSION.SDK_INT >= 14) {
            for (TextToSpeech.EngineInfo engineInfo : textToSpeech.getEngines()) {
                // A HashSet keeps no order and merges identical strings.
                entries.add("1," + (engineLabels.get(engineInfo.name) == null ? engineInfo.name : engineLabels.get(engineInfo.name)) +
                        "," + engineInfo.name);
            }
        }

        SharedPreferences preferences = App.getContext().getSharedPreferences("TALKER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        PrefsHelper.putStringSet(editor, "engineLabelList", entries);
        editor.apply();
    }
}
