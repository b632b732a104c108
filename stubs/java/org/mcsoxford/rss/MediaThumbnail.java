// Stand-in for android-rss (org.mcsoxford.rss), which no registry serves: a media:thumbnail of an item.
// Only what this app calls: getUrl().
package org.mcsoxford.rss;

import android.net.Uri;

public class MediaThumbnail {

    private final Uri url;

    MediaThumbnail(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
