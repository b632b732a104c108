/*
 * Maps two-letter language codes to Locale objects and display names, fetches Android string and
 * plural resources whose names end in a language suffix, and guesses the language of a text from
 * word lists. Each resource getter builds the name as name + "_" + language and resolves it
 * through getIdentifier, so any of them throws IllegalArgumentException when no resource of that
 * name exists. Detection tries English, then Spanish, then French, and returns the first language
 * whose list holds every word, or null if none does.
 */
package com.bradero.langdetect.util;

import android.content.Context;
import android.text.TextUtils;

import com.bradero.main.App;
import com.bradero.main.StringResources;
import com.bradero.utils.SpeechTextUtils;

import java.util.Locale;

public class LanguageUtils {
	/**
	 * Captured once when the class is initialised, whereas getLanguageText and getStringLocale ask
	 * App.getPreferredLocale() again on every call.
	 */
	private static final Locale mDefaultLocale = App.getPreferredLocale();
	
	public static Locale getLocale(String language) {
        // Unrecognised codes fall back to the captured preferred locale; for example "nl" returns
        // mDefaultLocale unchanged.
        Locale l = mDefaultLocale;

        // The language must be non-null, because the first comparison calls equals on it, and
        // matching is case-sensitive, so "EN" falls through to the default.
        if (language.equals("en")) {
                l = Locale.ENGLISH;
        } else if (language.equals("de")) {
                l = Locale.GERMAN;
        } else if (language.equals("es")) {
                l = new Locale("es");
        } else if (language.equals("fr")) {
        	l = Locale.FRENCH;
        } else if (language.equals("it")) {
        	l = Locale.ITALIAN;
        } else if (language.equals("pt")) {
        	l = new Locale("pt");
        } else if (language.equals("hu")) {
        	// From here on the locales carry a country as well, so "hu" gives hu_HU, whereas "es"
        	// and "pt" above have only a language.
        	l = new Locale("hu", "HU");
        } else if ("sv".equals(language)) {
        	l = new Locale("sv", "SE");
        } else if ("fi".equals(language)) {
        	l = new Locale("fi", "FI");
        } else if ("ro".equals(language)) {
        	l = new Locale("ro", "RO");
        } else if ("tr".equals(language)) {
        	l = new Locale("tr", "TR");
        }
        
        return l;
	}
	
	public static String getLanguageText(Context context, String language) {
		Locale l = LanguageUtils.getLocale(language);
		// The name is rendered in the preferred locale's language; for example "de" with an
		// English preferred locale gives "German".
		return l.getDisplayName(App.getPreferredLocale());
	}
	
	public static String getLanguageNotAvailableText(Locale locale) {
		String text = App.getContext().getString(StringResources.tts_language_not_available);
		
		return text;
	}
	
	/**
	 * These are base resource names; the getters append "_" + language, so STRING_YES with "en"
	 * resolves the resource "yes_en".
	 */
	public static final String STRING_NO = "no";
	public static final String STRING_YES = "yes";
	public static final String STRING_TODAY = "today";
	
	public static final String STRING_ACTION_CALENDAR_TEXT = "action_calendar_text";
	public static final String STRING_WEATHER_TOMORROW = "weather_tomorrow";
	public static final String STRING_WEATHER_TODAY = "weather_today";
	public static final String STRING_WEATHER_NOW = "weather_now";
	public static final String STRING_ALERT_TEST_TTS = "alert_test_tts";
	public static final String STRING_PICK_PHONE = "pick_phone";
	
	public static final String STRING_IT_IS_NOW = "it_is_now";
	public static final String STRING_CLEAR_DAY = "clear_day";
	public static final String STRING_CLEAR_NIGHT = "clear_night";
	public static final String STRING_RAIN = "rain";
	public static final String STRING_SNOW = "snow";
	public static final String STRING_SLEET = "sleet";
	public static final String STRING_WIND = "wind";
	public static final String STRING_FOG = "fog";
	public static final String STRING_CLOUDY = "cloudy";
	public static final String STRING_PARTLY_CLOUDY_DAY = "partly_cloudy_day";
	public static final String STRING_PARTLY_CLOUDY_NIGHT = "partly_cloudy_night";
	
