// Stand-in for android-rss (org.mcsoxford.rss), which no registry serves: a parsed RSS 2.0 channel.
// Only what this app calls: getItems().
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.List;

public class RSSFeed {

    final List<RSSItem> items = new ArrayList<RSSItem>();

    /**
     * The channel's items, in document order.
     */
    public List<RSSItem> getItems() {
        return items;
    }
}
