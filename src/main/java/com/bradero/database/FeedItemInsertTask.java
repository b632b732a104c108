/*
 * Stores newly published RSS items for one feed source on a background thread and then tells a
 * listener to refresh. doInBackground calls feedDb.ensureReady(), looks up the feed id for the
 * source and reads a reference date from the feed row. It then inserts each item published after
 * that date into feed_item, all inside one transaction on the shared writable database.
 * onPostExecute calls listener.refresh() once the background work returns.
 */
package com.bradero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;

import java.util.List;

import org.joda.time.DateTime;
import org.mcsoxford.rss.MediaThumbnail;
import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;

class FeedItemInsertTask extends AsyncTask<RSSFeed, Void, Void> {

    final FeedDatabase feedDb;
    private String source;
    private RefreshListener listener;

    public FeedItemInsertTask(FeedDatabase db, String source, RefreshListener listener) {
        this.feedDb = db;
        this.source = source;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(RSSFeed... feeds) {
        feedDb.ensureReady();

        SQLiteDatabase db = App.getRuleManager().getWritableDatabase();

        try {
            db.beginTransaction();

            // A feed id of 0 or below means no feed row matched the source; the cursor is still
            // opened and closed before that case is checked.
            int feedId = feedDb.getFeedId(source);
            Cursor c = feedDb.getFeedCursor(feedId);
            // The cut-off defaults to three days before now and is replaced only when the feed
            // cursor has a row, whose column 3 is read as epoch milliseconds.
            DateTime latest = DateTime.now().minusDays(3);

            if (c.moveToFirst()) {
                latest = new DateTime(c.getLong(3));
            }

            c.close();

            if (feedId > 0) {

                List<RSSItem> items = feeds[0].getItems();

                for (RSSItem fi : items) {
                    // An item without a publication date cannot be compared with the cut-off, so
                    // it is skipped rather than stored.
                    if (fi.getPubDate() == null) {
                        continue;
                    }
                    DateTime pubDate = new DateTime(fi.getPubDate());

                    // Only items newer than the reference date are stored
                    if (pubDate.isAfter(latest)) {
                        ContentValues values = new ContentValues();

                        values.put("id_feed", feedId);
                        values.put("item_uri", fi.getLink().toString());
                        values.put("item_title", fi.getTitle());
                        values.put("item_description", fi.getDescription());
                        values.put("item_content", fi.getContent());
                        values.put("item_pubdate", fi.getPubDate().getTime());
                        values.put("item_read_status", 0);

                        // Thumbnail URLs are joined with a trailing comma after each one: URLs a
                        // and b give "a,b,", and no thumbnails give "".
                        String thumbs = "";

                        for (MediaThumbnail fc : fi.getThumbnails()) {
                            thumbs += fc.getUrl() + ",";
                        }

                        values.put("item_thumbnails", thumbs);

                        db.insert("feed_item", null, values);
                    }
                }
            } else {
                App.log("Could not insert feed items. RSS Feed id not found for source " + source, LogType.LOG_TYPE_E);
            }
            // This is also reached when the feed id was not found, which commits an empty
            // transaction; an exception skips it, so endTransaction in finally rolls back every
            // insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // This runs on the UI thread after doInBackground, whether or not any item was inserted.
        listener.refresh();
    }
}
