/*
 * Loads one message entry on a background thread, marks it read and hands it to the callback on
 * the UI thread. The result is null when the cursor has no rows.
 */
package com.bradero.database;

import android.database.Cursor;
import android.os.AsyncTask;

import com.bradero.model.MessageEntry;

import org.joda.time.DateTime;

class RuleLoadTask extends AsyncTask
{
    final FeedDatabase outer;
    private ResultCallback callback;

    public RuleLoadTask(FeedDatabase feedDatabase, ResultCallback callback) {
        super();
        outer = feedDatabase;
        this.callback = callback;
    }

    protected MessageEntry loadEntry(Integer... integers) {

        Cursor cursor = outer.getEntryCursor(integers[0]);

        MessageEntry entry = null;

        // Column 5 is both the id given to setEntryRead and the entry's first argument, and column
        // 3 is read as epoch millis. With several rows, each is marked read and the last one wins.
        while (cursor.moveToNext()) {

            outer.setEntryRead(cursor.getInt(5), true);

            entry = new MessageEntry(cursor.getLong(5), cursor.getString(0), cursor.getString(4), new DateTime(cursor.getLong(3)));
        }

        cursor.close();

        return entry;
    }

    protected void deliverEntry(MessageEntry result) {
        callback.onResult(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadEntry((Integer[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverEntry((MessageEntry) result);
    }
}
