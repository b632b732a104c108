/*
 * Decides whether the stored latest news item is fresh enough to show or whether a background RSS
 * fetch must be started. onResult receives the newest MessageEntry (or null) and either hands it
 * to ActionNews.applyNewsItem or calls requestFreshNews. requestFreshNews registers the action's
 * timeoutReceiver for the insert-succeeded and insert-failed broadcasts, then starts
 * DataFetcherService through a wakeful intent.
 */
package com.bradero.model.actions;

import android.content.Intent;
import android.content.IntentFilter;

import com.commonsware.cwac.wakeful.WakefulService;
import com.bradero.database.ResultCallback;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.MessageEntry;
import com.bradero.services.DataFetcherService;

class NewsRefreshCallback implements ResultCallback {

    /**
     * Action whose headline, receiver and applyNewsItem this callback uses.
     */
    final ActionNews news;

    NewsRefreshCallback(ActionNews news) {
        super();
        this.news = news;
    }

    @Override
    public void onResult(Object data) {
        //Feed items retrieved successfully
        if (data != null) {
            MessageEntry feedItem = (MessageEntry) data;
            //if the latest item is too old, request new ones
            if (feedItem.getTime().plusHours(4).isBeforeNow()) {
                App.log("Latest news too old, requesting new ones", LogType.LOG_TYPE_W);
                requestFreshNews();
            } else {
                App.log("Recent news found: " + feedItem.getText() + " (" + feedItem.getTime().toString() + ")", LogType.LOG_TYPE_V);
                //retrieve latest news item
                news.applyNewsItem(feedItem);
            }
        } else {
            App.log("No feed items found.", LogType.LOG_TYPE_W);
            requestFreshNews();
        }
    }

    private void requestFreshNews() {
        //register broadcast receivers to retrieve data inserted or failed events
        IntentFilter filter = new IntentFilter("com.bradero.ACTION_DATA_INSERTED");
        filter.addAction("com.bradero.ACTION_DATA_INSERTED_FAILED");
        // Registered before the service starts, so a result broadcast that arrives quickly is not
        // missed.
        App.getContext().registerReceiver(news.timeoutReceiver, filter);
        //request the background data fetch
        Intent downloadService = new Intent(App.getContext(), DataFetcherService.class);
        downloadService.setAction("com.bradero.ACTION_FETCH_RSS_NEWS");
        // The action's headline value is sent as the feed address for the fetch.
        downloadService.putExtra("extra_rss_uri", news.headline);
        // The cwac-wakeful helper holds a wake lock so the device stays awake until the service
        // has taken the work.
        WakefulService.sendWakefulWork(App.getContext(), downloadService);
    }
}
