/*
 * Tests the live section, from the list of today's matches to one match's events, and the two
 * parsers behind them. The UI tests start MainActivity on the live entry and read the rows and the
 * event list that the screens build. The parser tests feed UtilsScores saved HTML pages read from
 * disk and check the items and actions it returns. A match item's short team names are passed to
 * the details parser together with the page.
 */
package com.selravo.euro2016;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.selravo.euro2016.activities.LiveDetailsActivity;
import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.helpers.PropertyAdapter;
import com.selravo.euro2016.helpers.PropertyViewHolder;
import com.selravo.euro2016.models.Action;
import com.selravo.euro2016.models.Action.ActionType;
import com.selravo.euro2016.models.Item;
import com.selravo.euro2016.utils.Utils;
import com.selravo.euro2016.utils.UtilsScores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NavigateUp.class)
public class LiveTest extends AppTest {

    /**
     * Saved pages sit under this directory, one index.html for each path, laid out like the site's
     * paths.
     */
    private static final String PAGES = "stubs/data/www.livescores.com/soccer/";
    private static final String FRANCE_ROMANIA = "euro-2016/group-a/france-vs-romania/1-2160410/";

    /**
     * Reads the saved index.html under PAGES plus path, so path must be empty or end with a slash.
     */
    private static String page(String path) throws IOException {
        return UtilsScores.readStream(new FileInputStream(PAGES + path + "index.html"));
    }

    @Test
    public void listsTodaysCompetitionsAndMatchesInLocalTime() {
        MainActivity activity = start(R.id.live);
        settle();

        List<String> rows = rows((ListView) activity.findViewById(R.id.list));
        // Seven rows mix competition titles and matches. Row 2 is a match whose hour is shifted to
        // local time, so its expected text goes through the same conversion.
        assertEquals(7, rows.size());
        assertEquals("Euro 2016 - Group A", rows.get(0));
        assertEquals(Utils.fixLocalHourForItem("  21:00 France 2 - 1 Romania"), rows.get(2));
        assertEquals("Copa America - Group C", rows.get(4));
    }

    @Test
    public void tappingAMatchShowsItsEventsWithTheirIconsAndUpReturnsToLive() {
        MainActivity main = start(R.id.live);
        settle();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LiveDetailsActivity activity = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup().get();
        settle();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        PropertyAdapter adapter = (PropertyAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        // Each position is bound into a new holder directly, so every row is read whatever the
        // view has laid out.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PropertyViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.title.getText().toString());
            // The icon is recorded as the drawable's resource id, or 0 when the row has none, as
            // with the half-time row.
            icons.add(holder.img.getDrawable() == null ? 0 : shadowOf(holder.img.getDrawable()).getCreatedFromResId());
        }
        // Half-time comes first, then the events in order of minute.
        assertEquals(Arrays.asList(" Half-Time : 1 - 1", " 12' - A. Marchand (Fra) 1 - 0", " 29' - M. N'Diaye (Fra) ",
                " 38' - 1 - 1 (o.g.) T. Lefort (Rom) ", " 57' -  (o.g.) C. Dobre (Fra) 2 - 1", " 71' - V. Stan (Rom) ",
                " 85' - R. Ionescu (Rom) "), rows);
        // The icons line up with those rows: none for half-time, the goal icon for all three goals
        // including own goals, and a card for each booking.
        assertEquals(Arrays.asList(0, R.drawable.goal, R.drawable.yellowcard, R.drawable.goal, R.drawable.goal,
                R.drawable.yellowcard, R.drawable.redcard), icons);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up from the details carries the live entry, so the main screen reopens on live.
        assertEquals(R.id.live, NavigateUp.upIntent.getIntExtra(MainActivity.ITEM_TO_SELECT, 0));
    }

