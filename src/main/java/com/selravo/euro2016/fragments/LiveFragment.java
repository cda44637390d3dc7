/*
 * Lists today's scores. A pool thread fetches them with RawGrabber.rawScores from a URL built from
 * the current date. The result is kept in items and shown row for row, with competition titles as
 * they are and match rows with their hour made local. A tap on a match that has a link opens
 * LiveDetailsActivity with that Item.
 */
package com.selravo.euro2016.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.selravo.euro2016.activities.LiveDetailsActivity;
import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.models.Item;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;
import com.selravo.euro2016.utils.UtilsScores;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's scores: a row per competition, then a row per match with its kick-off in local time. A
 * match with a link opens its details.
 */
public class LiveFragment extends SectionListFragment {

    /**
     * Starts empty, matching the empty list shown before the first load.
     */
    private List<Item> items = new ArrayList<>();

    @Override
    public void refresh() {
        if (startLoading()) {
            new AsyncTask<Void, Void, List<Item>>() {
                @Override
                protected List<Item> doInBackground(Void... params) {
                    // The URL is UtilsScores.ROOT, then SOCCER, then the current date in
                    // URL_DATE_FORMATTER's format, then a closing "/".
                    return RawGrabber.rawScores(UtilsScores.ROOT + UtilsScores.SOCCER
                            + UtilsScores.URL_DATE_FORMATTER.format(UtilsScores.currentDate()) + "/");
                }

                @Override
                protected void onPostExecute(List<Item> result) {
                    // The click handler reads this field, so it holds the list that is shown.
                    items = result;

                    List<String> rows = new ArrayList<>();
                    for (Item item : result) {
                        // Only match rows pass through fixLocalHourForItem; title rows keep their
                        // text.
                        rows.add(item.title ? item.text : Utils.fixLocalHourForItem(item.text));
                    }
                    showRows(rows);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onRowClick(int position) {
        Item item = items.get(position);
        // Title rows and matches whose link is null or empty are ignored.
        if (!item.title && item.link != null && !"".equals(item.link)) {
            Intent toDetails = new Intent(parentActivity, LiveDetailsActivity.class);
            toDetails.putExtra(Item.PARAM_NAME, item);

            startActivity(toDetails);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.LIVE;
    }
}
