package com.bradero.services.location;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcel;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;

import com.bradero.HostDriver;
import com.bradero.database.GooglePlacesDb;
import com.bradero.database.PlacesDb;
import com.bradero.main.App;
import com.bradero.main.ViewIds;
import com.bradero.model.GeoPoint;
import com.bradero.model.PlaceType;
import com.bradero.model.Rule;
import com.bradero.model.alert.AlertType;
import com.bradero.model.conditions.ConditionTimeInterval;
import com.bradero.model.flowmanager.FlowData;
import com.bradero.model.flowmanager.FlowDestination;
import com.bradero.model.places.AddressPlaceIdentifiers;
import com.bradero.model.places.PlaceIdentifier;
import com.bradero.model.places.PlaceIdentifierType;
import com.bradero.receivers.BootReceiver;
import com.bradero.ui.places.AddEditPlaceActivity;
import com.bradero.ui.places.ManagePlacesActivity;
import com.bradero.ui.widgets.LocationAutoCompleteEditText;

import local.server.DataServer;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Places: the location reminder and managing places, with geocoding and Places
 * answers served by local.server.DataServer on 127.0.0.1 from src/test/resources/dataserver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationJobsTest.GeocoderWithoutResults.class)
public class LocationJobsTest {

    /** The served geocoding answer's address (the served pharmacy is about 20 m from it). */
    private static final GeoPoint BAKER_STREET = new GeoPoint(51.5237629, -0.1584743);
    private static final String BAKER_STREET_TEXT = "221B Baker Street, London NW1 6XE, UK";

    private Application app;
    private DataServer server;
    private final HostDriver.Services host = new HostDriver.Services(true);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new DataServer(new File(getClass().getResource("/dataserver").toURI()));
        server.start();
        System.setProperty("com.bradero.geocode.baseUrl", server.getBaseUrl() + "geocode/");
        System.setProperty("org.gmarz.googleplaces.baseUrl", server.getBaseUrl() + "place/");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() throws Exception {
        host.destroy();
        server.stop();
        System.clearProperty("com.bradero.geocode.baseUrl");
        System.clearProperty("org.gmarz.googleplaces.baseUrl");
    }

    // a location fix at a saved place makes its reminder run now
    @Test
    public void fixAtSavedPlaceRunsTheReminderNow() throws Exception {
        new PlacesDb().savePlace(new Place("Baker Street", PlaceType.PLACE_TYPE_USER_DEFINED,
                PlaceGroup.PLACE_USER_SAVED_ADDRESS, AddressPlaceIdentifiers.createForAddress(BAKER_STREET_TEXT, BAKER_STREET)),
                App.getRuleManager().getWritableDatabase());
        Rule rule = HostDriver.reminderAt(new PlacesDb().searchPlaces("Baker").get(0), "Buy stamps");
        host.addRule(rule);
        long before = System.currentTimeMillis();

        HostDriver.fix(BAKER_STREET);
        host.fireAlarm("start_check_state_service");
        host.drive(() -> !runNow(before).isEmpty());

        List<ShadowAlarmManager.ScheduledAlarm> runs = runNow(before);
        assertEquals(1, runs.size());
        assertEquals(1, shadowOf(runs.get(0).operation).getSavedIntent().getIntExtra("n_actions", 0));
    }

