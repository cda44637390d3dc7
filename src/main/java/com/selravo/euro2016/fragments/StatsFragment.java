/*
 * Lists the scorers from the STATS lines.
 */
package com.selravo.euro2016.fragments;

import com.selravo.euro2016.R;
import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.utils.ScreenNames;

/**
 * The scorers, from lines "PLAYER;TEAM;GOALS".
 */
public class StatsFragment extends RawListFragment {

    @Override
    protected int type() {
        return RawGrabber.STATS;
    }

    @Override
    protected String row(String[] fields) {
        // A line "NAME;AAA;3" becomes "NAME (<name of AAA>) 3" followed by the localized goals
        // word.
        return fields[0] + " (" + name(fields[1]) + ") " + fields[2] + " " + getString(R.string.goals);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.STATS;
    }
}