    @Test
    public void theDayPageGivesTitlesThenMatchesFromGrayAndEvenRows() throws IOException {
        // Parses the saved day page directly, without the activity, to check the items behind the
        // rows.
        List<Item> items = UtilsScores.parseDocument(page("today/"));

        assertEquals(7, items.size());
        assertTrue(items.get(0).title);
        // A match's link is the site-relative path of its details page, and it matches the saved
        // FRANCE_ROMANIA page.
        assertEquals("/soccer/" + FRANCE_ROMANIA, items.get(2).link);
        assertEquals("Euro 2016 - Group A", items.get(2).competition);
        // teams() gives the short names that the details parser is handed in the next test.
        assertArrayEquals(new String[]{"Fra", "Rom"}, items.get(2).teams());
        // A match still to play: "? - ?" reads as "-", and it has no details.
        assertEquals("  21:00 Romania - Switzerland", items.get(3).text);
        assertEquals("", items.get(3).link);
        assertEquals("  01:00 Mexico 2 - 0 Jamaica", items.get(5).text);
        // A null page gives an empty list rather than an exception.
        assertTrue(UtilsScores.parseDocument(null).isEmpty());

        // A row without a link keeps none, whatever the rows after it link to.
        List<Item> later = UtilsScores.parseDocument("<div class=\"content\"><div class=\"row \"><div class=\"left\">T</div></div>"
                + "<div class=\"row-gray \"> 20:00 Alpha - Beta</div>"
                + "<div class=\"row-gray even\"> <a href=\"/soccer/m/\">1 - 0</a></div><div class=\"right-bar\"></div>");
        // The gray row has no anchor, so its link stays empty. The even row after it keeps only
        // its own href.
        assertEquals("", later.get(1).link);
        assertEquals("/soccer/m/", later.get(2).link);
    }

    @Test
    public void matchPagesGiveOwnGoalsCardsAndPenaltiesInBothMarkups() throws IOException {
        // Two pages in different markups are parsed, and both must give halftime, goals and cards
        // in page order.
        List<Action> older = UtilsScores.parseDetailsDocument(page(FRANCE_ROMANIA), new String[]{"Fra", "Rom"});
        assertEquals(Arrays.asList(ActionType.HALFTIME, ActionType.GOAL, ActionType.YELLOWCARD, ActionType.GOAL,
                ActionType.GOAL, ActionType.YELLOWCARD, ActionType.REDCARD), types(older));
        // An own goal counts for the side after the score when it stands there, else before.
        assertTrue(older.get(3).autoGoal2);
        assertFalse(older.get(3).autoGoal1);
        // Event 3 has the score before the player and sets autoGoal2. Event 4 has it after and
        // sets autoGoal1, matching the rows in the details test.
        assertTrue(older.get(4).autoGoal1);
        // A card's player name is stored without the team suffix that the row text adds.
        assertEquals("M. N'Diaye", older.get(2).player1);

        List<Action> euro = UtilsScores.parseDetailsDocument(
                page("euro-2016/group-a/albania-vs-switzerland/1-2160411/"), new String[]{"Alb", "Swi"});
        assertEquals(Arrays.asList(ActionType.HALFTIME, ActionType.GOAL, ActionType.YELLOWCARD, ActionType.GOAL,
                ActionType.GOAL_MISS), types(euro));
        assertEquals(" Half-Time : 0 - 1", euro.get(0).score);
        // A scored penalty keeps its (pen) mark inside the player name.
        assertEquals("A. Krasniqi (pen)", euro.get(3).player1);
        assertEquals(" 81' - 1 - 1 (pen.) L. Meier (Swi) ", euro.get(4).txt());

        // A page with no event markup gives an empty list, even when no team names are passed.
        assertTrue(UtilsScores.parseDetailsDocument("<html>no details</html>", null).isEmpty());
    }

    /**
     * Reduces the actions to their types so that a whole sequence can be compared in one
     * assertion.
     */
    private static List<ActionType> types(List<Action> actions) {
        List<ActionType> types = new ArrayList<>();
        for (Action action : actions) {
            types.add(action.actionType);
        }
        return types;
    }
}
