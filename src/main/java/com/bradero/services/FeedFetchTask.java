package com.bradero.services;

import android.os.AsyncTask;

import com.bradero.main.App;
import com.bradero.main.LogType;

import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSReader;

/**
 * Reads the feed on a background thread and hands the result to the service on the UI thread.
 */
class FeedFetchTask extends AsyncTask<String, Void, RSSFeed> {
	final DataFetcherService service;
	
	FeedFetchTask(DataFetcherService service) {
		this.service = service;
	}
	
	@Override
	protected RSSFeed doInBackground(String... params) {
		return fetchFeed(params);
	} 
	
	@Override
	protected void onPostExecute(RSSFeed feed) {
		onFeedLoaded(feed);
	}
	
	protected RSSFeed fetchFeed(String ... params) {
		// Parse the RSS feed.
		RSSReader reader = new RSSReader();
		String feedUrl = params[0];
		RSSFeed feed = null;
	
		// Read of Rss feed
		try {
			// On any failure the feed stays null, and null is passed on to insertRssItems.
			feed = reader.load(feedUrl);
		} catch (Exception e2) {
			App.log("DataFetcherService - Error loading feed.", LogType.LOG_TYPE_E);
		}
		// The reader is closed whether or not reading succeeded.
		reader.close();
		return feed;
	}
	
	/**
	 * Load the feed items into database.
	 * @param feed - the loaded rss feed to insert into database.
	 */
	protected void onFeedLoaded(RSSFeed feed) {
		this.service.insertRssItems(feed);
	}
}
