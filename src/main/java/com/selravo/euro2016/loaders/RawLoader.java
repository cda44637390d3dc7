package com.selravo.euro2016.loaders;

import android.os.AsyncTask;

import com.selravo.euro2016.grabbers.RawGrabber;

import java.util.List;

/**
 * Fetches the lines of one RawGrabber type off the main thread.
 */
public class RawLoader extends AsyncTask<Integer, Void, List<String>> {

    @Override
    protected List<String> doInBackground(Integer... types) {
        return RawGrabber.raw(types[0]);
    }
}
