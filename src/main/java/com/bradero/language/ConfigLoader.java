/*
 * Loads the language-detection profiles at most once and shares the resulting detector through
 * static fields. A load request gets the cached detector at once, waits on a latch while another
 * load is running, or starts ProfileLoadTask in the background. Results go back through
 * DetectorCallback, with null when memory is too low, loading fails or the wait is interrupted.
 * ProfileLoadTask counts the latch down, then clears the loading flag and calls the callback that
 * this class stored.
 */
package com.bradero.language;

import android.app.ActivityManager;
import android.content.Context;

import com.bradero.langdetect.Detector;
import com.bradero.main.AlertHelper;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.StringResources;

import java.util.concurrent.CountDownLatch;

/**
 * Class to manage load of language profiles used for language detection.
 *
 */
public class ConfigLoader {

    /**
     * Shared by all instances; null until a profile load succeeds.
     */
    static Detector detector;
    /**
     * Created just before each background load and counted down once by ProfileLoadTask.
     */
    static CountDownLatch loadLatch;
    static Boolean loading = false;
    /**
     * Read by ProfileLoadTask to load even when no SMS_RECEIVED action is active.
     */
    static Boolean forceReload = false;
    /**
     * Set only on the instance that starts a load; ProfileLoadTask reports to it when finished.
     */
    DetectorCallback callback;


    public synchronized void load(DetectorCallback callback, Boolean reload) {
        App.log("LanguageLoader - Load profile request", LogType.LOG_TYPE_V);

        forceReload = reload;
        if (detector == null) {			// It has not been loaded, load it asynchronously.

            if (loading) {
                App.log("LanguageLoader - Language profiles still loading. Waiting.", LogType.LOG_TYPE_W);
                AlertHelper.showAlert(App.getContext().getString(StringResources.alert_loading_text_to_speak), false);
                try {
                    // Blocks the calling thread, while it still holds this instance's lock, until
                    // ProfileLoadTask counts the latch down.
                    loadLatch.await();
                } catch (InterruptedException e) {
                    App.log("LanguageLoader - Error waiting for loading language", LogType.LOG_TYPE_E);
                    Thread.currentThread().interrupt();
                    callback.onDetectorLoaded(null);
                    return;
                }

                callback.onDetectorLoaded(detector);
            } else {
                loading = true;
                this.callback = callback;

                ActivityManager actManager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);

                // It can only be loaded if memory available exceeds 24MB
                if (actManager.getMemoryClass() <= 24) {
                    App.log("LanguageLoader - Cannot load language profiles. Memory available too low: " + actManager.getMemoryClass(), LogType.LOG_TYPE_W);
                    loading = false;
                    callback.onDetectorLoaded(null);
                } else {
                    // The latch exists before the task starts, so a second caller that sees
                    // loading set has a latch to wait on.
                    loadLatch = new CountDownLatch(1);
                    App.executeTask(new ProfileLoadTask(this), new Void[]{null});
                }
            }
        } else {
            callback.onDetectorLoaded(detector);
        }
    }


    public static Boolean isLoaded() {
        return detector != null;
    }

    public static Boolean isLoading() {
        return loading;
    }

}
