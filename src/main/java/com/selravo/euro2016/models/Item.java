/*
 * Serializable list entry with display text, a title flag, a link and an optional competition.
 * teams() pulls two short team labels out of the text of entries that are not titles.
 */
package com.selravo.euro2016.models;

import com.selravo.euro2016.utils.Utils;

import java.io.Serializable;

public class Item implements Serializable {

    public static final String PARAM_NAME = "Item";

    public String text;
    public boolean title;
    public String link;
    public String competition;

    public Item(){}

    public Item(String text, boolean title, String link) {
        this.text = text;
        this.title = title;
        this.link = link;
    }

    public Item(String text, boolean title, String link, String competition) {
        this.text = text;
        this.title = title;
        this.link = link;
        this.competition = competition;
    }

    /**
     * Skips the first word, takes the next word as team 1, then takes the first letter after " - "
     * as the start of team 2. Each is cut to at most three characters and passed to
     * Utils.capitalize. Example: "21:00 France 1 - 0 Roumanie" gives team1 "France", then the
     * digits after " - " are skipped to reach "Roumanie", so the result uses "Fra" and "Rou".
     * Returns null for titles, for empty text, when a separator is missing, or when no letter
     * follows.
     */
    public String[] teams() {
        String[] teams = null;

        if (this.text != null && !"".equals(this.text) && !this.title) {
            try {
                String tmp = this.text.trim();
                int index = tmp.indexOf(" ");

                if (index > 0) {
                    tmp = tmp.substring(index).trim();

                    index = tmp.indexOf(" ");

                    if (index > 0) {
                        String team1 = tmp.substring(0, index);

                        index = tmp.indexOf(" - ");

                        if (index > 0) {
                            tmp = tmp.substring(index);

                            int pos = 0;
                            char ch = '0';

                            // advance pos to the first letter after " - "
                            while(!Character.isLetter(ch) && pos < tmp.length())
                            {
                                pos++;
                                ch = tmp.charAt(pos);
                            }

                            if (pos != tmp.length()) {
                                tmp = tmp.substring(pos);

                                String team2 = tmp;

                                team1 = Utils.capitalize(team1.substring(0, team1.length() < 3 ? team1.length() : 3));
                                team2 = Utils.capitalize(team2.substring(0, team2.length() < 3 ? team2.length() : 3));

                                teams = new String[] { team1, team2 };
                            }
                        }
                    }
                }
            } catch (Exception e) { }
        }

        return teams;
    }

}
