package com.bradero.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradero.main.App;
import com.bradero.main.ArrayIds;
import com.bradero.main.LogType;

import java.util.HashSet;
import java.util.Set;

/**
 * Schema steps for RulesDatabaseHelper.onUpgrade, and the rules_triggers table onCreate shares.
 * The layouts of versions 1 to 3 are not kept here, so each step adds only what the database
 * lacks, checked against sqlite_master and PRAGMA table_info. Whatever version a database starts
 * from, the whole chain leaves the tables and columns onCreate builds, and stored rows stay.
 */
class DatabaseUpgrade {

    private static final String[] PARAM_COLUMNS = {
            "param_int_1 INTEGER NULL", "param_int_2 INTEGER NULL", "param_int_3 INTEGER NULL",
            "param_int_4 INTEGER NULL", "param_int_5 INTEGER NULL", "param_str_1 TEXT NULL",
            "param_str_2 TEXT NULL", "param_str_3 TEXT NULL", "param_str_4 TEXT NULL", "param_str_5 TEXT NULL"};

    // Shared by rules_conditions and rules_triggers, after id_rule and the type id.
    private static final String[] SCHEDULE_COLUMNS = {
            "interval INTEGER NULL", "interval_type INTEGER NULL", "date_to_run INTEGER NULL",
            "alarm_type INTEGER NULL", "is_repeating INTEGER NULL", "weekdays INTEGER NULL",
            "id_alarm INTEGER NULL", "headset_type INTEGER NULL", "headset_onoff INTEGER NULL"};

    private static final String[] ACTION_COLUMNS = {
            "custom_text TEXT", "uri_news TEXT", "id_news INTEGER", "action_order INTEGER"};

    private static final String[] RULE_COLUMNS = {
            "date_creation INTEGER", "active INTEGER", "desc_actions TEXT", "desc_conditions TEXT",
            "id_main_action INTEGER", "delete_after_run INTEGER", "id_quick_rule_type INTEGER", "id_task INTEGER"};

    private static final String[] RULE_TRIGGER_COLUMNS = {
            "id_trigger INTEGER", "desc_triggers TEXT NULL", "alert_options INTEGER"};

    /**
     * Same layout as rules_conditions, with id_trigger holding the trigger type.
     */
    static void createRulesTriggersTable(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE rules_triggers (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_rule INTEGER NOT NULL, id_trigger INTEGER NOT NULL, " +
                "interval INTEGER NULL, interval_type INTEGER NULL, " +
                "date_to_run INTEGER NULL, alarm_type INTEGER NULL, is_repeating INTEGER NULL, weekdays INTEGER NULL, id_alarm INTEGER NULL, " +
                "headset_type INTEGER NULL, headset_onoff INTEGER NULL, " +
                "param_int_1 INTEGER NULL, param_int_2 INTEGER NULL, param_int_3 INTEGER NULL, " +
                "param_int_4 INTEGER NULL, param_int_5 INTEGER NULL, param_str_1 TEXT NULL, param_str_2 TEXT NULL, param_str_3 TEXT NULL, " +
                "param_str_4 TEXT NULL, param_str_5 TEXT NULL, " +
                "FOREIGN KEY(id_rule) REFERENCES rules(id_rule));");
    }

    /**
     * Version 1: the action and condition columns that came after the first layout.
     */
    static void upgradeFromVersion1(SQLiteDatabase db, RulesDatabaseHelper helper) {

        addMissingColumns(db, "rules_actions", ACTION_COLUMNS, PARAM_COLUMNS);
        addMissingColumns(db, "rules_conditions", SCHEDULE_COLUMNS, PARAM_COLUMNS);
    }

    /**
     * Version 2: the rule columns that came after the first layout.
     */
    static void upgradeFromVersion22(SQLiteDatabase db, RulesDatabaseHelper helper) {

        addMissingColumns(db, "rules", RULE_COLUMNS);
    }

    /**
     * Version 3, first step: the tables that came later, each new one with the default rows
     * onCreate gives it.
     */
    static void upgradeFromVersion3Step12(SQLiteDatabase db) {

        if (!tableExists(db, "rules_triggers"))
            createRulesTriggersTable(db);

        // The table and predefined rows onCreate gives.
        if (!tableExists(db, "reminders")) {
            db.execSQL("CREATE TABLE reminders( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, desc_reminder TEXT(200) NOT NULL, " +
                    "desc_reminder_lowercase TEXT(200) NOT NULL, UNIQUE(desc_reminder_lowercase) ON CONFLICT IGNORE);");

            for (String reminder : App.getContext().getResources().getStringArray(ArrayIds.reminder_predefined))
                db.execSQL("INSERT INTO reminders (desc_reminder, desc_reminder_lowercase) "
                        + " VALUES (?, ?);", new String[]{reminder, reminder.toLowerCase()});
        }

        if (!tableExists(db, "weather"))
            db.execSQL(WeatherForecastDb.createWeatherTable());
        if (!tableExists(db, "weather_daily"))
            db.execSQL(WeatherForecastDb.createWeatherDailyTable());
        if (!tableExists(db, "weather_hourly"))
            db.execSQL(WeatherForecastDb.createWeatherHourlyTable());

        if (!tableExists(db, "feed")) {
            db.execSQL(FeedDatabase.createFeedTable());
            FeedDatabase.insertDefaultFeeds(db);
        }
        if (!tableExists(db, "feed_item"))
            db.execSQL(FeedDatabase.createFeedItemTable());

        // The default places write to both place tables.
        if (!tableExists(db, "place_identifier"))
            db.execSQL(PlacesDb.placeIdentifierTableSql());
        if (!tableExists(db, "place")) {
            db.execSQL(PlacesDb.placeTableSql());
            new PlacesDb().insertDefaultPlaces(db);
        }

        if (!tableExists(db, "user_location"))
            db.execSQL(GooglePlacesDb.userLocationTableSql());
        if (!tableExists(db, "google_place"))
            db.execSQL(GooglePlacesDb.googlePlaceTableSql());
    }

    /**
     * Version 3, last step: the rule columns that describe triggers and alerts, and any
     * rules_triggers column an older copy of that table lacks.
     */
    static void upgradeFromVersion3Step22(SQLiteDatabase db, RulesDatabaseHelper helper) {

        addMissingColumns(db, "rules", RULE_TRIGGER_COLUMNS);
        addMissingColumns(db, "rules_triggers", SCHEDULE_COLUMNS, PARAM_COLUMNS);
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {

        Cursor cursor = db.rawQuery("select 1 from sqlite_master where type = 'table' and name = ?", new String[]{table});

        boolean exists = cursor.moveToFirst();

        cursor.close();

        return exists;
    }

    /**
     * Each definition is "name TYPE ..."; the ones whose name the table lacks are added. table and
     * the definitions are this class's constants, never input.
     */
    private static void addMissingColumns(SQLiteDatabase db, String table, String[]... definitions) {

        Set<String> existing = new HashSet<>();

        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);

        // Column 1 of table_info is the column name.
        while (cursor.moveToNext())
            existing.add(cursor.getString(1));

        cursor.close();

        for (String[] group : definitions) {
            for (String definition : group) {
                String name = definition.substring(0, definition.indexOf(' '));

                if (!existing.contains(name)) {
                    App.log("DatabaseHandler - adding column " + name + " to " + table, LogType.LOG_TYPE_I);
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + definition);
                }
            }
        }
    }
}
