/*
 * Runs the feed list query on a background thread and hands the open cursor to the adapter on the
 * UI thread. The query aliases id_feed to _id and feed_title to title and sorts by title, so every
 * feed comes back.
 */
package com.bradero.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;

class FeedLoadTask extends AsyncTask
{
    final FeedDatabase outer;
    private co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks adapter;

    public FeedLoadTask(FeedDatabase feedDatabase, co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks adapter) {
        super();
        outer = feedDatabase;
        this.adapter = adapter;
    }

    /**
     * The cursor is returned without being closed and stays open for the adapter.
     */
    protected Cursor queryFeeds(Void... voids) {

        SQLiteDatabase db = App.getRuleManager().getReadableDatabase();

        String query = "select id_feed as _id, feed_title as title, feed_uri from feed order by feed_title";

        Cursor cursor = db.rawQuery(query, null);

        // Forces the query to run on the background thread
        cursor.getCount();

        return cursor;
    }

    protected void deliverFeeds(Cursor result) {
        adapter.a(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return queryFeeds((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverFeeds((Cursor)result);
    }
}
