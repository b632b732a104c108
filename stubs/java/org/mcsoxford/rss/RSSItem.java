// Stand-in for android-rss (org.mcsoxford.rss), which no registry serves: one <item> of an RSS 2.0 feed.
// Only the getters this app calls. A missing element reads as null (an empty list for thumbnails).
package org.mcsoxford.rss;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RSSItem {

    String title;
    Uri link;
    String description;
    String content;
    Date pubDate;
    final List<MediaThumbnail> thumbnails = new ArrayList<MediaThumbnail>();

    public String getTitle() {
        return title;
    }

    public Uri getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The item's content:encoded text.
     */
    public String getContent() {
        return content;
    }

    public Date getPubDate() {
        return pubDate;
    }

    /**
     * The item's media:thumbnail elements.
     */
    public List<MediaThumbnail> getThumbnails() {
        return thumbnails;
    }
}
