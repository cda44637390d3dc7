/*
 * Lists the games from the CALENDAR lines, with each kick-off converted to local time.
 */
package com.selravo.euro2016.fragments;

import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;

/**
 * The games, from lines "dd/MM/yyyy - HH:mm;TEAM1;TEAM2" (French time), shown in local time.
 */
public class CalendrierFragment extends RawListFragment {

    @Override
    protected int type() {
        return RawGrabber.CALENDAR;
    }

    @Override
    protected String row(String[] fields) {
        // A line "dd/MM/yyyy - HH:mm;AAA;BBB" gives the converted date, a line break, then "<name
        // of AAA> - <name of BBB>".
        return Utils.convertToLocalDate(fields[0]) + "\n" + name(fields[1]) + " - " + name(fields[2]);
    }

    @Override
    public String getScreenName() {
        return ScreenNames.CALENDAR;
    }
}
