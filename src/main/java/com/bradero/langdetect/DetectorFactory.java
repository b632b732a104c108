package com.bradero.langdetect;

import com.bradero.main.App;
import com.bradero.main.LogType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the language profiles and creates {@link Detector}s that share them.
 *
 * A profile is a JSON object with the language code, the character n-gram counts and the total
 * number of 1-, 2- and 3-grams of the text it was made from:
 * {"name":"en","freq":{"a":100," t":80,"the":60,...},"n_words":[1000,1200,1000]}
 * A profile may list only its most frequent n-grams; n_words still counts them all.
 */
public class DetectorFactory {

	/**
	 * Added to every count, so an n-gram a language's profile does not list keeps a small
	 * probability for that language.
	 */
	static final double SMOOTHING = 0.5;

	static final int MAX_NGRAM = 3;

	/** Language codes, in the order of the arrays in gramLogProbs. */
	static List<String> languages = new ArrayList<String>();

	/** For every n-gram of any profile: its log probability in each language. */
	static Map<String, double[]> gramLogProbs = new HashMap<String, double[]>();

	private DetectorFactory() {
	}

	/**
	 * Replaces the loaded profiles with the given ones (one JSON profile per string).
	 */
	public static synchronized void loadProfile(List<String> jsonProfiles) throws JSONException {
		List<String> langs = new ArrayList<String>();
		List<Map<String, Integer>> freqs = new ArrayList<Map<String, Integer>>();
		List<long[]> totals = new ArrayList<long[]>();

		for (String json : jsonProfiles) {
			JSONObject profile = new JSONObject(json);
			String name = profile.getString("name");
			if (langs.contains(name)) {
				App.log("DetectorFactory - Duplicate profile ignored: " + name, LogType.LOG_TYPE_W);
				continue;
			}

			JSONObject freq = profile.getJSONObject("freq");
			Map<String, Integer> counts = new HashMap<String, Integer>();
			Iterator<String> keys = freq.keys();
			while (keys.hasNext()) {
				String gram = keys.next();
				if (gram.length() >= 1 && gram.length() <= MAX_NGRAM) {
					counts.put(gram, freq.getInt(gram));
				}
			}

			JSONArray nWords = profile.getJSONArray("n_words");
			long[] total = new long[MAX_NGRAM];
			for (int n = 0; n < MAX_NGRAM && n < nWords.length(); n++) {
				total[n] = nWords.getLong(n);
			}

			langs.add(name);
			freqs.add(counts);
			totals.add(total);
		}

		// Every n-gram seen in any profile, with its smoothed log probability per language
		Map<String, double[]> probs = new HashMap<String, double[]>();
		for (int l = 0; l < langs.size(); l++) {
			for (String gram : freqs.get(l).keySet()) {
				if (!probs.containsKey(gram)) {
					double[] p = new double[langs.size()];
					for (int k = 0; k < langs.size(); k++) {
						Integer count = freqs.get(k).get(gram);
						long total = Math.max(totals.get(k)[gram.length() - 1], 1);
						p[k] = Math.log(((count == null ? 0 : count) + SMOOTHING) / (total + SMOOTHING));
					}
					probs.put(gram, p);
				}
			}
		}

		languages = langs;
		gramLogProbs = probs;
		App.log("DetectorFactory - Profiles loaded: " + langs, LogType.LOG_TYPE_V);
	}

	/**
	 * Creates a detector over the profiles loaded so far.
	 */
	public static Detector create() {
		if (languages.isEmpty()) {
			throw new IllegalStateException("DetectorFactory - No language profiles loaded");
		}
		return new Detector(languages, gramLogProbs);
	}
}
