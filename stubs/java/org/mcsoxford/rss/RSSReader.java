// Stand-in for android-rss (org.mcsoxford.rss), which no registry serves: fetches a feed URL and parses
// RSS 2.0 with XmlPullParser. Only what this app calls: load(String) and close().
package org.mcsoxford.rss;

import android.net.Uri;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RSSReader {

    private static final String CONTENT_NS = "http://purl.org/rss/1.0/modules/content/";
    private static final String MEDIA_NS = "http://search.yahoo.com/mrss/";

    // RFC 822 dates as RSS 2.0 uses them, with and without the day name and seconds.
    private static final String[] DATE_FORMATS = {
            "EEE, d MMM yyyy HH:mm:ss Z", "EEE, d MMM yyyy HH:mm Z", "d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm Z"};

    private HttpURLConnection connection;

    /**
     * Fetches the feed at the given URL and parses it.
     * @throws IOException when the feed can't be fetched or is not well-formed XML
     */
    public RSSFeed load(String uri) throws IOException {
        connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + code + " for " + uri);
        }
        InputStream in = connection.getInputStream();
        try {
            return parse(in);
        } catch (XmlPullParserException e) {
            throw new IOException("Not a valid feed: " + e.getMessage());
        } finally {
            in.close();
        }
    }

    /**
     * Drops the connection of the last load, if any.
     */
    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    private RSSFeed parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);

        RSSFeed feed = new RSSFeed();
        RSSItem item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String ns = parser.getNamespace();
                String name = parser.getName();
                if (ns.length() == 0 && "item".equals(name)) {
                    item = new RSSItem();
                } else if (item != null && MEDIA_NS.equals(ns) && "thumbnail".equals(name)) {
                    String url = parser.getAttributeValue(null, "url");
                    if (url != null) item.thumbnails.add(new MediaThumbnail(Uri.parse(url)));
                } else if (item != null && CONTENT_NS.equals(ns) && "encoded".equals(name)) {
                    item.content = parser.nextText();
                } else if (item != null && ns.length() == 0) {
                    if ("title".equals(name)) {
                        item.title = parser.nextText().trim();
                    } else if ("link".equals(name)) {
                        item.link = Uri.parse(parser.nextText().trim());
                    } else if ("description".equals(name)) {
                        item.description = parser.nextText();
                    } else if ("pubDate".equals(name)) {
                        item.pubDate = parseDate(parser.nextText().trim());
                    }
                }
            } else if (event == XmlPullParser.END_TAG && item != null && parser.getNamespace().length() == 0
                    && "item".equals(parser.getName())) {
                feed.items.add(item);
                item = null;
            }
        }
        return feed;
    }

    private static Date parseDate(String text) {
        for (String format : DATE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
