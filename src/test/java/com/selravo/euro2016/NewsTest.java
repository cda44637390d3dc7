/*
 * Tests the news section: the feed list, its cache under the key News, refresh, item taps and the
 * no-network case. Each row is read as the texts it shows, joined by bars. Cached entries are
 * written through RawCache with the app's field and element separators. The next start of
 * MainActivity shows them before any refresh.
 */
package com.selravo.euro2016;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.cache.RawCache;
import com.selravo.euro2016.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    /**
     * Title, hint and date of the first feed item, as its row shows them.
     */
    private static final String FIRST = "France edge Romania in Euro 2016 opener"
            + "|An own goal after the break gave the hosts a 2-1 win at the Stade de France."
            + "|Fri, 10 Jun 2016 22:15:00 GMT";

    /**
     * settle lets the feed load finish before the rows are read.
     */
    private static List<String> news(MainActivity activity) {
        settle();
        return rows((ListView) activity.findViewById(R.id.news_lv));
    }

    @Test
    public void listsTheFeedWithTitleHintAndDate() {
        List<String> rows = news(start(0));

        assertEquals(4, rows.size());
        assertEquals(FIRST, rows.get(0));
    }

    @Test
    public void theNextVisitShowsTheCachedNewsWithoutNetwork() {
        news(start(0));
        // The first start fills the cache. With the network then off, the second start can only
        // show the cached items.
        networkOff();

        List<String> rows = news(start(0));
        assertEquals(4, rows.size());
        assertEquals(FIRST, rows.get(0));
    }

    @Test
    public void refreshFetchesTheFeedAgainOverTheCache() {
        MainActivity activity = start(0);
        news(activity);
        // One cached item with a title, a description without hint markers, a date and a link. No
        // hint shows, so its row reads Old|date.
        RawCache.cache(activity, "News", "Old" + Utils.SEPARATOR_FIELD + "d" + Utils.SEPARATOR_FIELD
                + "date" + Utils.SEPARATOR_FIELD + "http://x/?url=y" + Utils.SEPARATOR_ELTS);

        // A new start reads the cache first, so the old item shows even though the feed holds
        // another.
        activity = start(0);
        assertEquals("Old|date", news(activity).get(0));

        // Refresh loads the feed again over the cached item and writes the new feed back to the
        // cache.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertEquals(FIRST, news(activity).get(0));
        assertTrue(RawCache.fromCache(activity, "News").startsWith("France edge Romania"));
    }

    @Test
    public void cachedItemsWithoutHintOrArticleParameterShowAndOpenAsTheyAre() {
        String field = Utils.SEPARATOR_FIELD;
        // Item A's description wraps Hint in the markers, and its link has no query. Item B has no
        // markers and an empty link field.
        RawCache.cache(RuntimeEnvironment.getApplication(), "News",
                "A" + field + "</font></b></font><br><font size=\"-1\">Hint</font><br><font size" + field + "d1" + field
                        + "http://www.example.org/plain" + Utils.SEPARATOR_ELTS
                        + "B" + field + "no markers" + field + "d2" + field + Utils.SEPARATOR_ELTS);
        MainActivity activity = start(0);
        assertEquals(Arrays.asList("A|Hint|d1", "B|d2"), news(activity));

        // A recycled row keeps no hint of the item that it showed before.
        ListView list = (ListView) activity.findViewById(R.id.news_lv);
        ListAdapter adapter = list.getAdapter();
        // Row 0, which shows a hint, is passed back as the recycled view for row 1, which has
        // none. The old hint must be cleared, not left showing.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.textHint)).getText().toString());

        // A link without a url parameter is opened as it stands.
        list.performItemClick(null, 0, 0);
        assertEquals("http://www.example.org/plain", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noNetworkAndNoCacheShowsNoNetwork() {
        networkOff();
        MainActivity activity = start(0);
        settle();

        assertTrue(texts(activity).contains(activity.getString(R.string.no_network)));
    }

    @Test
    public void tappingAnItemOpensItsArticle() {
        MainActivity activity = start(0);
        news(activity);
        ListView list = (ListView) activity.findViewById(R.id.news_lv);

        // Item 1 opens its article link in a view intent.
        list.performItemClick(null, 1, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.org/euro2016/article-2", intent.getDataString());
    }
}
