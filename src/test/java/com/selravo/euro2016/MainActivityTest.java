/*
 * Tests MainActivity's own behaviour: the first-run notice, the drawer switching sections, the
 * options menu, the rating prompt and the interstitial counter. Shown dialogs are found among
 * those Robolectric records, by their title or content text. Preferences written by one start are
 * seen by the next start in the same test, which is how the once-only prompts are checked.
 * Robolectric gives each test a fresh application, so stored counts start empty.
 */
package com.selravo.euro2016;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.view.menu.MenuBuilder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.activities.BracketActivity;
import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.fragments.CalendrierFragment;
import com.selravo.euro2016.fragments.ClassementFragment;
import com.selravo.euro2016.fragments.EquipesFragment;
import com.selravo.euro2016.fragments.LiveFragment;
import com.selravo.euro2016.fragments.NewsFragment;
import com.selravo.euro2016.fragments.PalmaresFragment;
import com.selravo.euro2016.fragments.SaviezVousFragment;
import com.selravo.euro2016.fragments.StadesFragment;
import com.selravo.euro2016.fragments.StatsFragment;
import com.selravo.euro2016.utils.UtilAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Reads the action bar title, which the activity sets whenever the section changes.
     */
    private static String title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * The dialog shown whose title or content is the given string, else null.
     */
    private static MaterialDialog dialog(int text) {
        // Dialogs are matched by text because the test cannot reach the dialog objects that the
        // activity builds.
        String expected = RuntimeEnvironment.getApplication().getString(text);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The cast holds only as long as every shown dialog is a MaterialDialog; any other
            // kind would throw here.
            MaterialDialog shown = (MaterialDialog) dialog;
            if (expected.equals(shown.getTitleView().getText().toString())
                    || expected.equals(shown.getContentView().getText().toString())) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void startShowsNewsAndTheFirstRunNoticeUntilOk() {
        // 0 leaves out the launch extra, so the activity opens on news.
        MainActivity activity = start(0);

        assertEquals("Euro 2016 - News", title(activity));
        assertTrue(activity.currentFragment instanceof NewsFragment);
        MaterialDialog notice = dialog(R.string.msg_cookies);

        // The positive button sets IS_FIRST_RUN to false in the private localPreferences file. The
        // next start reads that value and skips the notice.
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(activity.getSharedPreferences("localPreferences", Context.MODE_PRIVATE)
                .getBoolean(MainActivity.IS_FIRST_RUN, true));

        // Forgets the dialogs shown so far, so only the second start's dialogs are searched.
        ShadowDialog.reset();
        start(0);
        assertNull(dialog(R.string.msg_cookies));
    }

    @Test
    public void eachDrawerEntrySwapsTheSectionAndTitle() {
        MainActivity activity = start(0);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation);
        // ids, fragments and titles share their indices. News comes last, so the first entry
        // already switches away from the section the activity started on.
        int[] ids = {R.id.live, R.id.calendar, R.id.ranking, R.id.stats, R.id.teams, R.id.stadiums,
                R.id.history, R.id.do_you_know, R.id.news};
        Class<?>[] fragments = {LiveFragment.class, CalendrierFragment.class, ClassementFragment.class,
                StatsFragment.class, EquipesFragment.class, StadesFragment.class, PalmaresFragment.class,
                SaviezVousFragment.class, NewsFragment.class};
        String[] titles = {"Live", "Calendar", "Ranking", "Stats", "Teams", "Stadiums", "History",
                "Do you know?", "Euro 2016 - News"};

        for (int i = 0; i < ids.length; i++) {
            navigation.getMenu().performIdentifierAction(ids[i], 0);
            // settle lets the fragment transaction commit before the fragment manager is asked for
            // the fragment.
            settle();

            assertSame(fragments[i], activity.currentFragment.getClass());
            // currentFragment must be the very instance placed in content_frame, not just one of
            // the same class.
            assertSame(activity.currentFragment, activity.getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame));
            assertEquals(titles[i], title(activity));
        }

        // The bracket opens its own screen, which is handed the section that was open.
        navigation.getMenu().performIdentifierAction(R.id.stats, 0);
        // The bracket is not a fragment. It starts BracketActivity with the section open before
        // it, stats here, and currentFragment is then null.
        navigation.getMenu().performIdentifierAction(R.id.bracket, 0);
        Intent bracket = shadowOf(activity).getNextStartedActivity();
        assertEquals(BracketActivity.class.getName(), bracket.getComponent().getClassName());
        assertEquals(R.id.stats, bracket.getIntExtra(MainActivity.ITEM_TO_SELECT, 0));
        assertNull(activity.currentFragment);
    }

    @Test
    public void menuEntriesDoTheirJobs() {
        MainActivity activity = start(0);
        // The menu is built by hand through the activity's own create and prepare callbacks, so
        // its items can be found and selected directly.
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        settle();
        // The remove-ads entry is visible after prepare, and it links below to a second package.
        assertTrue(menu.findItem(R.id.remove_ads).isVisible());

        activity.onOptionsItemSelected(menu.findItem(R.id.about));
        assertNotNull(dialog(R.string.about_msg));

        // The expected market URIs, in the order of entries: the publisher search, this app's page
        // and the second package's page.
        String[] market = {"market://search?q=Jane+Doe&c=apps", "market://details?id=com.selravo.euro2016",
                "market://details?id=com.selravo.euro2016pro"};
        int[] entries = {R.id.other_apps, R.id.rate, R.id.remove_ads};
        // Each entry must start an ACTION_VIEW intent with its own URI. getNextStartedActivity
        // consumes the intent, so each loop step sees only its own.
        for (int i = 0; i < entries.length; i++) {
            activity.onOptionsItemSelected(menu.findItem(entries[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(market[i], intent.getDataString());
        }
    }

    @Test
    public void ratingPromptShowsOnTheFifthStartAndNotAfterNoThanks() {
        // Every start counts toward the prompt: the first four must show none, and the fifth must
        // show it.
        for (int i = 1; i <= 4; i++) {
            start(0);
            assertNull(dialog(R.string.rate_title));
        }

        start(0);
        MaterialDialog prompt = dialog(R.string.rate_title);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rate_no),
                prompt.getActionButton(DialogAction.NEGATIVE).getText().toString());

        // The negative button carries the rate_no label, and pressing it keeps the prompt from the
        // next start.
        prompt.getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowDialog.reset();
        start(0);
        assertNull(dialog(R.string.rate_title));
    }

    @Test
    public void interstitialIsDueOnceEnoughScreensWereShownThenResets() {
        MainActivity activity = start(0);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation);

        // The news section was the first screen; three more make the ad due.
        navigation.getMenu().performIdentifierAction(R.id.stadiums, 0);
        navigation.getMenu().performIdentifierAction(R.id.do_you_know, 0);
        settle();
        // Three screens so far, and 3 is below the 4 that mustBeDisplayed needs, so no ad is due
        // yet.
        assertFalse(UtilAds.mustBeDisplayed(activity));

        navigation.getMenu().performIdentifierAction(R.id.teams, 0);
        settle();
        // The fourth screen brings the count to 4, which meets the threshold.
        assertTrue(UtilAds.mustBeDisplayed(activity));

        // Configuring the next screen's ad keeps the count; showing an ad resets it.
        UtilAds.init(activity, false);
        // init without reset keeps the existing counter of 4, since it writes 0 only when the
        // stored value reads as -1, meaning absent.
        assertTrue(UtilAds.mustBeDisplayed(activity));
        UtilAds.init(activity, true);
        // With reset the counter goes back to 0, so the ad is no longer due.
        assertFalse(UtilAds.mustBeDisplayed(activity));
    }
}
