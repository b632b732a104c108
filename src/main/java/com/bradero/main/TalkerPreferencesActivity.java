/*
 * Builds the settings screen from one XML resource, then prunes and wires it at runtime. onCreate
 * registers a receiver for toast and error broadcasts, which onDestroy unregisters. It then hides
 * preferences named by the app config, fills the speech engine list from labels stored in
 * TALKER_PREFERENCES, and attaches the TalkerPreferencesActivity$2 to $8 listeners. The activity
 * itself listens to the auto-silence, snooze duration and snooze decrease preferences. It hooks
 * them up in onResume through updateSnoozeSummaries and recomputes their summaries on resume and
 * on each change.
 */
package com.bradero.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.bradero.alarm.PrefsHelper;
import com.bradero.ui.SystemBarTintManager;
import com.bradero.ui.widgets.LocationAutoCompleteEditTextPreference;
import com.bradero.ui.widgets.SnoozeLengthDialog;
import com.bradero.utils.CompatHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * <p/>
 * Manages the application's preferences.
 * </p>
 */
@SuppressWarnings("deprecation")
public class TalkerPreferencesActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceChangeListener{


    /**
     * Holds this activity so that its onReceive can call showToast and open dialogs on it.
     */
    private BroadcastReceiver messageReceiver = new TalkerPreferencesActivity$1(this);