	public static final String STRING_TEMPERATURE_BETWEEN = "temperatures_between";
	public static final String STRING_TEMPERATURE_OF = "temperature_of";
	public static final String STRING_HIGH_CHANCE_OF_RAIN = "high_chance_of_rain";
	
	public static final String STRING_DISMISS_ALARM = "dismiss_alarm";
	
	public static final String STRING_HELLO_THERE = "hello_there"; 
	public static final String STRING_GOOD_MORNING = "good_morning"; 
	public static final String STRING_GOOD_EVENING = "good_evening"; 
	public static final String STRING_GOOD_NIGHT = "good_night";
	
	private static int getNameResourceId(Context context, String defType, String name, String language) {
		// For example "weather_now" with "de" looks up "weather_now_de" of the given type in the
		// app's own package; getIdentifier returns 0 when there is no such resource.
		int resId = context.getResources().getIdentifier(name + "_" + language, defType, context.getApplicationInfo().packageName);
		if (resId == 0) {
			throw new IllegalArgumentException("LanguageUtils - No resource string found with name " + name);
		} else {
			return resId;
		}
	}
	
	private static int getNameResourceId(Context context, String name, String language) {
		return getNameResourceId(context, "string", name, language);
	}
	
	public static String getStringLocale(Context context, String resName) {
		// Only the language part of the preferred locale is used, so fr_FR supplies "fr".
		return getStringLocale(context, resName, App.getPreferredLocale().getLanguage());
	}
	
	public static String getStringLocale(Context context, String resName, String language) {
		String string = null;
		
        string = context.getString(getNameResourceId(context, resName, language));
		
		return string;
	}
		
	public static String getStringLocale(Context context, String resName, String language, Object... arg) {
		// The resource is used as a format string, and arg fills its placeholders.
		return context.getString(getNameResourceId(context, resName, language), arg);
	}
	
	public static String getQuantityStringLocale(Context context, String resName, String language, int quantity, Object... formatArgs) {
		// The plural form is chosen by quantity, and formatArgs then fill it.
		return context.getResources().getQuantityString(getNameResourceId(context, "plurals", resName, language), quantity, formatArgs);
	}
	
	/**
	 * Get common words from a string of text in order to try to determine the language of such string.
	 */
	public static Locale getLanguageFromCommonWords(String text) {
		Locale locale = null;
		String[] words = SpeechTextUtils.splitWords(text);
		boolean isEnglish = true;
		for (int i = 0; i < words.length; i++) {
			// Listed punctuation is stripped before each exact lookup; unlike the Spanish and
			// French passes, ¡ and ¿ are kept here.
			String word = words[i].replaceAll("[-+!?()…/.^:,]", "").trim();
			
			// Words that are empty after stripping are skipped, and isEnglish starts true, so text
			// with no words, or only punctuation, returns Locale.ENGLISH.
			if (!TextUtils.isEmpty(word)) {
				if (!SpeechTextUtils.englishWords.contains(word)) {
					// A single word missing from the list rules English out; the loop still runs
					// to the end.
					isEnglish = false;
				}
			}
		}
		
		if (isEnglish) {
			locale = Locale.ENGLISH;
		} else {
			boolean isSpanish = true;
			for (int i = 0; i < words.length; i++) {
				// As in the English pass, punctuation is stripped and empty words are skipped. Each
				// remaining word must match a Spanish list entry exactly.
				String word = words[i].replaceAll("[-+!?()…/.^:,¡¿]", "").trim();
				if (!TextUtils.isEmpty(word) && !SpeechTextUtils.spanishWords.contains(word)) {
					isSpanish = false;
				}
			}
			
			if (isSpanish) {
				locale = new Locale("es");
			} else {
				boolean isFrench = true;
				for (int i = 0; i < words.length; i++) {
					// As with Spanish, each stripped non-empty word must appear in the French list exactly.
					String word = words[i].replaceAll("[-+!?()…/.^:,¡¿]", "").trim();
					if (!TextUtils.isEmpty(word) && !SpeechTextUtils.frenchWords.contains(word)) {
						isFrench = false;
					}
				}
				
				// If no list covers every word, locale stays null and the method returns null.
				if (isFrench) {
					locale = Locale.FRENCH;
				}
			}
		}
		
		return locale;
	}	
}