    // joining the place's Wi-Fi runs its reminders whose conditions hold (not one for two hours on)
    @Test
    public void wifiReminderRunsWithinItsTimeWindowOnly() throws Exception {
        PlaceIdentifier wifi = new PlaceIdentifier(PlaceIdentifierType.WIFI);
        wifi.setName("Office-5G");
        new PlacesDb().savePlace(new Place("Office", PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                new ArrayList<>(Arrays.asList(wifi))), App.getRuleManager().getWritableDatabase());
        Place office = new PlacesDb().searchPlaces("Office").get(0);
        Rule later = HostDriver.reminderAt(office, "Water the plants");
        ConditionTimeInterval window = new ConditionTimeInterval();
        window.setInterval(DateTime.now().plusHours(2), DateTime.now().plusHours(3));
        later.addCondition(window);
        host.addRule(later);
        host.addRule(HostDriver.reminderAt(office, "Buy milk"));

        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // the speech engine lives as long as the process: an earlier test's is shut down as a voice data install does
        app.sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED).setClass(app, BootReceiver.class));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Office-5G");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        host.drive(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && !shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().isEmpty());

        assertEquals(Arrays.asList("Buy milk. "), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList());
    }

    // a saved place is found by the start of its name, also where the name goes on with an accented letter
    @Test
    public void savedPlaceIsFoundByTheStartOfItsAccentedName() {
        new PlacesDb().savePlace(new Place("Caf\u00e9 Nero", PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                new ArrayList<PlaceIdentifier>()), App.getRuleManager().getWritableDatabase());

        List<Place> found = new PlacesDb().searchPlaces("Caf");
        assertEquals(1, found.size());
        assertEquals("Caf\u00e9 Nero", found.get(0).getName());
    }

    // a flow parcelled from one service to the next keeps each rule's alert options
    @Test
    public void flowParcelledKeepsTheRulesAlertOptions() {
        Rule rule = HostDriver.reminderAt(new Place("Baker Street", PlaceType.PLACE_TYPE_USER_DEFINED, PlaceGroup.PLACE_USER_SAVED_ADDRESS,
                AddressPlaceIdentifiers.createForAddress(BAKER_STREET_TEXT, BAKER_STREET)), "Buy stamps");
        rule.setAlertOptions(EnumSet.of(AlertType.ALERT_OPTION_VIBRATE));
        Parcel parcel = Parcel.obtain();
        new FlowData(Arrays.asList(rule), FlowDestination.NONE, FlowDestination.PLACE_UPDATE, new Bundle()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertEquals(EnumSet.of(AlertType.ALERT_OPTION_VIBRATE), FlowData.CREATOR.createFromParcel(parcel).getRules().get(0).getAlertOptions());
    }

    // place-type triggers: the places served for the type, within 75 m of the fix; a later fix reuses them
    @Test
    public void placeTypeTriggerFiresWithinRangeOfAServedPlace() throws Exception {
        Rule rule = HostDriver.reminderAt(new Place("Pharmacy", PlaceType.PLACE_TYPE_PHARMACY, PlaceGroup.PLACE_ADDRESS_TYPE,
                AddressPlaceIdentifiers.createForAddress("", LocationUtils.emptyLocation())), "Pick up the prescription");
        host.addRule(rule);
        long before = System.currentTimeMillis();

        // 150 m north of the served pharmacy: fetched and stored, out of range
        HostDriver.fix(new GeoPoint(51.52495, -0.1586));
        host.fireAlarm("start_check_state_service");
        host.drive(() -> new GooglePlacesDb().findPlacesByType("pharmacy", new GeoPoint(51.52495, -0.1586)).size() == 1);
        host.settle();
        assertEquals(0, runNow(before).size());
        assertEquals(1, new GooglePlacesDb().findPlacesByType("pharmacy", new GeoPoint(51.52495, -0.1586)).size());

        // 20 m from it, with the Places service gone: the places already fetched are used
        server.stop();
        HostDriver.fix(BAKER_STREET);
        host.fireAlarm("start_check_state_service");
        host.drive(() -> !runNow(before).isEmpty());

        List<ShadowAlarmManager.ScheduledAlarm> runs = runNow(before);
        assertEquals(1, runs.size());
        // the reminder's message, and where the user is with the nearby places
        assertEquals(2, shadowOf(runs.get(0).operation).getSavedIntent().getIntExtra("n_actions", 0));
    }

    // Places > add: a name and an address picked from the served geocoding answer are saved and listed
    @Test
    public void placeAddedWithAnAddressIsSavedAndListed() throws Exception {
        ActivityController<ManagePlacesActivity> manage = Robolectric.buildActivity(ManagePlacesActivity.class).setup();
        Menu menu = new MenuBuilder(manage.get());
        manage.get().onCreateOptionsMenu(menu);
        manage.get().onOptionsItemSelected(menu.findItem(ViewIds.menu_add_place));
        Intent add = shadowOf(manage.get()).getNextStartedActivityForResult().intent;
        ActivityController<AddEditPlaceActivity> edit = Robolectric.buildActivity(AddEditPlaceActivity.class, add).setup();

        ((EditText) edit.get().findViewById(ViewIds.editTextInput)).setText("Sherlock");
        edit.get().findViewById(ViewIds.add_address).performClick();
        host.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        final LocationAutoCompleteEditText address = (LocationAutoCompleteEditText) dialog.findViewById(ViewIds.address_autocomplete);
        address.setText("221B Baker Street");
        host.drive(() -> address.getAdapter().getCount() > 0);
        address.getOnItemClickListener().onItemClick(null, null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        edit.get().findViewById(ViewIds.save_button).performClick();
        shadowOf(manage.get()).receiveResult(add, shadowOf(edit.get()).getResultCode(), shadowOf(edit.get()).getResultIntent());
        final ListView list = (ListView) manage.get().findViewById(ViewIds.list);
        host.drive(() -> listed(list).contains("Sherlock"));

        assertTrue(listed(list).toString(), listed(list).contains("Sherlock"));
        Place saved = new PlacesDb().searchPlaces("Sherlock").get(0);
        assertEquals(1, saved.getIdentifiers().size());
        assertEquals(BAKER_STREET_TEXT, saved.getIdentifiers().get(0).getAddress().getDisplayText());
        assertEquals(BAKER_STREET, saved.getIdentifiers().get(0).getAddress().getLocation());
        edit.destroy();
        manage.pause().stop().destroy();
    }

    // on a device without a geocoding backend the address search asks the web geocoding service
    @Test
    @Config(shadows = GeocoderWithoutBackend.class)
    public void addressSearchWithoutAGeocoderBackendAsksTheWebService() {
        Cursor found = new LocationSearch(app).placeFilter().runQuery("221B Baker Street");

        assertTrue(found.moveToFirst());
        assertEquals(BAKER_STREET_TEXT, found.getString(1));
    }

    /**
     * The device's geocoder finds nothing, so the address search asks the web geocoding service.
     * (Robolectric's own Geocoder shadow leaves the blocking search of API 33+ unanswered: it
     * times out with an IOException.)
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutResults {
        @Implementation
        protected List<android.location.Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<>();
        }
    }

    /** The device's geocoder has no backend: its search fails, as on Android without one. */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutBackend {
        @Implementation
        protected List<android.location.Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /** The titles of the list's rows. */
    private static List<String> listed(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(ViewIds.text_title)).getText().toString());
        }
        return titles;
    }

    /** The alarms that run a rule, set to go off at once (not later than a minute after since). */
    private List<ShadowAlarmManager.ScheduledAlarm> runNow(long since) {
        List<ShadowAlarmManager.ScheduledAlarm> runs = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getAction().startsWith("RUN_RULE_ID_")
                    && alarm.triggerAtTime <= since + 60 * 1000) {
                runs.add(alarm);
            }
        }
        return runs;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }
}
