/*
 * Robolectric tests of the data sections: the bracket screen, the calendar, ranking and stats
 * lists, local-time conversion, the no-network text and failed raw requests. Each test starts
 * MainActivity through the AppTest helpers and lets background loads finish with settle(). It then
 * checks the rows or fields that the screens built from the server's replies. The NavigateUp
 * shadow lets the Up button be checked through the intent it records.
 */
package com.selravo.euro2016;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.util.SparseArray;
import android.widget.ListView;

import com.selravo.euro2016.activities.BracketActivity;
import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NavigateUp.class)
public class DataSectionsTest extends AppTest {

    /**
     * Opens the bracket as a user does. Selecting the drawer entry makes MainActivity start
     * BracketActivity, and that intent is then built into a running activity, because Robolectric
     * does not start the next activity by itself.
     */
    private static BracketActivity openBracketFrom(int section) {
        MainActivity main = start(section);
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.bracket, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BracketActivity.class, intent).setup().get();
    }

    @Test
    public void bracketDrawsTheKnockoutRoundsAndUpReturnsToTheSection() {
        BracketActivity activity = openBracketFrom(R.id.ranking);
        settle();

        // A refresh draws the new load in place of the first one.
        for (int load = 0; load < 2; load++) {
            // rounds is private to the bracket view, so it is read by reflection. It maps each
            // round index to the game lines drawn for that round.
            SparseArray<List<String>> rounds = ReflectionHelpers.getField(
                    activity.findViewById(R.id.bracket), "rounds");
            // The expected game count for each round index, 0 to 4. The size check also proves
            // that no extra round is present.
            int[] games = {8, 4, 2, 1, 1};
            assertEquals(games.length, rounds.size());
            for (int i = 0; i < games.length; i++) {
                assertEquals(games[i], rounds.get(i).size());
            }
            // Round 0's first line carries a shoot-out result and round 3's first line an
            // extra-time mark, so both score formats are covered.
            assertEquals("SWI 1-1 POL (4-5 p)", rounds.get(0).get(0));
            assertEquals("POR 1-0 FRA (a.e.t.)", rounds.get(3).get(0));

            // The second pass repeats the same counts after a refresh, so a refresh that appended
            // to the first load instead of replacing it would fail here.
            shadowOf(activity).clickMenuItem(R.id.menu_refresh);
            settle();
        }

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Up went through navigateUpTo, which the shadow records. Its extra carries the section
        // that the bracket was opened from, so the main screen can return to that section.
        Intent up = NavigateUp.upIntent;
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(R.id.ranking, up.getIntExtra(MainActivity.ITEM_TO_SELECT, 0));
    }

    @Test
    public void calendarRankingAndStatsListTheServersLines() {
        int[] sections = {R.id.calendar, R.id.ranking, R.id.stats};
        // The calendar's first row starts with the date converted to the device's zone, so the
        // expected text is built with the same conversion rather than fixed.
        String[] first = {Utils.convertToLocalDate("10/06/2016 - 21:00") + "\nFrance - Romania",
                "A - France : 7", "Antoine Griezmann (France) 6 goals"};
        // Row counts for calendar, ranking and stats, in the order of sections.
        int[] count = {51, 24, 12};

        for (int i = 0; i < sections.length; i++) {
            MainActivity activity = start(sections[i]);
            settle();
            List<String> rows = rows((ListView) activity.findViewById(R.id.list));

            assertEquals(count[i], rows.size());
            assertEquals(first[i], rows.get(0));
        }
    }

    @Test
    public void aSectionShowsItsRowsAgainAfterARotation() {
        ActivityController<MainActivity> controller = launch(R.id.calendar);
        settle();
        // recreate() runs a configuration change as a rotation would, and the list must come back
        // with all 51 rows.
        controller.recreate();
        settle();
        assertEquals(51, rows((ListView) controller.get().findViewById(R.id.list)).size());
    }

    @Test
    public void localTimesTakeTheZoneOffsetInEffectOnTheirDay() {
        // The default zone and the zones of both shared formats are static state that other tests
        // would see, so all three are restored in finally.
        TimeZone zone = TimeZone.getDefault();
        // One hour ahead of UTC, with daylight saving on a day that is neither the match day nor today.
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 12;
        // Daylight saving lasts only from day 1 to day 2 of a month six months away, so both today
        // and 10 June fall in standard time at +1 hour. The calendar's 21:00 comes out as 20:00
        // and the live list's 18:30 as 19:30.
        TimeZone.setDefault(new SimpleTimeZone(3600000, "Standard now", month, 1, 0, 0, month, 2, 0, 0));
        // Each format keeps its own zone, so it must be pointed at the new default by hand.
        Utils.CAL_DATE_FORMAT.setTimeZone(TimeZone.getDefault());
        Utils.HOUR_MIN_FORMAT.setTimeZone(TimeZone.getDefault());
        try {
            assertEquals("10/06/2016 - 20:00", Utils.convertToLocalDate("10/06/2016 - 21:00"));
            assertEquals("  19:30 France", Utils.fixLocalHourForItem("  18:30 France"));
        } finally {
            TimeZone.setDefault(zone);
            Utils.CAL_DATE_FORMAT.setTimeZone(zone);
            Utils.HOUR_MIN_FORMAT.setTimeZone(zone);
        }
    }

    @Test
    public void withoutNetworkTheSectionsShowNoNetwork() {
        // networkOff clears the active network, so each screen must show the no-network text
        // instead of loading.
        networkOff();

        MainActivity activity = start(R.id.stats);
        settle();
        assertTrue(texts(activity).contains(activity.getString(R.string.no_network)));

        // The bracket screen must show the same text on its own.
        BracketActivity bracket = openBracketFrom(R.id.news);
        settle();
        assertTrue(texts(bracket).contains(bracket.getString(R.string.no_network)));
    }

    @Test
    public void aFailedRequestGivesNoLines() {
        // Requests that get no answer must give an empty result; a null would make isEmpty throw
        // here.
        assertTrue(RawGrabber.rawPlayers("XYZ").isEmpty());
        assertTrue(RawGrabber.raw(0).isEmpty());
    }
}
