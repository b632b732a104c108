package com.bradero.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.EditText;

import com.bradero.alarm.PrefsHelper;
import com.bradero.utils.debug.ListLocationsActivity;

import org.acra.ACRA;
import org.acra.ACRAConstants;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: the diagnostic location log, sent from the settings screen as an ACRA report with custom
 * fields. The test stands in for ACRA's backend with a report sender that keeps the reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private final BlockingQueue<CrashReportData> reports = new LinkedBlockingQueue<CrashReportData>();

    @Before
    public void collectReports() {
        ACRA.getErrorReporter().setReportSender(new ReportSender() {
            @Override
            public void send(CrashReportData report) {
                reports.add(report);
            }
        });
        // ACRA's Build collector reads every public field of Build as a constant, and trips over
        // the instance field Robolectric adds to it; the app's report fields otherwise stay
        List<ReportField> fields = new ArrayList<ReportField>(Arrays.asList(ACRA.getConfig().customReportContent().length > 0
                ? ACRA.getConfig().customReportContent() : ACRAConstants.DEFAULT_REPORT_FIELDS));
        fields.remove(ReportField.BUILD);
        ACRA.getConfig().setCustomReportContent(fields.toArray(new ReportField[0]));
        // one location logged an hour ago, one three days ago ("millis;value;extra")
        SharedPreferences.Editor editor = App.getPrefs().edit();
        PrefsHelper.putStringSet(editor, "list_locations", new HashSet<String>(Arrays.asList(
                DateTime.now().minusHours(1).getMillis() + ";Office;wifi",
                DateTime.now().minusDays(3).getMillis() + ";Beach;gps")));
        editor.commit();
    }

    @Test
    public void sendLocationLogReportsRecentLogAndComment() throws Exception {
        sendLog("Reminder came late");

        CrashReportData report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull("no report sent", report);
        String custom = report.getProperty(ReportField.CUSTOM_DATA);
        assertTrue(custom, custom.contains("user_message = Reminder came late"));
        assertTrue(custom, custom.contains("| wifi | Office"));
        assertFalse(custom, custom.contains("Beach"));
        // the fields go with that report only
        assertNull(ACRA.getErrorReporter().getCustomData("location_log"));
    }

    @Test
    public void secondSendWithinTenMinutesIsNotReported() throws Exception {
        sendLog("first");
        assertNotNull(reports.poll(10, TimeUnit.SECONDS));

        sendLog("second");

        assertNull(reports.poll(2, TimeUnit.SECONDS));
        assertEquals(App.getContext().getString(StringResources.alert_location_log_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationListMailsTheWholeLogAndClearsIt() {
        ActivityController<ListLocationsActivity> controller = Robolectric.buildActivity(ListLocationsActivity.class).setup();
        ListLocationsActivity screen = controller.get();
        assertEquals(2, screen.getListAdapter().getCount());

        screen.findViewById(ViewIds.SendButton).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("| wifi | Office") && text.contains("| gps | Beach"));

        screen.findViewById(ViewIds.ClearButton).performClick();
        assertEquals(0, screen.getListAdapter().getCount());
        assertTrue(PrefsHelper.getStringSet(App.getPrefs(), "list_locations", null).isEmpty());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the settings, taps "send location log", types the comment and confirms.
     */
    private static void sendLog(String comment) {
        ActivityController<TalkerPreferencesActivity> settings = Robolectric.buildActivity(TalkerPreferencesActivity.class).setup();
        Preference pref = settings.get().findPreference("send_location_log");
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(comment);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settings.pause().stop().destroy();
    }
}
