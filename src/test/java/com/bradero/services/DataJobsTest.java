package com.bradero.services;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.util.Pair;

import com.bradero.HostDriver;
import com.bradero.database.WeatherForecastDb;
import com.bradero.main.App;
import com.bradero.model.Action;
import com.bradero.model.Condition;
import com.bradero.model.GeoPoint;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionNews;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.alert.AlertType;
import com.bradero.model.triggers.IntervalType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerTime;
import com.bradero.model.weather.Data;
import com.bradero.model.weather.WeatherForecast;
import com.bradero.model.weather.WeatherInfo;
import com.bradero.receivers.BootReceiver;
import com.bradero.receivers.ConnectivityChangedReceiver;
import com.bradero.services.location.LocationUtils;

import com.google.gson.Gson;

import local.server.DataServer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Weather and news: the data fetcher, a weather rule and a news rule,
 * fed by local.server.DataServer on 127.0.0.1 with the files under src/test/resources/dataserver.
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {

    /** The served forecast's place, and a time one hour after its "currently" (2024-03-01 08:00 UTC). */
    private static final GeoPoint HOME = new GeoPoint(51.5, -0.12);
    private static final long FORECAST_NOW = 1709283600000L;

    private Application app;
    private DataServer server;
    private final HostDriver.Services host = new HostDriver.Services(true);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new DataServer(new File(getClass().getResource("/dataserver").toURI()));
        server.start();
        System.setProperty("com.bradero.forecast.baseUrl", server.getBaseUrl() + "forecast/");
        DateTimeUtils.setCurrentMillisFixed(FORECAST_NOW);
        // the weather is asked for the home address typed in the settings
        App.getPrefs().edit().putString("userWeatherAddress", "London").commit();
        LocationUtils.saveHomeLocation(App.getPrefs(), HOME);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    }

    @After
    public void tearDown() throws Exception {
        // the speech engine lives as long as the process: shut it down as a new voice data install does
        app.sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED).setClass(app, BootReceiver.class));
        host.settle();
        host.destroy();
        server.stop();
        System.clearProperty("com.bradero.forecast.baseUrl");
        DateTimeUtils.setCurrentMillisSystem();
    }

    // the 12-hourly alarm starts the fetcher, which stores the served forecast
    @Test
    public void dataFetcherStoresTheServedForecast() throws Exception {
        host.addRule(weatherRule());
        List<Intent> inserted = listenFor("com.bradero.ACTION_DATA_INSERTED");

        host.fireAlarm("start_data_fetcher");
        host.drive(() -> !inserted.isEmpty());

        assertEquals(1, inserted.size());
        assertEquals(Arrays.asList("Drizzle", "si"), row("select summary, unit from weather"));
        assertEquals(Arrays.asList("Light rain in the afternoon.", "4.2", "11.6"),
                row("select summary, temp_min, temp_max from weather_daily where id_day = 1"));
        assertEquals(Arrays.asList("2"), row("select count(*) from weather_hourly"));
    }

    // offline, the fetcher waits for the network instead
    @Test
    public void dataFetcherOfflineWaitsForConnectivity() throws Exception {
        host.addRule(weatherRule());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        host.fireAlarm("start_data_fetcher");
        PackageManager pm = app.getPackageManager();
        host.drive(() -> pm.getComponentEnabledSetting(new ComponentName(app, DataFetcherService.class))
                == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
        host.settle();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, ConnectivityChangedReceiver.class)));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(app, DataFetcherService.class)));
        assertEquals(Arrays.asList("0"), row("select count(*) from weather"));
    }

    // at its time, a weather rule speaks the stored forecast
    @Test
    public void weatherRuleSpeaksTheStoredForecast() throws Exception {
        storeServedForecast();
        Rule rule = weatherRule();
        host.addRule(rule);

        host.fireAlarm("RUN_RULE_ID_" + rule.getId());
        host.drive(() -> spoken().contains("temperature"));

        // now: the latest hourly reading; then the day's summary and its rounded min and max
        String speech = spoken().trim();
        assertTrue(speech, speech.startsWith("Right now Drizzle. Temperature of 7 degrees. "));
        assertTrue(speech, speech.endsWith(": light rain in the afternoon. temperatures between 4 and 12 degrees."));
    }

    // at its time, a news rule fetches the served feed and speaks its newest headline
    @Test
    public void newsRuleSpeaksTheServedHeadline() throws Exception {
        long feedId = newsRuleRunOn("World", "world.xml");

        assertEquals("News from World: Harbour bridge reopens after repairs.", spoken().trim());
        assertEquals(Arrays.asList("2"), row("select count(*) from feed_item where id_feed = " + feedId));
    }

    // an item without a publication date is passed over, and the dated ones are still stored and spoken
    @Test
    public void newsRuleSpeaksTheDatedHeadlineOfAFeedWithAnUndatedItem() throws Exception {
        long feedId = newsRuleRunOn("Local", "undated.xml");

        assertEquals("News from Local: Ferry timetable changes next week.", spoken().trim());
        assertEquals(Arrays.asList("1"), row("select count(*) from feed_item where id_feed = " + feedId));
    }

    /** A news rule on the served feed file runs at its time until it speaks; returns the feed's id. */
    private long newsRuleRunOn(String title, String file) throws Exception {
        String feedUri = server.getBaseUrl() + "news/" + file;
        ContentValues feed = new ContentValues();
        feed.put("feed_title", title);
        feed.put("feed_uri", feedUri);
        long feedId = App.getRuleManager().getWritableDatabase().insert("feed", null, feed);
        ActionNews news = new ActionNews();
        news.setFeed((int) feedId, title, feedUri);
        Rule rule = ruleAt(news);
        host.addRule(rule);

        host.fireAlarm("RUN_RULE_ID_" + rule.getId());
        host.drive(() -> spoken().contains("News from"));
        return feedId;
    }

    // the forecast as shown: readings rounded, with the suffixes of the stored unit; summaries by language
    @Test
    public void weatherInfoShowsStoredReadingsInTheirUnitsAndLanguage() throws Exception {
        storeServedForecast();

        WeatherInfo si = storedWeatherInfo();
        assertEquals(Arrays.asList("7\u00B0", "4\u00B0", "12\u00B0", "5 m/s", "SW", "9 km", "88%", "97%", "100%"),
                Arrays.asList(si.getTemperature(), si.getTempMin(), si.getTempMax(), si.getWindSpeed(), si.getWindDirection(),
                        si.getVisibility(), si.getHumidity(), si.getCloudCover(), si.getChanceOfRain()));
        assertEquals(Arrays.asList("Drizzle", "Light rain in the afternoon.", "chuva", "chuva"),
                Arrays.asList(si.getSummary("en"), si.getDaySummary("en"), si.getSummary("pt"), si.getDaySummary("pt")));
        assertEquals(new DateTime(1709275260000L), si.getSunriseTime());

        App.getRuleManager().getWritableDatabase().execSQL("update weather set unit = ?", new Object[]{"us"});
        WeatherInfo us = storedWeatherInfo();
        assertEquals(Arrays.asList("5 mi/h", "9 mi"), Arrays.asList(us.getWindSpeed(), us.getVisibility()));
    }

    /** The stored forecast for HOME now, as the weather action builds it. */
    private static WeatherInfo storedWeatherInfo() {
        WeatherForecastDb db = new WeatherForecastDb();
        Pair<Long, Data> day = db.getWeatherForLocation(HOME.latitude, HOME.longitude, DateTime.now());
        return new WeatherInfo(day.first, db.getLatestHourlyBefore(day.first, DateTime.now()), day.second, HOME.toLocation());
    }

    /** What the TextToSpeech engine was handed, joined. */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? "" : String.join(" ", shadowOf(tts).getSpokenTextList());
    }

    /** Stores the served forecast file through the app's own model and writer, as the data fetcher does. */
    private void storeServedForecast() throws Exception {
        File file = new File(getClass().getResource("/dataserver/forecast/YOUR_FORECAST_API_KEY/51.5,-0.12").toURI());
        WeatherForecast forecast = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), "UTF-8"), WeatherForecast.class);
        final boolean[] saved = {false};
        new WeatherForecastDb().saveForecast(forecast, () -> saved[0] = true);
        host.drive(() -> saved[0]);
    }

    /** Weather rule: its forecast action. */
    private Rule weatherRule() {
        return ruleAt(new ActionWeatherForecast());
    }

    /** A rule with this action, spoken at a fixed time one hour ahead, every day. */
    private Rule ruleAt(Action action) {
        List<Action> actions = new ArrayList<>();
        actions.add(action);
        List<Trigger> triggers = new ArrayList<>();
        triggers.add(new TriggerTime(new DateTime(FORECAST_NOW).plusHours(1), 0, IntervalType.EVERY_DAY));
        Rule rule = new Rule(actions, new ArrayList<Condition>(), triggers);
        rule.setAlertOptions(EnumSet.of(AlertType.ALERT_OPTION_SPEAK));
        return rule;
    }

    private List<Intent> listenFor(String action) {
        final List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /** One row of talker.db as strings. */
    private static List<String> row(String sql) {
        Cursor c = App.getRuleManager().getReadableDatabase().rawQuery(sql, null);
        try {
            assertTrue("no row for " + sql, c.moveToFirst());
            List<String> values = new ArrayList<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                values.add(c.getString(i));
            }
            return values;
        } finally {
            c.close();
        }
    }
}
