/*
 * Background task started by ConfigLoader that reads every language profile asset, builds the
 * shared detector and sets its language priors. Profiles load only when a reload is forced or an
 * SMS_RECEIVED action is active; otherwise the existing detector, possibly null, is returned. The
 * latch is always counted down in the background step, and onPostExecute then clears
 * ConfigLoader's loading flag and reports to the callback stored by the loader that started the
 * task.
 */
package com.bradero.language;

import android.os.AsyncTask;

import com.bradero.langdetect.Detector;
import com.bradero.langdetect.DetectorFactory;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.ActionType;
import com.bradero.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ProfileLoadTask extends AsyncTask<Void, Void, Detector> {

    final ConfigLoader loader;

    ProfileLoadTask(ConfigLoader configLoader) {
        this.loader = configLoader;
    }

    @Override
    protected Detector doInBackground(Void... params) {
        return loadProfiles(params);
    }

    @Override
    protected void onPostExecute(Detector result) {
        onProfilesLoaded(result);
    }

    protected Detector loadProfiles(Void... params) {
        // When neither condition holds, nothing is loaded and the callback receives the current
        // static detector, which is null on a first load.
        if (ConfigLoader.forceReload || App.getRuleManager().hasActiveAction(ActionType.SMS_RECEIVED)) {
            App.log("LanguageLoader - Loading language profiles...", LogType.LOG_TYPE_V);
            try {
                // Load language profiles
                String[] files = App.getContext().getAssets().list("profiles");
                List<String> values = new ArrayList<String>();
                for (String profile : files) {
                    String data = AndroidUtils.readAssetFile(App.getContext(), "profiles" + "/" + profile);
                    values.add(data);
                }

                DetectorFactory.loadProfile(values);
                ConfigLoader.detector = DetectorFactory.create();

                // Priors favour English at 0.25, with 0.15 for each of the five other languages;
                // 0.25 + 5 × 0.15 = 1.0.
                HashMap<String, Double> priorMap = new HashMap<String, Double>();
                priorMap.put("en", 0.25);
                priorMap.put("de", 0.15);
                priorMap.put("es", 0.15);
                priorMap.put("fr", 0.15);
                priorMap.put("it", 0.15);
                priorMap.put("pt", 0.15);
                ConfigLoader.detector.setPriorMap(priorMap);
            } catch (Exception e) {
                // Any failure is only logged, and the callback then receives whatever detector is
                // set, usually null.
                App.log("LanguageLoader - Could not load language profiles.", LogType.LOG_TYPE_E);
            }
        }

        // This counts down whether or not loading worked, or callers waiting in load would
        // block forever.
        ConfigLoader.loadLatch.countDown();

        return ConfigLoader.detector;
    }


    protected void onProfilesLoaded(Detector detector) {
        if (detector != null)
            App.log("LanguageLoader - Language profiles loaded", LogType.LOG_TYPE_I);

        // Runs on the main thread after the latch was released, so a new load request can start
        // once this flag is false.
        ConfigLoader.loading = false;
        loader.callback.onDetectorLoaded(detector);
    }
}
