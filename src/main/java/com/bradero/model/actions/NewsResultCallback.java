/*
 * Applies the result of a news query to an ActionNews, or ends the action when the query returned
 * nothing.
 */
package com.bradero.model.actions;

import com.bradero.database.ResultCallback;
import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.model.MessageEntry;

class NewsResultCallback implements ResultCallback {

    final ActionNews news;

    NewsResultCallback(ActionNews news) {
        super();
        this.news = news;
    }

    @Override
    public void onResult(Object data) {
        //reset the news text
        news.newsText = "";
        if (data != null) {
            MessageEntry feedItem = (MessageEntry) data;
            news.applyNewsItem(feedItem);
        } else {
            App.log("ActionNews - No news items found", LogType.LOG_TYPE_E);
            // With no item there is nothing to show, so the action reports itself finished at
            // once.
            news.actionListener.onActionFinished(news);
        }
    }

}
