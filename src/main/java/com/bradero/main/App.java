package com.bradero.main;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.bradero.database.DatabaseRuleManager;
import com.bradero.database.RulesListener;
import com.bradero.langdetect.util.LanguageUtils;
import com.bradero.model.RuleFactory;
import com.bradero.receivers.BootReceiver;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.EmailIntentSender;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: holds the process-wide context, config, rules database, listeners and error
 * reporting. Everything is static and set up in onCreate.
 *
 * Crash reports are mailed to the support address (AppConfig's support e-mail): ACRA's e-mail
 * sender hands each report to the user's mail app as a mail intent.
 */
@ReportsCrashes(formKey = "")
public class App extends Application {

    /**
     * Provider name of Locations built from stored coordinates instead of a real fix.
     */
    public static final String CONSTRUCTED_LOCATION_PROVIDER = "constructed";

    private static final String TAG = "BradeRo";

    /**
     * The pro key is a separate package; the install counts as paid only while it is installed.
     */
    private static final String PRO_KEY_PACKAGE = "com.bradero.talkerprokey";

    /**
     * Languages the app has strings for (the _en, _pt, ... resources).
     */
    private static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("en", "pt", "es", "fr", "it", "de", "hu", "sv", "fi", "ro", "tr");

    private static final String TYPEFACE_ASSET = "fonts/DejaVuSans-ExtraLight.ttf";

    private static Context context;
    private static AppConfig config;
    private static DatabaseRuleManager ruleManager;
    private static Typeface typeface;
    private static String currentTag;

    /**
     * Iterated from background tasks while the UI adds and removes listeners, so a copy-on-write
     * list is used.
     */
    private static final List<RulesListener> listeners = new CopyOnWriteArrayList<RulesListener>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        ACRA.init(this);

        // Joda time zones come from the tz data inside the joda-time jar (org/joda/time/tz/data),
        // read by its default provider, so nothing is set up here.
        config = new AppConfig("com.bradero.alarm");
        ACRA.getConfig().setMailTo(config.getSupportEmail());
        ACRA.getErrorReporter().setReportSender(new EmailIntentSender(this));
        ruleManager = new DatabaseRuleManager(context);
    }

    public static Context getContext() {
        return context;
    }

    public static AppConfig getConfig() {
        return config;
    }

    /**
     * The one rules database (talker.db).
     */
    public static DatabaseRuleManager getRuleManager() {
        return ruleManager;
    }

    /**
     * Same object as getRuleManager.
     */
    public static DatabaseRuleManager getDatabase() {
        return ruleManager;
    }

    /**
     * The default preferences, the ones the preferences screen edits.
     */
    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Logs only when the config enables logging.
     */
    public static void log(String message, LogType type) {
        if (config == null || !config.isLoggingEnabled()) {
            return;
        }
        switch (type) {
            case LOG_TYPE_V:
                Log.v(TAG, message);
                break;
            case LOG_TYPE_I:
                Log.i(TAG, message);
                break;
            case LOG_TYPE_D:
                Log.d(TAG, message);
                break;
            case LOG_TYPE_E:
                Log.e(TAG, message);
                break;
            case LOG_TYPE_WTF:
                Log.wtf(TAG, message);
                break;
            case LOG_TYPE_W:
                Log.w(TAG, message);
                break;
        }
    }

    public static void logDebug(String message) {
        log(message, LogType.LOG_TYPE_D);
    }

    /**
     * Runs the task on the thread pool, so tasks do not wait for each other.
     */
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * The device locale when the app has strings for its language, English otherwise. Its
     * language is used as the suffix of the per-language strings (_en, _pt, ...).
     */
    public static Locale getPreferredLocale() {
        Locale locale = Locale.getDefault();
        return SUPPORTED_LANGUAGES.contains(locale.getLanguage()) ? locale : Locale.ENGLISH;
    }

    /**
     * The app's own locale for the preferred language (for example "pt" for pt_BR).
     */
    public static Locale getSupportedLocale() {
        return LanguageUtils.getLocale(getPreferredLocale().getLanguage());
    }

    public static List<RulesListener> getListeners() {
        return listeners;
    }

    public static void addListener(RulesListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(RulesListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stores a report with the given fields through ACRA. The fields are removed again afterwards.
     */
    public static void reportError(String message, Map<String, String> fields) {
        reportErrorWithCause(message, fields, null);
    }

    public static void reportErrorWithCause(String message, Map<String, String> fields, Throwable cause) {
        log(message, LogType.LOG_TYPE_E);
        ErrorReporter reporter = ACRA.getErrorReporter();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            reporter.putCustomData(field.getKey(), field.getValue());
        }
        reporter.handleSilentException(new Exception(message, cause));
        for (String key : fields.keySet()) {
            reporter.removeCustomData(key);
        }
    }

    /**
     * The font in assets, loaded on first use.
     */
    public static Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), TYPEFACE_ASSET);
        }
        return typeface;
    }

    public static AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Cancels the rule's scheduled run: the same broadcast SchedulerService schedules for
     * BootReceiver (extras do not count when PendingIntents are matched).
     */
    public static void cancelAlarm(long ruleId) {
        Intent intent = new Intent(context, BootReceiver.class);
        intent.setAction("RUN_RULE_ID_" + ruleId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            getAlarmManager().cancel(pendingIntent);
            pendingIntent.cancel();
            log("App - Cancelled alarm of rule id " + ruleId, LogType.LOG_TYPE_I);
        }
    }

    /**
     * True only while the pro key package is installed.
     */
    public static boolean isPaidInstall() {
        try {
            context.getPackageManager().getPackageInfo(PRO_KEY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isTalkerEnabled() {
        return getPrefs().getBoolean("talker_enabled", true);
    }

    public static void setTalkerEnabled(boolean enabled) {
        getPrefs().edit().putBoolean("talker_enabled", enabled).commit();
    }

    /**
     * Minutes: the default interval before a calendar event.
     */
    public static int getLongDelay() {
        return 30;
    }

    /**
     * Days: the window searched for calendar events.
     */
    public static int getShortDelay() {
        return 1;
    }

    /**
     * Shortest interval between location checks, in milliseconds.
     */
    public static long getLocationUpdateInterval() {
        return 5 * 60 * 1000;
    }

    /**
     * The user typed a home address for the weather, so that place is used instead of a fix.
     */
    public static boolean isManualLocation() {
        return !TextUtils.isEmpty(getPrefs().getString("userWeatherAddress", ""));
    }

    /**
     * The forecast "units" parameter.
     */
    public static String getWeatherUnit() {
        return getPrefs().getString("prefWeatherUnit", "auto");
    }

    public static boolean isTransparentBackground() {
        return getPrefs().getBoolean("transparent_background", false);
    }

    /**
     * The user's display name, used in greetings.
     */
    public static String getCurrentTag() {
        return currentTag;
    }

    public static void setCurrentTag(String tag) {
        currentTag = tag;
    }

    public static String getAppTitle() {
        return context.getString(StringResources.app_name);
    }

    /**
     * A version name with "beta" in it marks a beta build.
     */
    public static boolean isBetaBuild() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null && versionName.toLowerCase(Locale.US).contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether to ask the user to stop the calendar alarm offers: only while still allowed to ask,
     * and after the offer has been turned down twice.
     */
    public static boolean checkCalendarAlarmPrompt() {
        return getPrefs().getBoolean("ask_to_stop_alarm_from_calendar", true)
                && getPrefs().getInt("n_times_alarm_from_calendar_answer_no", 0) >= 2;
    }

    /**
     * After an install or update of the app, all rules with a time are scheduled again once.
     */
    public static void migrateIfNeeded() {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log("App - Could not read version code: " + e.getMessage(), LogType.LOG_TYPE_E);
            return;
        }
        if (getPrefs().getInt("migrated_version_code", -1) != versionCode) {
            log("App - Migrating to version " + versionCode, LogType.LOG_TYPE_I);
            new RuleFactory(context).rescheduleAll(listeners);
            getPrefs().edit().putInt("migrated_version_code", versionCode).commit();
        }
    }
}
