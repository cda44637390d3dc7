package com.selravo.euro2016.fragments;

import android.os.AsyncTask;

import com.selravo.euro2016.content.Content;
import com.selravo.euro2016.loaders.RawLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A section that lists the ';'-separated lines of one RawGrabber type, one row per line.
 */
public abstract class RawListFragment extends SectionListFragment {

    @Override
    public void refresh() {
        if (startLoading()) {
            RawLoader loader = new RawLoader() {
                @Override
                protected void onPostExecute(List<String> results) {
                    super.onPostExecute(results);

                    // A result that arrives after the fragment was removed is dropped; showRows
                    // still dismisses the progress dialog.
                    List<String> rows = new ArrayList<>();
                    if (isAdded()) {
                        for (String line : results) {
                            rows.add(row(line.split(";")));
                        }
                    }
                    showRows(rows);
                }
            };
            loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type());
        }
    }

    /**
     * The name of a three-letter team code.
     */
    protected String name(String code) {
        return getString(Content.MAP_NAMES.get(code));
    }

    protected abstract int type();

    protected abstract String row(String[] fields);
}
