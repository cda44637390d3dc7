/*
 * Robolectric tests of the teams, stadiums and facts sections. Each list is read as row texts
 * through rows() from a freshly started MainActivity. The team page is reached by clicking a row
 * and building the activity from the recorded intent. It is then checked for its history text, the
 * squad list and the up navigation back to the teams item.
 */
package com.selravo.euro2016;

import android.content.Intent;
import android.widget.ListView;

import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.activities.TeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NavigateUp.class)
public class TeamsTest extends AppTest {

    /**
     * Starts MainActivity on the given drawer item and returns the texts of the rows in its list.
     */
    private static List<String> list(int section) {
        MainActivity activity = start(section);
        settle();
        return rows((ListView) activity.findViewById(R.id.list));
    }

    @Test
    public void teamsAreListedBySixGroupsOfFour() {
        List<String> rows = list(R.id.teams);

        // Each group is one header followed by its four teams, giving 6 headers and 24 teams. The
        // headers therefore fall at indexes 0, 5, 10 and so on up to 25.
        assertEquals(6 + 24, rows.size());
        for (int group = 0; group < 6; group++) {
            assertEquals("Group " + "ABCDEF".charAt(group), rows.get(group * 5));
        }
        // Index 1 is the first team after the Group A header, and index 29 is the last row, the
        // fourth team of Group F.
        assertEquals("France", rows.get(1));
        assertEquals("Hungary", rows.get(29));
    }

    @Test
    public void aTeamsPageShowsItsHistoryManagerAndPlayers() {
        MainActivity main = start(R.id.teams);
        settle();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, intent).setup().get();
        settle();

        List<String> texts = texts(activity);
        assertTrue(texts.contains("France"));
        assertTrue(texts.contains(activity.getString(R.string.history_fra)));

        List<String> squad = rows((ListView) activity.findViewById(R.id.list));
        // The squad list begins with the manager row, and player rows follow it from index 1.
        assertEquals("Manager : Didier Deschamps", squad.get(0));
        assertEquals("GK - Hugo Lloris (Tottenham Hotspur, 26/12/1986, 74)", squad.get(1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(R.id.teams, NavigateUp.upIntent.getIntExtra(MainActivity.ITEM_TO_SELECT, 0));
    }

    @Test
    public void stadiumsAndFactsListTheirEntries() {
        List<String> stadiums = list(R.id.stadiums);
        // The stadiums section shows ten rows, each giving the name, the city and a number in
        // brackets.
        assertEquals(10, stadiums.size());
        assertEquals("Stade de France, Saint-Denis (81,338)", stadiums.get(0));

        List<String> facts = list(R.id.do_you_know);
        assertEquals(12, facts.size());
        assertTrue(facts.get(0).startsWith("Euro 2016 is the first European Championship with 24 teams"));
    }
}