    /**
     * Picks the long or short toast helper; the broadcast receiver calls it with the "long_toast"
     * extra.
     */
    public void showToast(String message, boolean toastLong){
        if (toastLong){
            AlertHelper.showLongToast(message, this);
        }
        else{
            AlertHelper.showToast(message, TalkerPreferencesActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch logs that so
            // super.onDestroy still runs.
            unregisterReceiver(messageReceiver);
        }
        catch(Exception e){
            App.logDebug("TalkerPreferencesActivity - Could not unregister receiver: " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.preference_layout);

        // Both actions go to the same receiver, which tells them apart by intent action.
        IntentFilter filter = new IntentFilter("action_error_messages");
        filter.addAction("toast_message");
        registerReceiver(messageReceiver, filter);

        // The action bar background is replaced only when the config supplies a drawable.
        if (App.getConfig().getIcon() != null){
            getSupportActionBar().setBackgroundDrawable(App.getConfig().getIcon());
        }

        if (CompatHelper.HAS_KITKAT){
            SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
            systemBarTintManager.setStatusBarVisible(true);
            systemBarTintManager.setTintColor(getResources().getColor(ColorIds.blue_mindme_logo));
        }

        // Every preference comes from this single XML screen, and the code below removes or
        // rewires items by key, so those keys must match the resource.
        addPreferencesFromResource(XmlResources.pref_one_screen);

        PreferenceScreen appPreferences = getPreferenceScreen();

        // Remove ignored packages from the preference screen.
        for (String packageText : App.getConfig().getIgnoredPackages()){
            // Each ignored key is expected to name a preference placed directly on the root
            // screen, since removal is from the root only.
            Preference packagePreference = findPreference(packageText);
            appPreferences.removePreference(packagePreference);
        }

        // Remove ignored mappings

        for(String mappingGroup : App.getConfig().getPackageMappings().keySet()){
            // Package mappings map a category key to the keys of preferences inside it; a missing
            // category or entry is skipped.
            PreferenceCategory packagePreference = (PreferenceCategory) findPreference(mappingGroup);
            if (packagePreference != null){
                for(String mappingText : App.getConfig().getPackageMappings().get(mappingGroup)){
                    Preference removablePreference = findPreference(mappingText);
                    if (removablePreference != null)
                        packagePreference.removePreference(removablePreference);
                }
            }
        }

        final ListPreference speechEngine = (ListPreference) findPreference("speech_engine");
        Set<String> engineLabels = PrefsHelper.getStringSet(App.getContext().getSharedPreferences("TALKER_PREFERENCES", 0), "engineLabelList", new HashSet<String>());
        // toArray returns the set's unordered contents, hence the sort below. Sorting uses the
        // whole label, so the first comma field decides list order.
        String[] entryLabels = engineLabels.toArray(new String[0]);
        // Sort the speech engine labels:
        Arrays.sort(entryLabels);

        // Parallel arrays: at the same index, entryNames holds what is shown and entryValues holds
        // what is saved.
        String[] entryValues = new String[entryLabels.length];
        String[] entryNames = new String[entryLabels.length];

        int i = 0;
        for (String engineLabel : entryLabels) {

            // Comma-separated label: the second field is shown, the third one is stored.
            String[] engineParts = engineLabel.split(",");
            // A label with fewer than three comma-separated fields throws
            // ArrayIndexOutOfBoundsException here and stops onCreate.
            entryValues[i] = engineParts[2];
            entryNames[i] = engineParts[1];

            i++;
        }

        final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String selectedSpeechEngine;
        // An empty stored set leaves both arrays empty, which disables the list and shows a toast
        // instead.
        if (entryValues != null && entryValues.length > 0){
            // With no saved choice, the first engine in sorted order becomes the value.
            selectedSpeechEngine = defaultPrefs.getString("speech_engine", entryValues[0]);
            speechEngine.setEntries(entryNames);
            speechEngine.setEntryValues(entryValues);
            speechEngine.setValue(selectedSpeechEngine);

            // The TTS shutdown listener is attached only when at least one engine exists.
            speechEngine.setOnPreferenceChangeListener(new TalkerPreferencesActivity$2(this));
        }
        else{
            speechEngine.setEnabled(false);
            String message = getString(StringResources.alert_tts_engine_list_not_detected);
            AlertHelper.showToast(message, TalkerPreferencesActivity.this);
        }

        Preference pref = findPreference("test_engine");
        pref.setOnPreferenceClickListener(new TalkerPreferencesActivity$3(this));

        pref = findPreference("send_location_log");
        // The preferences from here on are wired only when the XML contains their keys.
        if (pref != null){
            pref.setOnPreferenceClickListener(new TalkerPreferencesActivity$4(this));
        }

        // Notify the calendar receiver when calendar monitoring is toggled.
        CheckBoxPreference createPref = (CheckBoxPreference) findPreference("create_alarm_from_calendar");
        if (createPref != null){
            createPref.setOnPreferenceChangeListener(new TalkerPreferencesActivity$5(this));
        }


        ListPreference gentleVolumeDurationPref = (ListPreference) findPreference("gentle_volume_duration");
        if (gentleVolumeDurationPref != null){
            gentleVolumeDurationPref.setOnPreferenceChangeListener(new TalkerPreferencesActivity$6(this));
        }

        // Remove the advanced mode check box when it is not supported.
        PreferenceCategory alarmPreferences = (PreferenceCategory) findPreference("pref_alarms");
        CheckBoxPreference advancedPreference = (CheckBoxPreference) findPreference("enable_advanced_mode");
        // Here, supported means CompatHelper.HAS_ICE_CREAM_SANDWICH, and both the category and the
        // box must exist for the removal.
        if (alarmPreferences != null && advancedPreference != null && !CompatHelper.HAS_ICE_CREAM_SANDWICH)
            alarmPreferences.removePreference(advancedPreference);

        LocationAutoCompleteEditTextPreference homeAddressPreference = (LocationAutoCompleteEditTextPreference)findPreference("userWeatherAddress");

        // The summary starts as the stored address text, and the coordinates listener updates it
        // after later edits.
        homeAddressPreference.setSummary(homeAddressPreference.getText());
        homeAddressPreference.setCoordinatesListener(new TalkerPreferencesActivity$7(this, homeAddressPreference));

        ListPreference unitTypeList = (ListPreference) findPreference("prefWeatherUnit");
        // A unit change clears stored forecasts through TalkerPreferencesActivity$8.
        unitTypeList.setOnPreferenceChangeListener(new TalkerPreferencesActivity$8(this));

        // On a free install, language autodetection stays visible but disabled, with a pro-only
        // suffix on its title and a lock icon.
        if (!App.isPaidInstall()){
            Preference languageDetectionPref = findPreference("prefAutodetectLanguage");
            if (languageDetectionPref != null){
                languageDetectionPref.setEnabled(false);
                languageDetectionPref.setTitle(getString(StringResources.pref_autodetect_language_title) + " " + getString(StringResources.pro_only));
                CompatHelper.setPreferenceIcon(languageDetectionPref, getResources().getDrawable(DrawableIds.ic_action_lock_closed));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries are rebuilt on every resume, and the same call registers this activity as
        // change listener for the three snooze-related preferences.
        updateSnoozeSummaries();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        boolean handled = false;
        // Up goes to RuleListFragmentActivity through NavUtils.navigateUpTo; every other item goes
        // to the superclass.
        switch (item.getItemId()) {
            /*
             * Up
             */
            case android.R.id.home:
                Intent upIntent = new Intent(this, RuleListFragmentActivity.class);
                android.support.v4.app.NavUtils.navigateUpTo(this, upIntent);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void setAutoSilenceSummary(ListPreference listPreference, String newValue){
        // newValue must parse as an integer, or parseInt throws NumberFormatException. The value
        // -1 means never, and any other n is shown as n minutes.
        int newIntValue = Integer.parseInt(newValue);
        if (newIntValue == -1){
            listPreference.setSummary(StringResources.never);
        }
        else{
            listPreference.setSummary(getString(StringResources.minutes, newIntValue));
        }
    }

    private void setSnoozeDecreaseSummary(ListPreference listPreference, int newIntValue, int snoozeDuration){
        // A value of -1 shows the fixed default summary. Otherwise the summary gets the step and
        // the number of snoozes, in singular or plural form.
        if (newIntValue == -1){
            listPreference.setSummary(StringResources.snooze_decrease_summary);
        }
        else{
            // Integer division happens before Math.round, so this is floor((duration - 1) / step)
            // + 1. For example, duration 10 and step 3 give 9/3 + 1 = 4 snoozes, and step 5 gives
            // 1 + 1 = 2. A step of 0 throws ArithmeticException.
            int snoozes = Math.round((snoozeDuration - 1) / newIntValue) + 1;
            if (snoozes == 1){
                listPreference.setSummary(getString(StringResources.snooze_descrease_set_summary_singular, newIntValue, 1));
            }
            else {
                listPreference.setSummary(getString(StringResources.snooze_descrease_set_summary_plural, newIntValue, snoozes));
            }
        }
    }

    private void updateSnoozeSummaries(){
        ListPreference autoSilence = (ListPreference) findPreference("auto_silence");
        // All three snooze preferences are handled only when auto_silence exists, and the other
        // two are then assumed present.
        if (autoSilence != null){
            final String autoSilenceString = autoSilence.getValue();
            // Listeners are set here rather than in onCreate, so each resume assigns this activity
            // again.
            autoSilence.setOnPreferenceChangeListener(this);

            SnoozeLengthDialog snoozeDuration = (SnoozeLengthDialog) findPreference("snooze_duration");
            snoozeDuration.setOnPreferenceChangeListener(this);

            ListPreference snoozeDecrease = (ListPreference) findPreference("snooze_decrease");
            snoozeDecrease.setOnPreferenceChangeListener(this);
            final String snoozeDecreaseString = snoozeDecrease.getValue();

            setAutoSilenceSummary(autoSilence, autoSilenceString);
            snoozeDuration.updateSummary();
            // Uses the stored decrease value together with the current snooze minutes.
            setSnoozeDecreaseSummary(snoozeDecrease, Integer.parseInt(snoozeDecreaseString), snoozeDuration.getSnoozeMinutes());
        }

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        // Change listeners run before the new value is stored, so current values are read first
        // and only the changed one is then replaced from newValue.
        SnoozeLengthDialog snoozeDuration = (SnoozeLengthDialog) findPreference("snooze_duration");
        int snoozeDurationInt = snoozeDuration.getSnoozeMinutes();

        ListPreference snoozeDecrease = (ListPreference) findPreference("snooze_decrease");
        String snoozeDecreaseString = snoozeDecrease.getValue();

        if ("auto_silence".equals(preference.getKey())){
            setAutoSilenceSummary((ListPreference) preference, (String)newValue);
        }
        else if ("snooze_duration".equals(preference.getKey())){
            // snooze_duration delivers an Integer, while the two list preferences deliver Strings.
            snoozeDurationInt = (Integer)newValue;
        }
        else if ("snooze_decrease".equals(preference.getKey())){
            snoozeDecreaseString = (String)newValue;
        }

        int snoozeDecreaseInt = Integer.parseInt(snoozeDecreaseString);

        // The decrease summary is recomputed for each of the three keys, since both the duration
        // and the step feed the snooze count.
        setSnoozeDecreaseSummary(snoozeDecrease, snoozeDecreaseInt, snoozeDurationInt);

        // Returning true accepts every change.
        return true;
    }
}
