/*
 * Speaks the latest item of a stored news feed. setFeed, a database row or a parcel supplies the
 * feed index, name and headline. process keeps the listener and asks FeedDatabase for that feed's
 * news. applyNewsItem turns a fetched item into the speech text and finishes the action.
 * timeoutReceiver starts the same fetch and unregisters itself first.
 */
package com.bradero.model.actions;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcel;

import co.dalbeto.libwizardpager.wizard.model.ModelCallbacks;
import co.dalbeto.libwizardpager.wizard.model.Page;

import com.bradero.database.FeedDatabase;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.Action;
import com.bradero.model.ActionListener;
import com.bradero.model.ActionType;
import com.bradero.model.MessageEntry;

import java.util.Locale;

public class ActionNews extends Action {
    ActionListener actionListener;
    String newsText = "";
    /**
     * Stays -1 until setFeed, readFromCursor or readFromParcel supplies an index.
     */
    int feedIndex = -1;
    private String feedName = "";
    String headline = "";
    /**
     * process passes this callback to fetchNews, while timeoutReceiver passes newsCallback
     * instead.
     */
    private final NewsRefreshCallback feedCallback = new NewsRefreshCallback(this);

    public ActionNews() {
        super(ActionType.NEWS);
    }

    public String getFeedName() {
        return feedName;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads in the order writeFieldsToParcel writes: index, name, news text, headline.
        // Changing one side alone shifts every later field.
        this.feedIndex = in.readInt();
        this.feedName = in.readString();
        this.newsText = in.readString();
        this.headline = in.readString();
    }

    @Override
    protected void writeFieldsToParcel(Parcel parcel, int flags) {
        parcel.writeInt(feedIndex);
        parcel.writeString(feedName);
        parcel.writeString(newsText);
        parcel.writeString(headline);
    }

    @Override
    public Page[] createWizardPages(ModelCallbacks dataModel) {
        return null;
    }

    @Override
    public void onWizardEvent(co.dalbeto.libwizardpager.wizard.model.AbstractWizardModel wizardDataEvent) {

    }

    @Override
    public void fillContentValues(ContentValues values) {
        values.put("param_int_1", feedIndex);
        values.put("param_str_1", feedName);
        values.put("param_str_2", headline);
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // Columns are read by position, so the query behind this cursor must keep the feed index,
        // name and headline at positions 3, 8 and 9.
        this.feedIndex = cursor.getInt(3);
        this.feedName = cursor.getString(8);
        this.headline = cursor.getString(9);
    }

    @Override
    public String getSpeechText() {
        return newsText;
    }

    public void setFeed(int index, String name, String headline) {
        this.feedIndex = index;
        this.feedName = name;
        this.headline = headline;
    }

    @Override
    public String getAlternateText() {
        return null;
    }

    @Override
    public String getTitle() {
        return headline;
    }

    @Override
    public void process(ActionListener actionListener) {
        // Kept for applyNewsItem and timeoutReceiver, which later finish the action through it.
        this.actionListener = actionListener;

        FeedDatabase database = new FeedDatabase();
        database.fetchNews(feedIndex, feedCallback);
    }

    protected BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            App.log("Getting items from feed to speak", LogType.LOG_TYPE_V);
            // Unregistering before fetching means a later broadcast cannot start a second fetch
            // through this receiver.
            context.unregisterReceiver(this);

            FeedDatabase database = new FeedDatabase();
            try {
                database.fetchNews(feedIndex, newsCallback);
            } catch (Exception e) {
                App.log("ActionNews - Could not get latest news: " + e.getMessage(), LogType.LOG_TYPE_E);
                // A failed fetch still finishes the action, so the listener is not left waiting.
                actionListener.onActionFinished(ActionNews.this);
            }
        }
    };

    /**
     * Needs actionListener, which process stores. For feed "World" and item text "Rain expected",
     * the speech becomes "News from World: Rain expected". The title then switches to the item's
     * subtext.
     */
    void applyNewsItem(MessageEntry newsItem) {
        newsText = "News from " + feedName + ": ";
        newsText += newsItem.getText();
        headline = newsItem.getSubtext();

        actionListener.onActionFinished(this);
    }

    final NewsResultCallback newsCallback = new NewsResultCallback(this);

    @Override
    public Locale getLocale() {
        // English, to match the "News from" prefix built in applyNewsItem.
        return Locale.ENGLISH;
    }
}
