/*
 * Stand-in for the simple_rss2_android library, which no registry serves: what the app calls of it,
 * written for this project. Called on the main thread with the parsed items or the failure.
 */
package at.theengine.android.simple_rss2_android;

import java.util.List;

public interface SimpleRss2ParserCallback {

    void onFeedParsed(List<RSSItem> items);

    void onError(Exception ex);
}
