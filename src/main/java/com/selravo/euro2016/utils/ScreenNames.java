/*
 * Fixed string labels, one per screen of the app, kept in one place so every caller uses the same
 * spelling; words within a value are joined by underscores.
 */
package com.selravo.euro2016.utils;

/**
 * Screen names used in the app
 */
public class ScreenNames {

    public final static String TEAMS = "Teams";
    public final static String TEAM = "Team";
    public final static String LIVE = "Live";
    public final static String LIVE_DETAILS = "Live_Details";
    public final static String HISTORY_DETAILS = "History_Details";
    public final static String CALENDAR = "Calendar";
    public final static String NEWS = "News";
    public final static String STADIUMS = "Stadiums";
    public final static String PALMARES = "Palmares";
    public final static String BRACKET = "Bracket";
    public final static String DO_YOU_KNOW = "Do_you_know";
    public final static String STATS = "Stats";
    public final static String RANKING = "Ranking";
}
