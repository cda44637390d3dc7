/*
 * Shows the events of one match. It takes the Item passed in the intent, downloads the page at
 * UtilsScores.ROOT plus the item's link on a pool thread, and parses it with the item's teams into
 * Actions. The Actions are then listed through PropertyAdapter. The base onCreate gets the live
 * section, so Up returns to that drawer entry. Without a network only a snackbar is shown and the
 * list is never filled.
 */
package com.selravo.euro2016.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.selravo.euro2016.R;
import com.selravo.euro2016.helpers.PropertyAdapter;
import com.selravo.euro2016.models.Action;
import com.selravo.euro2016.models.Item;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;
import com.selravo.euro2016.utils.UtilsScores;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * A match's details: the half-time score and each goal, missed penalty and card.
 */
public class LiveDetailsActivity extends DetailsActivity {

    private Item item;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.live_details, R.id.live);

        // The intent must carry the Item under Item.PARAM_NAME, since the title is read from it on
        // the next line.
        item = (Item) getIntent().getSerializableExtra(Item.PARAM_NAME);
        setTitle(item.text.trim());

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (!Utils.isConnected(this)) {
            Snackbar.make(findViewById(R.id.snackbarPosition), R.string.no_network, Snackbar.LENGTH_SHORT).show();
        } else {
            // executeOnExecutor with the thread pool lets this download run beside other
            // AsyncTasks instead of waiting in the default serial queue.
            new AsyncTask<Void, Void, List<Action>>() {
                @Override
                protected List<Action> doInBackground(Void... params) {
                    // As RawGrabber.rawScores: a failed download leaves the document null.
                    String document = null;
                    HttpURLConnection urlConnection = null;
                    try {
                        // Any exception, from building the URL to reading the stream, is
                        // swallowed, and parseDetailsDocument then receives the null document.
                        urlConnection = (HttpURLConnection) new URL(UtilsScores.ROOT + item.link).openConnection();
                        document = UtilsScores.readStream(new BufferedInputStream(urlConnection.getInputStream()));
                    } catch (Exception e) {
                    } finally {
                        // The connection is closed in finally, so a failed read does not leave it
                        // open.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    return UtilsScores.parseDetailsDocument(document, item.teams());
                }

                @Override
                protected void onPostExecute(List<Action> actions) {
                    // Runs on the main thread, so the adapter can be set on the view here.
                    recyclerView.setAdapter(new PropertyAdapter(LiveDetailsActivity.this, actions));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public String getScreenName() {
        return ScreenNames.LIVE_DETAILS;
    }
}
