/*
 * Creates and upgrades the talker.db SQLite database, and reads and writes rules together with
 * their actions, conditions and triggers. Reads select the columns from getRuleColumns, which
 * readRules consumes by position. For each rule row, readRules then runs one query per child
 * table, so a list of n rules costs 3n+1 queries. Writes wrap each change in a transaction, and
 * deleteRule removes child rows before the parent. Most methods reach the database through
 * App.getRuleManager() rather than through this instance. The Async methods pass their arguments
 * to task classes through App.executeTask, and searchReminders backs the FilterQueryProvider.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.FilterQueryProvider;

import com.bradero.main.App;
import com.bradero.main.ArrayIds;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.Condition;
import com.bradero.model.ConditionType;
import com.bradero.model.QuickRule;
import com.bradero.model.QuickRuleType;
import com.bradero.model.Rule;
import com.bradero.model.alert.AlertType;
import com.bradero.model.tasks.Task;
import com.bradero.model.tasks.TaskType;
import com.bradero.model.triggers.Trigger;
import com.bradero.model.triggers.TriggerType;
import com.bradero.utils.SpeechTextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class RulesDatabaseHelper extends SQLiteOpenHelper {

    public RulesDatabaseHelper(Context context)
    {
        // Schema version 4. Raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version as oldVersion.
        super(context, "talker.db", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Builds the whole current schema and its seed rows in one transaction.
        // setTransactionSuccessful is reached only when every step before it succeeds; otherwise
        // endTransaction in finally rolls back, so no partial schema remains.
        try {

            db.beginTransaction();

            // The desc_* columns hold text written by toContentValues, but readRules never reads
            // them back, because getRuleColumns leaves them out.
            db.execSQL("CREATE TABLE rules (id_rule INTEGER PRIMARY KEY AUTOINCREMENT, date_creation INTEGER, active INTEGER, desc_actions TEXT," +
                    "desc_conditions TEXT, id_main_action INTEGER, delete_after_run INTEGER, id_quick_rule_type INTEGER, id_task INTEGER, " +
                    "id_trigger INTEGER, desc_triggers TEXT NULL, alert_options INTEGER); ");

            // Five nullable int slots and five nullable text slots follow; getActionColumns
            // selects all of them, in order, after custom_text.
            db.execSQL("CREATE TABLE rules_actions (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_rule INTEGER, id_action INTEGER, " +
                    "custom_text TEXT, uri_news TEXT, id_news INTEGER, action_order INTEGER, param_int_1 INTEGER NULL, " +
                    "param_int_2 INTEGER NULL, param_int_3 INTEGER NULL, param_int_4 INTEGER NULL, param_int_5 INTEGER NULL, " +
                    "param_str_1 TEXT NULL, param_str_2 TEXT NULL, param_str_3 TEXT NULL, param_str_4 TEXT NULL, param_str_5 TEXT NULL,  " +
                    "FOREIGN KEY(id_rule) REFERENCES rules(id_rule));");

            // loadConditions and loadTriggers select every column after _id in this declared
            // order, so the positions their readers use depend on it.
            db.execSQL("CREATE TABLE rules_conditions (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_rule INTEGER NOT NULL, id_condition INTEGER NOT NULL, " +
                    "interval INTEGER NULL, interval_type INTEGER NULL, " +
                    "date_to_run INTEGER NULL, alarm_type INTEGER NULL, is_repeating INTEGER NULL, weekdays INTEGER NULL, id_alarm INTEGER NULL, " +
                    "headset_type INTEGER NULL, headset_onoff INTEGER NULL, " +
                    "param_int_1 INTEGER NULL, param_int_2 INTEGER NULL, param_int_3 INTEGER NULL, " +
                    "param_int_4 INTEGER NULL, param_int_5 INTEGER NULL, param_str_1 TEXT NULL, param_str_2 TEXT NULL, param_str_3 TEXT NULL, " +
                    "param_str_4 TEXT NULL, param_str_5 TEXT NULL, " +
                    "FOREIGN KEY(id_rule) REFERENCES rules(id_rule));");

            // rules_triggers, which the upcoming and time-action queries join, is created through
            // DatabaseUpgrade rather than inline.
            DatabaseUpgrade.createRulesTriggersTable(db);

            // UNIQUE on the lowercase text with ON CONFLICT IGNORE turns a repeated insert into a
            // silent no-op, so predefined reminders that differ only in case keep just the first.
            String reminderTable = "CREATE TABLE reminders( _id INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "desc_reminder TEXT(200)  NOT NULL," +
                    "desc_reminder_lowercase TEXT(200) NOT NULL, UNIQUE(desc_reminder_lowercase) ON CONFLICT IGNORE);" +
                    "  CREATE UNIQUE INDEX [table_index] ON reminders( desc_reminder_lowercase ASC ); ";

            db.execSQL(reminderTable);

            String[] reminders = App.getContext().getResources().getStringArray(ArrayIds.reminder_predefined);

            // Each reminder is stored as written and in lowercase; the lowercase copy is the one
            // searchReminders matches and the unique constraint keys on.
            for (String reminder : reminders)
                db.execSQL("INSERT INTO reminders (desc_reminder, desc_reminder_lowercase) "
                        + " VALUES (?, ?);", new String[]{reminder, reminder.toLowerCase()});

            db.execSQL(WeatherForecastDb.createWeatherTable());
            db.execSQL(WeatherForecastDb.createWeatherDailyTable());
            db.execSQL(WeatherForecastDb.createWeatherHourlyTable());

            db.execSQL(FeedDatabase.createFeedTable());

            db.execSQL(FeedDatabase.createFeedItemTable());

            db.execSQL(PlacesDb.placeTableSql());

            db.execSQL(PlacesDb.placeIdentifierTableSql());

            db.execSQL(GooglePlacesDb.userLocationTableSql());

            db.execSQL( GooglePlacesDb.googlePlaceTableSql() );

            // Default feeds and places go in after their tables exist, inside the same
            // transaction, so they roll back with the schema on failure.
            FeedDatabase.insertDefaultFeeds(db);

            new PlacesDb().insertDefaultPlaces(db);

            db.setTransactionSuccessful();

        }
        finally
        {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The steps are cumulative: old version 1 runs four of them, 2 runs three and 3 runs two,
        // with upgradeFromVersion3Step12 always first and upgradeFromVersion3Step22 always last.
        // Any other oldVersion matches no branch and changes nothing.
        if (oldVersion == 1)
        {
            App.log("DatabaseHandler - Upgrading from version 1 of the database.", LogType.LOG_TYPE_I);
            DatabaseUpgrade.upgradeFromVersion3Step12(db);
            DatabaseUpgrade.upgradeFromVersion1(db, this);
            DatabaseUpgrade.upgradeFromVersion22(db, this);
            DatabaseUpgrade.upgradeFromVersion3Step22(db, this);
        }
        else if (oldVersion == 2)
        {
            App.log("DatabaseHandler - Upgrading from version 2 of the database.", LogType.LOG_TYPE_I);
            DatabaseUpgrade.upgradeFromVersion3Step12(db);
            DatabaseUpgrade.upgradeFromVersion22(db, this);
            DatabaseUpgrade.upgradeFromVersion3Step22(db, this);
        }
        else if (oldVersion == 3)
        {
            App.log("DatabaseHandler - Upgrading from version 3 of the database.", LogType.LOG_TYPE_I);
            DatabaseUpgrade.upgradeFromVersion3Step12(db);
            DatabaseUpgrade.upgradeFromVersion3Step22(db, this);
        }
    }

    /**
     * Expects a cursor over getRuleColumns in that order: 0 id, 1 active, 2 creation millis, 3
     * delete_after_run, 4 quick rule type, 5 task, 6 alert bitmask. The caller owns the cursor and
     * closes it. The child rows of each rule come from db.
     */
    public List<Rule> readRules(Cursor cursor, SQLiteDatabase db)
    {
        List<Rule> result = new ArrayList<>();

        while (cursor.moveToNext())
        {
            int ruleId = cursor.getInt(0);

            // The active flag is stored as 1 or 0, so the test is > 0.
            boolean isEnabled = cursor.getInt(1) > 0;

            ArrayList<Action> actions = loadActions(ruleId, db);

            ArrayList<Condition> conditions = loadConditions(ruleId, db);

            ArrayList<Trigger> triggers = loadTriggers(ruleId, db);

            Rule rule;

            // A non-null quick rule type builds a QuickRule of that type and fills in its id and
            // children afterwards. Otherwise a plain Rule receives them through its constructor.
            if (!cursor.isNull(4)) {
                rule = QuickRule.create(QuickRuleType.fromTypeId(cursor.getInt(4)));
                rule.setId(ruleId);
                rule.addActions(actions);
                rule.addConditions(conditions);
                rule.addTriggers(triggers);
            }
            else
                rule = new Rule(ruleId, actions, conditions, triggers);

            rule.setEnabled(isEnabled);
            rule.setCreatedDate(new Date(cursor.getLong(2)));
            // delete_after_run maps to the marked flag, which toContentValues writes back as 1 or
            // 0.
            rule.setMarked(cursor.getInt(3) > 0);
            rule.setAlertOptions(AlertType.fromBitmask(cursor.getInt(6)));

            // id_task is NULL when the rule had no task, because toContentValues writes it with
            // putNull, so no Task is created.
            if (!cursor.isNull(5))
                rule.setTask(Task.create(TaskType.fromId(cursor.getInt(5))));

            result.add(rule);
        }

        return result;
    }

    private List<Rule> readRules(Cursor cursor)
    {
        // Child rows are read from the rule manager's readable database, which is not necessarily
        // the database the cursor came from.
        return readRules(cursor, App.getRuleManager().getReadableDatabase());
    }

    /**
     * Returns the rule, or null when the query yields anything but exactly one row. Both zero and
     * several rows log the count and the query.
     */
    public Rule loadRule(long ruleId)
    {
        Rule rule = null;

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        String query = "select " + getRuleColumns() + " from rules as R " +
                " where R.id_rule = " + ruleId;

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> rules = readRules(cursor);

        if (rules.size() == 1)
            rule = rules.get(0);
        else
        {
            App.log("DatabaseHandler - Invalid number of rules returned: " + rules.size() + ". " +
                    "Expected 1. Rule id " + ruleId, LogType.LOG_TYPE_E);
            App.log("DatabaseHandler - Query: " + query, LogType.LOG_TYPE_D);
        }

        cursor.close();

        return rule;
    }

    public List<Rule> loadRulesByActive(SQLiteDatabase db, boolean active)
    {
        // Lists rules whose active flag is 1 or 0, oldest first. The alias R is written as
        // lowercase r in the where clause, which SQLite accepts because identifiers are
        // case-insensitive.
        String query = "select " + getRuleColumns() + " " +
                "from " + "rules" + " as R " +
                " where r.active = " + (active ? "1" : "0") +
                " order by R." + "date_creation";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> result = readRules(cursor);

        cursor.close();

        return result;
    }

    public List<Rule> loadActiveRules(boolean active)
    {
        // Passing false returns the disabled rules.
        return loadRulesByActive(App.getRuleManager().getReadableDatabase(), active);
    }

    public List<Rule> loadRulesByQuickType(Integer[] ruleTypeIds)
    {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // The ids are joined with commas into the IN list. Results list enabled rules first, then
        // go by creation time.
        String query = "select " + getRuleColumns() + " from rules as R " +
                " where R.id_quick_rule_type in (" + SpeechTextUtils.join(Arrays.asList(ruleTypeIds), ",") + ")" +
                " order by R.active DESC, R.date_creation";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> result = readRules(cursor);

        cursor.close();

        return result;
    }

    public List<Rule> loadRulesByAction(ActionType name)
    {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // EXISTS keeps each active rule once, however many rules_actions rows with this action id
        // it has.
        String query = "select " + getRuleColumns() + " from rules as R " +
                " where exists ( select 1 " +
                " from rules_actions as A " +
                " where R.id_rule = A.id_rule" +
                " and id_action = " + name.getId() + ")" +
                " and r.active = 1" +
                " order by R.active DESC, R.date_creation";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> result = readRules(cursor);

        cursor.close();

        return result;
    }

    public List<Rule> loadRulesByTimeAction(ActionType actionType)
    {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // Returns at most one rule: the active rule with this action whose TIME or CALENDAR_EVENT
        // trigger has the smallest date_to_run. Past dates are not excluded, and SQLite sorts NULL
        // first in ascending order.
        String query = "select " + getRuleColumns() + " from rules as R " +
                " inner join rules_triggers as T " +
                " on R.id_rule = T.id_rule" +
                " where T.id_trigger in (" + TriggerType.TIME.getTypeId() + ", " + TriggerType.CALENDAR_EVENT.getTypeId() + ") " +
                " and r.active = 1" +
                " and exists ( select 1 " +
                " from rules_actions as A " +
                " where R.id_rule = A.id_rule" +
                " and id_action = " + actionType.getId() + ")" +
                " order by T.date_to_run ASC" +
                " limit 1";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> result = readRules(cursor);

        cursor.close();

        return result;
    }

    public List<Rule> loadUpcomingRules(int count)
    {
        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // Lists the next count active rules whose trigger fires after the current time, which is
        // read once when the string is built. Rows come from the join, so a rule with two future
        // triggers can appear twice. A count of 0 returns nothing, and a negative count means no
        // limit in SQLite.
        String query = "select " + getRuleColumns() + " from rules as R " +
                " inner join rules_triggers as T " +
                " on R.id_rule = T.id_rule" +
                " where T.date_to_run is not null " +
                " AND t.date_to_run > " + System.currentTimeMillis() +
                " and r.active = 1" +
                " order by T.date_to_run ASC" +
                " limit " + count;

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> result = readRules(cursor);

        cursor.close();

        return result;
    }

    public boolean isActionUsed(ActionType actionType) {

        // -1 is not positive, so the query checks every active rule.
        return isActionUsedInRule(-1, actionType);
    }

    public boolean isActionUsedInRule(long ruleId, ActionType actionType) {

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // select exists(...) always yields one row holding 0 or 1, so the loop below reads a
        // single value.
        String query = "select exists( " +
                " select 1 " +
                " from rules as R " +
                " inner join rules_actions as A " +
                " on R.id_rule = A.id_rule" +
                " where id_action = " + actionType.getId() + " and r.active = 1";

        // A non-positive id checks all active rules
        if (ruleId > 0)
            query += " and r.id_rule = " + ruleId;

        query += ")";

        Cursor cursor = db.rawQuery(query, null);

        boolean exists = false;

        while (cursor.moveToNext())
            if (cursor.getInt(0) == 1)
                exists = true;

        cursor.close();

        return exists;
    }

    public boolean isConditionUsed(ConditionType conditionType) {

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // Uses the same EXISTS pattern as isActionUsedInRule, over the conditions of all active
        // rules, with no per-rule filter.
        String query = "select exists( " +
                " select 1 " +
                " from rules as R " +
                " inner join rules_conditions as C " +
                " on R.id_rule = C.id_rule" +
                " where C.id_condition = " + conditionType.getId() + " and r.active = 1" + ")";

        Cursor cursor = db.rawQuery(query, null);

        boolean exists = false;

        while (cursor.moveToNext())
            if (cursor.getInt(0) == 1)
                exists = true;

        cursor.close();

        return exists;
    }

    public boolean isTriggerUsed(TriggerType triggerType) {

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        // Trigger types are matched through getTypeId, whereas actions and conditions use getId.
        String query = "select exists( " +
                " select 1 " +
                " from rules as R " +
                " inner join rules_triggers as A " +
                " on R.id_rule = A.id_rule" +
                " where A.id_trigger = " + triggerType.getTypeId() + " and r.active = 1" + ")";

        Cursor cursor = db.rawQuery(query, null);

        boolean exists = false;

        while (cursor.moveToNext())
            if (cursor.getInt(0) == 1)
                exists = true;

        cursor.close();

        return exists;
    }

    /**
     * Unlike the single-argument readRules path, the child rows here are read from the db that was
     * passed in.
     */
    public List<Rule> loadRulesByTrigger(TriggerType triggerType, SQLiteDatabase db) {
        String query = "select " + getRuleColumns() + " from rules as R " +
                " where exists ( select 1 " +
                " from rules_triggers as C " +
                " where R.id_rule = C.id_rule" +
                " and id_trigger = " + triggerType.getTypeId() + ")" +
                " and r.active = 1" +
                " order by R.active DESC, R.date_creation";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> rules = readRules(cursor, db);

        cursor.close();

        return rules;
    }

    public List<Rule> loadRulesByTrigger(TriggerType triggerType) {
        return loadRulesByTrigger(triggerType, App.getRuleManager().getReadableDatabase());
    }

    public List<Rule> loadRulesByCondition(ConditionType name, SQLiteDatabase db)
    {
        // Returns active rules that have at least one condition of this type, each rule listed
        // once and ordered by creation time.
        String query = "select " + getRuleColumns() + " from rules as R " +
                " where exists ( select 1 " +
                " from rules_conditions as C " +
                " where R.id_rule = C.id_rule" +
                " and id_condition = " + name.getId() + ")" +
                " and r.active = 1" +
                " order by R.active DESC, R.date_creation";

        Cursor cursor = db.rawQuery(query, null);

        List<Rule> rules = readRules(cursor, db);

        cursor.close();

        return rules;
    }

    public List<Rule> loadRulesByCondition(ConditionType name)
    {
        return loadRulesByCondition(name, App.getRuleManager().getReadableDatabase());
    }

    /**
     * This order is the contract readRules reads by index. Inserting a column shifts every later
     * index, so a new column is appended and read at index 7.
     */
    public String getRuleColumns() {

        return "R.id_rule, R.active, R.date_creation, R.delete_after_run, R.id_quick_rule_type, R.id_task, R.alert_options";
    }

    /**
     * loadActions puts id_rule in front of these columns, so in its cursor id_action sits at index
     * 1 and action_order at index 13.
     */
    private String getActionColumns() {

        return "A.id_action, A.custom_text, A.param_int_1, A.param_int_2, A.param_int_3, A.param_int_4, A.param_int_5, A.param_str_1, A.param_str_2, A.param_str_3, A.param_str_4, A.param_str_5, A.action_order";
    }

    /**
     * Closes the cursor itself, unlike readRules. Action.create picks the subclass from index 1,
     * and readFromCursor then reads the current row.
     */
    private ArrayList<Action> readActions(Cursor cursor) {

        ArrayList<Action> actions = new ArrayList<>();

        while (cursor.moveToNext())
        {
            Action action = Action.create(ActionType.fromId(cursor.getInt(1)));
            action.setOrder(cursor.getInt(13));
            action.readFromCursor(cursor);
            actions.add(action);
        }

        cursor.close();
        return actions;
    }

    public ArrayList<Action> loadActions(int ruleId, SQLiteDatabase db)
    {
        // Actions come back sorted by action_order, and setOrder keeps that value on each action.
        String query = "select id_rule, " + getActionColumns()
                + " from rules_actions as A "
                + " where id_rule = " + ruleId + " order by action_order";

        Cursor cursor = db.rawQuery(query, null);

        return readActions(cursor);
    }

    public ArrayList<Action> loadActions(int ruleId)
    {
        return loadActions(ruleId, App.getRuleManager().getReadableDatabase());
    }

    /**
     * Index 1 picks the Condition subclass. loadFromCursor reads the remaining columns and is also
     * given db.
     */
    public ArrayList<Condition> loadConditions(long ruleId, SQLiteDatabase db)
    {
        ArrayList<Condition> conditions = new ArrayList<>();

        Condition condition;

        String query = "select id_rule, id_condition, interval, interval_type, date_to_run, alarm_type, " +
                "is_repeating, weekdays, id_alarm, headset_type, headset_onoff, " +
                "param_int_1, param_int_2, param_int_3, param_int_4, param_int_5, " +
                "param_str_1, param_str_2, param_str_3, param_str_4, param_str_5" +
                " from rules_conditions where id_rule = " + ruleId;

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext())
        {

            condition = Condition.create(ConditionType.fromId(cursor.getInt(1)));
            condition.loadFromCursor(cursor, db);

            conditions.add(condition);
        }

        cursor.close();

        return conditions;
    }

    public ArrayList<Trigger> loadTriggers(int ruleId, SQLiteDatabase db)
    {
        ArrayList<Trigger> triggers = new ArrayList<>();

        Trigger trigger;

        // Uses the same column positions as loadConditions, with id_trigger in place of
        // id_condition, so both read their type at index 1.
        String query = "select id_rule, id_trigger, interval, interval_type, date_to_run, alarm_type, " +
                "is_repeating, weekdays, id_alarm, headset_type, headset_onoff, " +
                "param_int_1, param_int_2, param_int_3, param_int_4, param_int_5, " +
                "param_str_1, param_str_2, param_str_3, param_str_4, param_str_5" +
                " from rules_triggers where id_rule = " + ruleId;

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext())
        {
            trigger = Trigger.create(TriggerType.fromId(cursor.getInt(1)));
            trigger.readFromCursor(cursor);

            triggers.add(trigger);
        }

        cursor.close();

        return triggers;
    }

    public void loadRuleAsync(Rule rule, List<RulesListener> listeners)
    {
        // Each wrapper boxes its argument into a one-element array and runs the named task through
        // App.executeTask; the work and its results belong to that task.
        App.executeTask(new CreateRuleTask(this, listeners), new Rule[]{rule});
    }

    public void loadRulesAsync(Rule rule, List<RulesListener> listeners)
    {
        App.executeTask(new EditRuleTask(this, listeners), new Rule[]{rule});
    }

    public void loadRulesByIdAsync(Long rule, List<RulesListener> listeners)
    {
        App.executeTask(new UpdateAlarmsTask(this, listeners), new Long[]{rule});
    }

    public void setRuleActiveAsync(Boolean value, RulesListener listener)
    {
        App.executeTask(new LoadRulesByFlagTask(this, listener), new Boolean[]{value});
    }

    public void loadRulesByQuickTypeAsync(Integer[] ruleTypeIds, RulesCallback callback)
    {
        // Passes the caller's array straight through as the task's parameters.
        App.executeTask(new LoadRulesByIdsTask(this, callback), ruleTypeIds);
    }

    public void loadRuleByTaskAsync(Integer rules, RulesListener listener)
    {
        App.executeTask(new LoadActionsTask(this, listener), new Integer[]{rules});
    }

    public void runQueryAsync(String query) {

        App.executeTask(new InsertReminderTask(this), new String[]{query});
    }

    public void loadRuleByIdAsync(long ruleId, RuleCallback callback) {

        App.executeTask(new LoadRuleTask(this, callback), new Long[]{ruleId});
    }

    public void deleteRuleAsync(long ruleId) {

        App.executeTask(new ScheduleRuleTask(this), new Long[]{ruleId});
    }

    public void loadRulesByActiveAsync(long ruleId, boolean active, List<RulesListener> listener)
    {
        // The flag travels as a long, so true gives {ruleId, 1} and false gives {ruleId, 0}.
        App.executeTask(new SetRuleEnabledTask(this, listener), new Long[]{ruleId, (long) (active ? 1 : 0)});
    }

    public Cursor searchReminders(String query) {

        // Lowercasing matches the stored desc_reminder_lowercase. For a null query the selection
        // array below is still built, but it is never used.
        if (!TextUtils.isEmpty(query))
            query = query.toLowerCase();

        // The highest code point sorts after every other character, so BETWEEN query AND
        // query plus that code point matches the prefix
        String[] selectionArgs = new String[]{
                query,
                query + new String(Character.toChars(Character.MAX_CODE_POINT))};

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        Cursor cursor;

        String sql = "select _id, desc_reminder as text "
                + " from reminders";

        // For "ab" the range runs from "ab" to "ab" plus the highest code point, so "abc" and
        // "abé" match and "ac" does not. A null
        // or empty query skips the filter; either way at most 10 rows come back.
        if (!TextUtils.isEmpty(query)) {
            sql += " WHERE desc_reminder_lowercase "
                    + "BETWEEN ? AND ? "
                    + " LIMIT 10";

            cursor = db.rawQuery(sql, selectionArgs);
        } else {
            sql += " LIMIT 10";

            cursor = db.rawQuery(sql, null);
        }

        // Forces the query to run before the cursor is handed over
        cursor.getCount();

        return cursor;
    }

    public FilterQueryProvider getFilterQueryProvider()
    {
        return new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // A null constraint returns the first 10 reminders unfiltered.
                return searchReminders(constraint != null ? constraint.toString() : null);
            }
        };
    }

    /**
     * The first trigger's type fills id_trigger; a rule without triggers (a custom rule) leaves it
     * NULL. active is stored as 1 or 0, which readRules tests with > 0.
     */
    ContentValues toContentValues(Rule rule)
    {
        ContentValues values = new ContentValues();

        values.put( "date_creation", rule.getCreatedTimeMillis() );
        // A rule without a primary action fails on the getTypeId call below.
        values.put( "active", rule.isEnabled() );
        values.put( "desc_actions", rule.getDescription() );
        values.put( "desc_conditions", rule.getConditionDescription() );
        values.put( "desc_triggers", rule.getTriggerDescription() );

        values.put( "id_main_action", rule.getPrimaryAction().getTypeId() );
        if (!rule.getTriggers().isEmpty())
            values.put( "id_trigger", rule.getTriggers().get( 0 ).getTypeId() );

        values.put( "delete_after_run", rule.isMarked() ? 1 : 0 );

        values.put("alert_options", AlertType.toBitmask( rule.getAlertOptions() ) );

        // Left out for plain rules, so an insert stores NULL, which readRules reads as a plain
        // Rule.
        if (rule.isQuickRule())
            values.put( "id_quick_rule_type", rule.getType().getTypeId());

        // Writing NULL explicitly means that saving a rule without a task clears any earlier task.
        if (rule.hasTask())
            values.put( "id_task", rule.getTask().getType().getId());
        else
            values.putNull( "id_task" );

        return values;
    }

    public void deleteRule(long ruleId)
    {
        App.log("DatabaseHandler - deleting rule " + ruleId, LogType.LOG_TYPE_V);

        String whereClause = "id_rule = ?";
        String[] whereArgs = new String[] { Long.toString( ruleId ) };

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {

            // Child rows are deleted before the rules row within one transaction, so either the
            // rule and all its children go or nothing does.
            db.beginTransaction();

            db.delete("rules_actions", whereClause, whereArgs);
            db.delete("rules_conditions", whereClause, whereArgs);
            db.delete("rules_triggers", whereClause, whereArgs);

            db.delete("rules", whereClause, whereArgs);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row in table whose id_rule matches, so table must have an id_rule column. It
     * leaves the rules row in place.
     */
    public void deleteRuleRows(long ruleId, String table)
    {
        App.log("DatabaseHandler - deleting " + table +" from rule id " + ruleId, LogType.LOG_TYPE_V);

        String whereClause = "id_rule = ?";
        String[] whereArgs = new String[] { Long.toString( ruleId ) };

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {

            db.beginTransaction();

            db.delete(table, whereClause, whereArgs);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Updates only the active flag and leaves the children untouched. An unknown id updates zero
     * rows without error.
     */
    public void setRuleActive(SQLiteDatabase db, long ruleId, boolean enabled) {

        String whereClause = "id_rule = ?";
        String[] whereArgs = new String[] { Long.toString( ruleId ) };

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("active", enabled ? 1 : 0);

            db.update( "rules", values, whereClause, whereArgs);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    public void setRuleActive(long ruleId, boolean enabled) {

        setRuleActive( App.getRuleManager().getWritableDatabase(), ruleId, enabled);
    }

    /**
     * Only TIME rows are updated, so CALENDAR_EVENT triggers keep their date_to_run. A null value
     * stores NULL, which drops the rule from loadUpcomingRules.
     */
    public void updateTriggerTime(long ruleId, Long triggerDateMillis) {

        String whereClause = "id_rule = ? AND id_trigger = ?";
        String[] whereArgs = new String[] { Long.toString( ruleId ), Integer.toString( TriggerType.TIME.getTypeId() ) };

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("date_to_run", triggerDateMillis);

            db.update( "rules_triggers", values, whereClause, whereArgs);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Rows are matched by the trigger's type, so if a rule has two triggers of the same type, both
     * rows receive the same values.
     */
    public void updateTrigger(long ruleId, Trigger trigger) {

        String whereClause = "id_rule = ? AND id_trigger = ?";
        String[] whereArgs = new String[] { Long.toString( ruleId ), Integer.toString( trigger.getTypeId() ) };

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();

            trigger.fillContentValues( values );

            db.update( "rules_triggers", values, whereClause, whereArgs);

            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
