package com.bradero.langdetect;

import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.main.App;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tells which of the loaded languages a text is written in. Each word is split into character
 * 1-, 2- and 3-grams (with a space before and after the word); each language scores the sum of
 * the log probabilities of those n-grams in its profile plus the log of its prior, and the best
 * score wins.
 * Created by {@link DetectorFactory#create()}. detect() keeps no state, so one detector can be
 * shared between threads.
 */
public class Detector {

	/** Only this many characters of a text are read. */
	private static final int MAX_TEXT_LENGTH = 2000;

	private final List<String> languages;
	private final Map<String, double[]> gramLogProbs;
	private double[] logPriors;

	Detector(List<String> languages, Map<String, double[]> gramLogProbs) {
		this.languages = languages;
		this.gramLogProbs = gramLogProbs;
		this.logPriors = new double[languages.size()];
	}

	/**
	 * Weights of the languages, e.g. "en" -> 0.25. They need not add up to 1. A loaded language
	 * missing from the map gets the smallest weight in it, so it can still be detected.
	 */
	public void setPriorMap(HashMap<String, Double> priorMap) {
		double min = Double.MAX_VALUE;
		for (Double value : priorMap.values()) {
			if (value != null && value > 0 && value < min) {
				min = value;
			}
		}
		if (min == Double.MAX_VALUE) {
			min = 1;
		}

		double[] weights = new double[languages.size()];
		double sum = 0;
		for (int i = 0; i < weights.length; i++) {
			Double value = priorMap.get(languages.get(i));
			weights[i] = (value != null && value > 0) ? value : min;
			sum += weights[i];
		}

		double[] priors = new double[weights.length];
		for (int i = 0; i < weights.length; i++) {
			priors[i] = Math.log(weights[i] / sum);
		}
		logPriors = priors;
	}

	/**
	 * Returns the locale of the most likely language, or the preferred locale when the text has
	 * no letters the profiles know.
	 */
	public Locale detect(String text) {
		String language = detectLanguage(text);
		return (language == null) ? App.getPreferredLocale() : LanguageUtils.getLocale(language);
	}

	/**
	 * Returns the code of the most likely language ("en", "de", ...) or null when no n-gram of the
	 * text is in any profile.
	 */
	String detectLanguage(String text) {
		if (text == null) {
			return null;
		}

		double[] scores = logPriors.clone();
		boolean found = false;

		for (String word : normalize(text).split(" ")) {
			if (word.length() == 0) {
				continue;
			}
			String padded = " " + word + " ";
			for (int n = 1; n <= DetectorFactory.MAX_NGRAM; n++) {
				for (int i = 0; i + n <= padded.length(); i++) {
					String gram = padded.substring(i, i + n);
					if (gram.trim().length() == 0) {
						continue;
					}
					double[] probs = gramLogProbs.get(gram);
					if (probs != null) {
						found = true;
						for (int l = 0; l < scores.length; l++) {
							scores[l] += probs[l];
						}
					}
				}
			}
		}

		if (!found) {
			return null;
		}

		int best = 0;
		for (int l = 1; l < scores.length; l++) {
			if (scores[l] > scores[best]) {
				best = l;
			}
		}
		return languages.get(best);
	}

	/**
	 * Lower case letters separated by single spaces; every other character (digits, punctuation,
	 * emoji) separates words, and combining marks are dropped.
	 */
	static String normalize(String text) {
		if (text.length() > MAX_TEXT_LENGTH) {
			text = text.substring(0, MAX_TEXT_LENGTH);
		}
		String lower = Normalizer.normalize(text, Normalizer.Form.NFC).toLowerCase(Locale.ROOT);

		StringBuilder sb = new StringBuilder(lower.length());
		boolean space = true;
		for (int i = 0; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (Character.getType(c) == Character.NON_SPACING_MARK) {
				continue;
			}
			if (Character.isLetter(c)) {
				sb.append(c);
				space = false;
			} else if (!space) {
				sb.append(' ');
				space = true;
			}
		}
		return sb.toString().trim();
	}
}
