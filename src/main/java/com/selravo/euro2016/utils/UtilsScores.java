/*
 * Turns live-score HTML pages into model objects with plain string searches, not an HTML parser.
 * readStream reads a response into one string. parseDocument splits a listing page into
 * section-title items and result items with their links. parseDetailsDocument cuts a match page
 * down to its event rows and hands each row fragment to getActionDetails or
 * getActionDetailsEuro2016, chosen by the row's class markup. removeAllTags strips markup from the
 * extracted pieces, and the only shared state is the two static date formatters.
 */
package com.selravo.euro2016.utils;

import com.selravo.euro2016.models.Action;
import com.selravo.euro2016.models.Action.ActionType;
import com.selravo.euro2016.models.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UtilsScores {

    /*
      Constant
     */
    public static final String ROOT = "http://www.livescores.com";
    /**
     * Carries a slash at both ends, while ROOT has none at its end, so the two join without a
     * doubled or missing slash.
     */
    public static final String SOCCER = "/soccer/";

    /**
     * Day-first display pattern; SimpleDateFormat keeps mutable state, so this shared instance
     * must not be used by several threads at once.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Year-month-day pattern with zero-padded fields, for building page paths.
     */
    public static final SimpleDateFormat URL_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Only the first character is upper-cased with the default locale, so "france" becomes
     * "France" and "dE" becomes "DE"; an empty string comes back unchanged and null throws
     * NullPointerException.
     */
    public static String capitalize(String original) {
        return original.length() == 0
                ? original
                : original.substring(0, 1).toUpperCase() + original.substring(1);
    }

    /**
     * The calendar round trip gives the same instant as new Date(), the present moment.
     */
    public static Date currentDate() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.getTime();
    }

    /**
     * Joins all lines with no separator, so "a\nb" comes back as "ab"; bytes are decoded with the
     * platform default charset. An IOException makes it return null rather than partial text.
     */
    public static String readStream(InputStream in) {
        BufferedReader reader = null;
        String content = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            content = builder.toString();
        } catch (IOException e) {
            // content stays null on read failure

        } finally {
            if (reader != null) {
                try {
                    // Closing the buffered reader also closes the InputStreamReader and the
                    // caller's stream, so the stream can't be reused after this call.
                    reader.close();
                } catch (IOException e) {
                    // Nothing to do
                }
            }
        }
        return content;
    }

    /**
     * A flag switches off at '<' and back on at '>', and only characters seen while it is on are
     * copied, so "<b>1 - 0</b>" becomes "1 - 0". A '<' never closed drops the rest of the input,
     * and null throws NullPointerException.
     */
    public static String removeAllTags(String content) {
        StringBuilder builder = new StringBuilder();
        boolean add = true;
        for (int i=0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '<') {
                add = false;
            } else if (c == '>'){
                add = true;
            }

            // A '>' is never copied, even one outside a tag: "a > b" becomes "a  b".
            if (add && c != '>') builder.append(c);
        }

        // These replacements run on the text after tags are gone, so they also hit matching
        // visible text. "even\"" is the leftover of an even row's class; a plain "even" stays.
        return builder.toString().replace("even\"", "").replace("\"", "")
            .replace("&#x27;", "'")
            .replace("&amp;", "&")
            .replace("? - ?","-")
            .replace("::", " -");
    }

    /**
     * Returns a flat list in page order: a title item (header flag true, no link) for each
     * section, then one item per result row carrying its score text, link and section title. Null
     * input gives an empty list.
     */
    public static List<Item> parseDocument(String document) {
        List<Item> items = new ArrayList<>();
        if (document != null) {

            // The content marker is required; when it is absent indexOf gives -1 and substring
            // throws StringIndexOutOfBoundsException.
            String tmp = document.substring(document.indexOf("<div class=\"content\">"));

            // The trailing space in tagRow keeps it from matching a "row-gray" tag, so tagRow
            // finds only title rows.
            String tagRow = "<div class=\"row ", tagRowGray = "<div class=\"row-gray ",
                    title, score, link, val;
            int index, indexTagRow, indexTagRowGray, indexAHref, min;

            /*
                I loop on this condition : the page is split in title rows,
                each followed by gray rows which contain The Results
             */
            while ((index = tmp.indexOf(tagRow)) > 0) {

                // i indicate that i start to read from The index of tag
                tmp = tmp.substring(index + tagRow.length());

                // The title runs from the left div to the first closing div after the title row,
                // then is stripped of tags.
                if ((index = tmp.indexOf("<div class=\"left")) > 0) {

                    // i find The Title :)
                    val = tmp.substring(index, tmp.indexOf("</div>"));
                    title = removeAllTags(val);

                    // Blank titles add no header item, but the text is still passed on to the
                    // section's result items.
                    if (title != null && !"".equals(title.trim())) {
                        items.add(new Item(title, true, null));
                    }

                    // i restart from the old position
                    val = tmp;

                    // i loop now to find The many rows which belong to the title
                    while ((index = val.indexOf(tagRowGray)) > 0) {

                        // Reset for each row so a row without an anchor doesn't inherit the
                        // previous row's link.
                        link = "";
                        // i indicate that i start to read from The index of tag
                        val = val.substring(index + tagRowGray.length());

                        // i compute The link, from an anchor that stands before the next row
                        // (or, for the last row, before the right-bar div)
                        int indexRowEnd = val.indexOf("<div class=\"row");
                        // "<div class=\"row" matches both title and result rows, so the row ends
                        // at whichever comes next; right-bar only bounds the last row.
                        if (indexRowEnd < 0) indexRowEnd = val.indexOf("<div class=\"right-bar");
                        // An anchor counts only if it appears before that row end; a later anchor
                        // belongs to another row.
                        if ((indexAHref = val.indexOf("<a href=\"")) > 0 && (indexRowEnd < 0 || indexAHref < indexRowEnd)) {
                            String s = val.substring(indexAHref + "<a href=\"".length(),
                                    val.indexOf("</a>"));
                            // The link is the href value, cut at its closing quote. Rows without
                            // an anchor of their own keep the empty link set above.
                            link = s.substring(0, s.indexOf("\""));
                        }

                        // More complex, i try to re-compute the range of my result row
                        // So i compute the indexes of toggle, to know where i start to ready, and where i stop
                        indexTagRowGray = val.indexOf(tagRowGray);
                        // val keeps moving through the gray rows of this section, while tmp moves
                        // only from title to title.
                        indexTagRow = val.indexOf(tagRow);

                        // The score ends at the nearer of the next result row and the next title
                        // row, for example gray at 120 and title at 80 gives 80, and gray at 120
                        // with no title gives 120.
                        if (indexTagRow > 0) min = indexTagRowGray < 0 ? indexTagRow : Math.min(indexTagRowGray, indexTagRow);
                        else min = indexTagRowGray;

                        // The last row ends at the right-bar div; if that is missing too, min
                        // stays -1 and substring throws.
                        if (min < 0) {
                            min = val.indexOf("<div class=\"right-bar");
                        }

                        // Boom, i compute the Score
                        String scoreContent = val.substring(0, min);
                        // val starts inside the row's opening tag (after "row-gray "), so the
                        // added '<' makes the rest of that tag, such as `even">`, count as markup
                        // and be dropped.
                        score = removeAllTags("<" + scoreContent);
                        // Result items take the link (possibly empty) and the title of the section
                        // they sit under.
                        if (score != null && !"".equals(score.trim())) items.add(new Item(score, false, link, title));

                        // Stop when the next title row comes before the next result row
                        if (indexTagRowGray > indexTagRow && indexTagRow > 0) break;
                    }

                }

            }

        }
        return items;
    }

    /**
     * Reads one event row: the minute, the left player's name, the score, the right player's name,
     * the event type and which side an own goal belongs to. Each field is found at its tag's first
     * occurrence in the whole fragment, and null input gives null.
     */
    public static Action getActionDetails(String tmp, String[] teams) {
        Action action = null;
        if (tmp != null) {

            // Very simple : I just extract the content, and put it in strings
            String val, minutes, player1, player2, score, tagMin, tagLeft, tagScore, tagRight, tagRight2;

            tagMin = "<div class=\"min\">";
            val = tmp.substring(tmp.indexOf(tagMin) + tagMin.length());
            minutes = val.substring(0, val.indexOf("</div>"));

            tagLeft = "<div class=\"ply tright\"> <div> <span class=\"name\">";
            val = tmp.substring(tmp.indexOf(tagLeft) + tagLeft.length());
            player1 = val.substring(0, val.indexOf("</span>"));

            tagScore = "<div class=\"sco\">";
            val = tmp.substring(tmp.indexOf(tagScore) + tagScore.length());
            score = val.substring(0, val.indexOf("</div>"));

            // The quote right after "ply" keeps this tag from matching the left "ply tright" div.
            tagRight = "<div class=\"ply\">";
            tagRight2 = "<span class=\"name\">";
            val = tmp.substring(tmp.indexOf(tagRight) + tagRight.length());
            val = val.substring(val.indexOf(tagRight2) + tagRight2.length());
            player2 = val.substring(0, val.indexOf("</span>"));

            ActionType actionType = null;
            // "goal-miss" is tested before "goal" because it contains it, so misses aren't taken
            // as goals; a fragment matching none of the four leaves the type null.
            if (tmp.contains("goal-miss")) actionType = ActionType.GOAL_MISS;
            else if (tmp.contains("goal")) actionType = ActionType.GOAL;
            else if (tmp.contains("yellowcard")) actionType = ActionType.YELLOWCARD;
            else if (tmp.contains("redcard")) actionType = ActionType.REDCARD;

            String tagAutoGoal = "(o.g.)";
            boolean autoGoal1 = false, autoGoal2 = false;

            // The own-goal mark after the score div puts it on the right side (autoGoal2); before
            // it, on the left (autoGoal1). Only the first mark is looked at.
            if (tmp.contains(tagAutoGoal)) {
                int indexTagScore = tmp.indexOf(tagScore);
                int indexAutoGoal = tmp.indexOf(tagAutoGoal);
                if (indexAutoGoal > indexTagScore) {
                    autoGoal2 = true;
                } else {
                    autoGoal1 = true;
                }
            }

            // Only the apostrophe entity is decoded in names.
            player1 = player1.replace("&#x27;", "'");
            player2 = player2.replace("&#x27;", "'");
            // The score has &nbsp; removed, while the names only get the apostrophe entity
            // decoded.
            score = score.replace("&nbsp;", "");

            action = new Action(minutes, player1, score, player2, actionType, autoGoal1, autoGoal2, teams);
        }
        return action;
    }

    /**
     * Same extraction as getActionDetails for the newer row markup: name spans are "name
     * name-large", or otherwise "name " with a trailing space, and a penalty adds " (pen)" to a
     * player's name.
     */
    public static Action getActionDetailsEuro2016(String tmp, String[] teams) {
        Action action = null;
        if (tmp != null) {

            // Very simple : I just extract the content, and put it in strings
            String val, minutes, player1, player2, score, tagMin, tagLeft, tagScore, tagRight, tagRight2;

            tagMin = "<div class=\"min\">";
            val = tmp.substring(tmp.indexOf(tagMin) + tagMin.length());
            minutes = val.substring(0, val.indexOf("</div>"));

            tagLeft = "<div class=\"ply tright\"> <div> <span class=\"name name-large\">";
            // The large-name variant is looked for in the whole fragment; if it is absent, the
            // plain variant is used.
            if (tmp.indexOf(tagLeft) == -1) {
                tagLeft = "<div class=\"ply tright\"> <div> <span class=\"name \">";
            }
            val = tmp.substring(tmp.indexOf(tagLeft) + tagLeft.length());
            player1 = val.substring(0, val.indexOf("</span>"));
            // The check covers everything from the left name to the end of the fragment, and an
            // empty left name never gets the suffix.
            if (!"".equals(player1) && val.contains("pen")) {
              player1 += " (pen)";
            }

            tagScore = "<div class=\"sco\">";
            val = tmp.substring(tmp.indexOf(tagScore) + tagScore.length());
            score = val.substring(0, val.indexOf("</div>"));

            tagRight = "<div class=\"ply\">";
            tagRight2 = "<span class=\"name name-large\">";
            val = tmp.substring(tmp.indexOf(tagRight) + tagRight.length());
            // Here the fallback is decided only on the text after the right "ply" div.
            if (val.indexOf(tagRight2) == -1) {
                tagRight2 = "<span class=\"name \">";
            }
            String rightRaw = val;
            val = val.substring(val.indexOf(tagRight2) + tagRight2.length());
            player2 = val.substring(0, val.indexOf("</span>"));
            // Any "pen" after the right "ply" div adds the suffix, even when the right name is
            // empty.
            if (rightRaw.contains("pen")) {
                player2 += " (pen)";
            }

            ActionType actionType = null;
            if (tmp.contains("goal-miss")) actionType = ActionType.GOAL_MISS;
            else if (tmp.contains("goal")) actionType = ActionType.GOAL;
            else if (tmp.contains("yellowcard")) actionType = ActionType.YELLOWCARD;
            else if (tmp.contains("redcard")) actionType = ActionType.REDCARD;

            String tagAutoGoal = "(o.g.)";
            boolean autoGoal1 = false, autoGoal2 = false;

            if (tmp.contains(tagAutoGoal)) {
                int indexTagScore = tmp.indexOf(tagScore);
                int indexAutoGoal = tmp.indexOf(tagAutoGoal);
                if (indexAutoGoal > indexTagScore) {
                    autoGoal2 = true;
                } else {
                    autoGoal1 = true;
                }
            }

            player1 = player1.replace("&#x27;", "'");
            player2 = player2.replace("&#x27;", "'");
            score = score.replace("&nbsp;", "");

            action = new Action(minutes, player1, score, player2, actionType, autoGoal1, autoGoal2, teams);
        }
        return action;
    }

    /**
     * Returns a half-time entry, when one is found, followed by one Action per event row. Null
     * input, or a page without "match details", gives an empty list.
     */
    public static List<Action> parseDetailsDocument(String document, String[] teams) {
        List<Action> items = new ArrayList<>();
        if (document != null) {

            String tagMatchDetails = "match details", tagHalfTime = "half-time:",
                    tagHalfTime1 = "half-time";

            int indexMatchDetails = document.indexOf(tagMatchDetails);
            if (indexMatchDetails >= 0) {
                // First, The Details :
                String halfTime, tmp = document.substring(indexMatchDetails),
                        val, tagScore;

                // Try to find The "Half-time", with or without the colon
                if (document.contains(tagHalfTime)) {
                    // Half-time is searched in the whole document, not only after "match details";
                    // the score is the content of the next score div.
                    val = document.substring(document.indexOf(tagHalfTime) + tagHalfTime.length());
                    tagScore = "<div class=\"sco\">";
                    val = val.substring(val.indexOf(tagScore) + tagScore.length());
                    halfTime = val.substring(0, val.indexOf("</div>"));
                    // The one-argument Action holds just a label line.
                    items.add(new Action(" Half-Time : " + halfTime));
                } else if (document.contains(tagHalfTime1)) {
                    val = document.substring(document.indexOf(tagHalfTime1) + tagHalfTime1.length());
                    tagScore = "<div class=\"sco\">";
                    val = val.substring(val.indexOf(tagScore) + tagScore.length());
                    // The colon-less form may leave a nested "<div>" before the score, which is
                    // removed here.
                    halfTime = val.substring(0, val.indexOf("</div>")).replace("<div>", "");
                    items.add(new Action(" Half-Time : " + halfTime));
                }

                // The first pair matches the older row markup, read by getActionDetails; the
                // second pair matches the newer one, read by getActionDetailsEuro2016.
                String tagRow = "<div class=\"row ", tagRowGray = "<div class=\" row-gray",
                        tagRowGrayEven = "<div class=\"even row-gray",
                        tagRowGray2 = "<div class=\"row-gray \"", tagRowGrayEven2 = "<div class=\"row-gray even";

                int indexTagRow = tmp.indexOf(tagRow), indexTagEnd = tmp.indexOf("<div class=\"tab2");

                // order of occurrence
                int max = -1;
                // The event area ends at the nearer of the next row and the "tab2" div, for
                // example a row at 500 and tab2 at 300 gives 300; when neither exists max stays
                // -1.
                if (indexTagRow >= 0 && indexTagEnd >= 0) max = Math.min(indexTagRow, indexTagEnd);
                else if (indexTagRow <= 0) max = indexTagEnd;
                else if (indexTagEnd <= 0) max = indexTagRow;

                // With no end marker, no rows are read and only the half-time entry is returned.
                if (max >= 0) {
                    // i should reduce my range
                    tmp = tmp.substring(0, max);

                    // I should extract The infos
                    boolean made;
                    Action action;
                    int index, index2;
                    do {
                        made = false;
                        // Each pass takes whichever row kind appears first; its fragment runs up
                        // to the other kind's next tag, or to the end.
                        index = tmp.indexOf(tagRowGray);
                        index2 = tmp.indexOf(tagRowGrayEven);
                        if (index >= 0 && (index < index2 || index2 <= 0)) {
                            val = tmp.substring(index, index2 > 0 ? index2 : tmp.length());
                            action = getActionDetails(val, teams);
                            items.add(action);
                            // tmp has just been cut, so index2 is stale; made keeps the second
                            // branch from using it in this pass.
                            made = true;
                            // Advancing just past the tag makes the next pass find the following
                            // row; the loop ends after a pass that finds neither kind.
                            tmp = tmp.substring(index + tagRowGray.length());
                        }
                        if (index2 >= 0 && !made) {
                            val = tmp.substring(index2, index >= 0 ? index : tmp.length());
                            action = getActionDetails(val, teams);
                            items.add(action);
                            tmp = tmp.substring(index2 + tagRowGrayEven.length());
                        }
                    } while (index >= 0 || index2 >= 0);

                    // Same job for Euro2016
                    do {
                        made = false;
                        // The newer rows are read from whatever text remains after the first loop
                        // has moved tmp forward.
                        index = tmp.indexOf(tagRowGray2);
                        index2 = tmp.indexOf(tagRowGrayEven2);
                        if (index >= 0 && (index < index2 || index2 <= 0)) {
                            val = tmp.substring(index, index2 > 0 ? index2 : tmp.length());
                            action = getActionDetailsEuro2016(val, teams);
                            items.add(action);
                            made = true;
                            tmp = tmp.substring(index + tagRowGray2.length());
                        }
                        if (index2 >= 0 && !made) {
                            val = tmp.substring(index2, index >= 0 ? index : tmp.length());
                            action = getActionDetailsEuro2016(val, teams);
                            items.add(action);
                            tmp = tmp.substring(index2 + tagRowGrayEven2.length());
                        }
                    } while (index >= 0 || index2 >= 0);
                }
            }
        }

        return items;
    }


}
