package com.bradero.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;

/**
 * Stores reminder texts for the suggestions searchReminders gives. A text already stored, in any
 * case, is dropped by the table's unique lowercase column.
 */
class InsertReminderTask extends AsyncTask<String, Void, Void> {

    final RulesDatabaseHelper helper;

    InsertReminderTask(RulesDatabaseHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Void doInBackground(String... reminders) {

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        // Lowercased as onCreate does for the predefined reminders.
        for (String reminder : reminders)
            db.execSQL("INSERT INTO reminders (desc_reminder, desc_reminder_lowercase) "
                    + " VALUES (?, ?);", new String[]{reminder, reminder.toLowerCase()});

        return null;
    }
}
