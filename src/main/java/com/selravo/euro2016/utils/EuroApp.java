/*
 * Application class that creates one analytics tracker per TrackerName on first request and
 * returns the same one afterwards.
 */
package com.selravo.euro2016.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics tracker per name for the screens' views.
 */
public class EuroApp extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * synchronized, so two threads asking at once get the same tracker instead of creating two.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        // The tracker is created only on the first request for a name and kept for the life of the
        // process.
        if (!mTrackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerName, analytics.newTracker("UA-XXXXXXXX-X"));
        }
        return mTrackers.get(trackerName);
    }
}
