/*
 * Lists the group tables from the RANKING lines.
 */
package com.selravo.euro2016.fragments;

import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.utils.ScreenNames;

/**
 * The group tables, from lines "GROUP;TEAM;POINTS" in ranking order.
 */
public class ClassementFragment extends RawListFragment {

    @Override
    protected int type() {
        return RawGrabber.RANKING;
    }

    @Override
    protected String row(String[] fields) {
        // A line "A;AAA;7" becomes "A - <name of AAA> : 7".
        return fields[0] + " - " + name(fields[1]) + " : " + fields[2];
    }

    @Override
    public String getScreenName() {
        return ScreenNames.RANKING;
    }
}
