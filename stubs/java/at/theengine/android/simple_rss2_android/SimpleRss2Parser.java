/*
 * Stand-in for the simple_rss2_android library, which no registry serves: what the app calls of it,
 * written for this project. Fetches an RSS 2.0 feed off the main thread and reads the title,
 * description, pubDate and link of each item.
 */
package at.theengine.android.simple_rss2_android;

import android.os.AsyncTask;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class SimpleRss2Parser {

    private final String url;
    private final SimpleRss2ParserCallback callback;

    public SimpleRss2Parser(String url, SimpleRss2ParserCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void parseAsync() {
        new AsyncTask<Void, Void, List<RSSItem>>() {
            private Exception error;

            @Override
            protected List<RSSItem> doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    return parse(in);
                } catch (Exception e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<RSSItem> items) {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onFeedParsed(items);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static List<RSSItem> parse(InputStream in) throws Exception {
        List<RSSItem> items = new ArrayList<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);
            RSSItem item = new RSSItem();
            item.setTitle(text(element, "title"));
            item.setDescription(text(element, "description"));
            item.setDate(text(element, "pubDate"));
            item.setLink(text(element, "link"));
            items.add(item);
        }
        return items;
    }

    private static String text(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }
}
