package com.bradero.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.dalbeto.libwizardpager.wizard.model.ProviderCallbacks;

import com.bradero.main.App;
import com.bradero.main.ArrayIds;

import org.mcsoxford.rss.RSSFeed;

/**
 * The news feeds and their items, kept in talker.db. Feed rows are the predefined ones; items are
 * added by FeedItemInsertTask and marked read as RuleLoadTask hands them out.
 */
public class FeedDatabase {

    public static String createFeedTable() {
        return "CREATE TABLE feed (id_feed INTEGER PRIMARY KEY AUTOINCREMENT, feed_title TEXT, feed_uri TEXT);";
    }

    public static String createFeedItemTable() {
        return "CREATE TABLE feed_item (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_feed INTEGER, item_uri TEXT, " +
                "item_title TEXT, item_description TEXT, item_content TEXT, item_pubdate INTEGER, " +
                "item_read_status INTEGER, item_thumbnails TEXT, " +
                "FOREIGN KEY(id_feed) REFERENCES feed(id_feed));";
    }

    /**
     * Each entry of the rssfeed_predefined array is one feed written as "title|uri". Writes through
     * the given database, as onCreate is still building it.
     */
    public static void insertDefaultFeeds(SQLiteDatabase db) {

        String[] feeds = App.getContext().getResources().getStringArray(ArrayIds.rssfeed_predefined);

        for (String feed : feeds) {
            String[] parts = feed.split("\\|");
            db.execSQL("INSERT INTO feed (feed_title, feed_uri) VALUES (?, ?);", new String[]{parts[0], parts[1]});
        }
    }

    /**
     * Opens talker.db for writing, so creating or upgrading it happens before a caller starts its
     * own transaction.
     */
    public void ensureReady() {
        App.getRuleManager().getWritableDatabase();
    }

    /**
     * Returns -1 when no feed has this uri.
     */
    public int getFeedId(String uri) {

        int feedId = -1;

        Cursor cursor = App.getRuleManager().getReadableDatabase().rawQuery(
                "select id_feed from feed where feed_uri = ?", new String[]{uri});

        if (cursor.moveToFirst())
            feedId = cursor.getInt(0);

        cursor.close();

        return feedId;
    }

    /**
     * One row at most: 0 id_feed, 1 feed_title, 2 feed_uri, 3 the pubdate of the newest stored
     * item, NULL (read as 0) when there is none. The caller closes the cursor.
     */
    public Cursor getFeedCursor(int feedId) {

        String query = "select F.id_feed, F.feed_title, F.feed_uri, " +
                " (select max(I.item_pubdate) from feed_item as I where I.id_feed = F.id_feed) " +
                " from feed as F where F.id_feed = ?";

        return App.getRuleManager().getReadableDatabase().rawQuery(query, new String[]{Integer.toString(feedId)});
    }

    /**
     * The unread items of the feed, oldest first: 0 item_title, 1 item_description, 2 item_uri, 3
     * item_pubdate, 4 the feed's uri, 5 _id. The caller closes the cursor.
     */
    public Cursor getEntryCursor(Integer feed) {

        String query = "select I.item_title, I.item_description, I.item_uri, I.item_pubdate, F.feed_uri, I._id " +
                " from feed_item as I inner join feed as F on F.id_feed = I.id_feed " +
                " where I.id_feed = ? and I.item_read_status = 0 " +
                " order by I.item_pubdate";

        return App.getRuleManager().getReadableDatabase().rawQuery(query, new String[]{feed.toString()});
    }

    public void setEntryRead(int id, boolean read) {

        ContentValues values = new ContentValues();
        values.put("item_read_status", read ? 1 : 0);

        App.getRuleManager().getWritableDatabase().update("feed_item", values, "_id = ?", new String[]{Integer.toString(id)});
    }

    /**
     * The callback gets the newest unread item of the feed as a MessageEntry, or null; the older
     * unread items are marked read along with it.
     */
    public void fetchNews(int feedId, ResultCallback callback) {
        App.executeTask(new RuleLoadTask(this, callback), new Integer[]{feedId});
    }

    /**
     * Stores the items of the fetched feed that are newer than those already stored for uri.
     */
    public void insertFeed(RSSFeed feed, String uri, RefreshListener listener) {
        App.executeTask(new FeedItemInsertTask(this, uri, listener), new RSSFeed[]{feed});
    }

    /**
     * Loads the feed list (_id, title, uri) and hands the cursor to the wizard's adapter.
     */
    public void updateFromWizard(ProviderCallbacks adapter) {
        App.executeTask(new FeedLoadTask(this, adapter), new Void[0]);
    }
}
