/*
 * Tests the diagnostic location log on two screens. One test runs the host services through two
 * location fixes, then sends the log from the settings screen and checks the mail it starts. The
 * other lists, mails and clears the log on the debug list screen. Both start from the same two
 * stored entries, which the @Before method writes into the app's preferences. The sendLog helper
 * drives the settings dialog as a user would and closes its activity again, so each call builds a
 * fresh settings screen.
 */
package com.bradero.main;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.EditText;

import com.bradero.HostDriver;
import com.bradero.alarm.PrefsHelper;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.Rule;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.services.location.Place;
import com.bradero.services.location.PlaceGroup;
import com.bradero.utils.debug.ListLocationsActivity;
import com.bradero.utils.debug.LocationLog;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The diagnostic location log, written at each location fix and sent from the settings
 * screen as an ACRA report, which ACRA mails to the support address through the mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Runs before each test, so every test starts with exactly these two entries. The Beach entry
     * is older than two days and the Office entry is recent, which the first test relies on to
     * check that old entries are dropped.
     */
    @Before
    public void logLocations() {
        // one location logged an hour ago, one three days ago ("millis;value;extra")
        SharedPreferences.Editor editor = App.getPrefs().edit();
        // Stored as a string set, so the entries have no order. Each starts with epoch millis
        // taken from DateTime.now(), which puts the three-day-old entry outside a two-day window
        // and the one-hour-old entry inside it.
        PrefsHelper.putStringSet(editor, "list_locations", new HashSet<String>(Arrays.asList(
                DateTime.now().minusHours(1).getMillis() + ";Office;wifi",
                DateTime.now().minusDays(3).getMillis() + ";Beach;gps")));
        // commit() writes synchronously and returns only when the write is done, so the entries
        // are stored before the test body runs.
        editor.commit();
    }

    // after fixes at two places, the log with the active alarms and the comment is mailed once
    @Test
    public void sendLocationLogMailsFixesAlarmsAndCommentOnce() throws Exception {
        // Both location permissions are granted on the application's shadow before any service
        // starts, so the fixes below run with location access.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HostDriver.Services host = new HostDriver.Services(false);
        // The alarm rings eight hours ahead, so it is still active when the log is sent and its id
        // must appear among the mailed rules.
        Rule alarm = HostDriver.alarm(DateTime.now().plusHours(8), "Wake up");
        host.addRule(alarm);
        // A place reminder added beside the alarm, so the send has more than one rule to list;
        // only the alarm's id is checked below.
        host.addRule(HostDriver.reminderAt(new Place("Bakery", PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_PUBLIC_ADDRESS,
                AddressPlaceIdentifiers.createForAddress("1 Bread Street", new GeoPoint(51.5, -0.1))), "Buy bread"));
        // Each pass waits until the newest log entry holds that fix's coordinates before taking
        // the next fix, so the two entries are written one after the other.
        for (final GeoPoint where : new GeoPoint[]{new GeoPoint(51.52, -0.158), new GeoPoint(51.53, -0.17)}) {
            HostDriver.fix(where);
            // The fix is set first and the alarm is fired after it, so the check the alarm starts
            // runs with this fix in place.
            host.fireAlarm("start_check_state_service");
            // The check builds the text as latitude + "," + longitude from the doubles. For
            // example, 51.52 and -0.158 give "51.52,-0.158", which must match how the log writes a
            // fix.
            host.drive(() -> LocationLog.getLog().first.toString().contains(where.latitude + "," + where.longitude));
        }
        host.destroy();
        // a fix drops the entries older than the two days a send holds
        assertFalse(PrefsHelper.getStringSet(App.getPrefs(), "list_locations", null).toString().contains("Beach"));

        sendLog("The bakery reminder came late");
        // A one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes each intent it returns, so the captured value is kept rather than fetched again.
        final Intent[] mail = new Intent[1];
        HostDriver.until(() -> (mail[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, mail[0].getAction());
        // The recipient is compared with the address in the app config, so the check holds for
        // whatever address the build sets.
        assertEquals(App.getConfig().getSupportEmail(), mail[0].getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail[0].getStringExtra(Intent.EXTRA_TEXT);
        // Both fixes are expected with the same "gps 10.0" part, followed by the coordinates
        // written as in the loop above.
        assertTrue(text, text.contains("| gps 10.0 | 51.52,-0.158") && text.contains("| gps 10.0 | 51.53,-0.17"));
        // The rule is matched by its "Rule[ id=<id>," prefix. The trailing comma keeps an id of 1
        // from matching a rule with id 12. The typed comment follows the "user_message = " label.
        assertTrue(text, text.contains("Rule[ id=" + alarm.getId() + ",") && text.contains("user_message = The bakery reminder came late"));

        // a second send within ten minutes sends nothing
        sendLog("again");
        // The sleep gives the second send time to start an activity if it were going to; a null
        // read taken at once would prove nothing.
        Thread.sleep(2000);
        // The first send's mail was already taken off the queue by the poll above, so any intent
        // found here would come from the second send.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void locationListMailsTheWholeLogAndClearsIt() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // list is filled from the stored log before it is read.
        ActivityController<ListLocationsActivity> controller = Robolectric.buildActivity(ListLocationsActivity.class).setup();
        ListLocationsActivity screen = controller.get();
        // One row for each entry the @Before method stored. The three-day-old entry is still shown
        // because no fix runs in this test to drop it.
        assertEquals(2, screen.getListAdapter().getCount());

        screen.findViewById(ViewIds.SendButton).performClick();
        // This screen starts a chooser, so the mail is the chooser's EXTRA_INTENT. The settings
        // send instead starts the ACTION_SEND intent itself.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Compared with a literal here, while the first test reads the recipient from the config.
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Entries appear as "| extra | value", the reverse of their stored "millis;value;extra"
        // order. For example, "...;Office;wifi" shows as "| wifi | Office".
        assertTrue(text, text.contains("| wifi | Office") && text.contains("| gps | Beach"));

        // Clear must empty both the adapter and the stored set. The set is read with a null
        // default, so isEmpty() would throw if the key were removed rather than emptied.
        screen.findViewById(ViewIds.ClearButton).performClick();
        assertEquals(0, screen.getListAdapter().getCount());
        assertTrue(PrefsHelper.getStringSet(App.getPrefs(), "list_locations", null).isEmpty());
        controller.pause().stop().destroy();
    }

    /**
     * Opens the settings, taps "send location log", types the comment and confirms.
     */
    private static void sendLog(String comment) {
        // A new settings activity on each call; setup() brings it to resumed so findPreference can
        // find the preference.
        ActivityController<TalkerPreferencesActivity> settings = Robolectric.buildActivity(TalkerPreferencesActivity.class).setup();
        Preference pref = settings.get().findPreference("send_location_log");
        // The click listener is called directly rather than clicking the row, so the preference
        // list need not be laid out.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        // getLatestDialog returns the last dialog shown in the process, which here is the one the
        // click just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(comment);
        // The positive button starts the send. Idling the main looper then runs what the send
        // posted before the activity is torn down.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        settings.pause().stop().destroy();
    }
}
