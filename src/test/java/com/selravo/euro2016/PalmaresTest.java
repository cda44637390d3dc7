/*
 * Robolectric tests of the history section and its data provider. The first test drives the
 * expandable list with simulated taps through tap() and row(), then builds the details screen from
 * the intent that was recorded, and finally reads NavigateUp.upIntent after a home click. The
 * second test swaps the ad view's destroy() for ReleasedAds, which records the released views in a
 * static list. After recreating the activity, it checks that the old view is in that list. The
 * third test exercises PalmaresDataProvider without any UI: it removes, undoes and moves groups
 * and children, and checks the packed positions and ids that result.
 */
package com.selravo.euro2016;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.activities.WcDetailsActivity;
import com.selravo.euro2016.data.PalmaresDataProvider;
import com.selravo.euro2016.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * row() finds only rows that are laid out as children, so the test depends on the screen being
 * tall enough to attach every row it looks up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NavigateUp.class, qualifiers = "w480dp-h1600dp")
public class PalmaresTest extends AppTest {

    /**
     * A touch aims at the centre of the row, so a row at x 0 and 480 wide is hit at x 240. The
     * down and up events are 50 ms apart and go to the list rather than the row, so the
     * RecyclerView's own touch handling sees the tap. settle() then lets the expand, collapse or
     * click finish before the next assertion.
     */
    private static void tap(RecyclerView list, View row) {
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * Only rows that are currently attached are searched, so a row that is scrolled out is not
     * found. A missing tag fails the test, and the message names the tag.
     */
    private static View row(RecyclerView list, String tag) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (tag.equals(list.getChildAt(i).getTag())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private static String text(View row, int id) {
        // The id must name a TextView inside the row, or this throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyExpandsTheWinnersAndOpensAnEditionThatHasDetails() {
        MainActivity main = start(R.id.history);
        settle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The seven groups start collapsed, so the list holds one item per group.
        assertEquals(7, list.getAdapter().getItemCount());

        tap(list, list.getChildAt(0));
        // Expanding group 0 adds its 14 children, the same count that
        // providerUndoesTheLastRemovalWhereItWas reads from the provider.
        assertEquals(7 + 14, list.getAdapter().getItemCount());
        View final2012 = row(list, "0_2012");
        assertEquals("Spain 4-0 Italy", text(final2012, R.id.hint));
        assertEquals("Olympic Stadium, Kiev - Ukraine", text(final2012, R.id.subhint));
        assertEquals("West Germany 2-1 Belgium", text(row(list, "0_1980"), R.id.hint));

        // 1992 has no story in the assets.
        tap(list, row(list, "0_1992"));
        // A row whose edition has no story starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(list, final2012);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric only records the started intent, so the details screen is built from it
        // here.
        WcDetailsActivity details = Robolectric.buildActivity(WcDetailsActivity.class, intent).setup().get();
        assertEquals("2012", details.getTitle().toString());
        String story = ((TextView) details.findViewById(R.id.text)).getText().toString();
        assertTrue(story.length() > 100);
        // Only a 20-character prefix of the shown story is matched against the asset file, so the
        // displayed text need not equal the whole file.
        assertTrue(Utils.loadAssetFile(details.getResources(), "cup_2012").contains(story.substring(0, 20)));

        shadowOf(details).clickMenuItem(android.R.id.home);
        // Going up from the details screen asks MainActivity to select the history item again.
        assertEquals(R.id.history, NavigateUp.upIntent.getIntExtra(MainActivity.ITEM_TO_SELECT, 0));

        // Tapping the group again collapses it.
        tap(list, list.getChildAt(0));
        assertEquals(7, list.getAdapter().getItemCount());
    }

    /**
     * Records the ads that are released.
     */
    @Implements(className = "com.google.android.gms.ads.BaseAdView", isInAndroidSdk = false)
    public static class ReleasedAds extends ShadowViewGroup {
        /**
         * The list is static, so it is shared by every activity in the JVM and is never cleared.
         * The test therefore checks only that it contains the view.
         */
        static final List<View> released = new ArrayList<>();

        @Implementation
        protected void destroy() {
            // realView is the ad view that destroy() was called on. It is recorded, and the
            // library's own destroy() does not run.
            released.add(realView);
        }
    }

    /**
     * instrumentedPackages makes Robolectric instrument the ads package, which lies outside the
     * Android SDK, so the ReleasedAds shadow can take effect.
     */
    @Test
    @Config(shadows = ReleasedAds.class, instrumentedPackages = "com.google.android.gms.ads")
    public void aRotationReleasesTheAdOfTheOldView() {
        ActivityController<MainActivity> controller = launch(R.id.history);
        settle();
        // The ad is read from the private adView field of the fragment in content_frame before the
        // activity is recreated.
        Object ad = ReflectionHelpers.getField(
                controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame), "adView");
        // recreate() tears down the old activity and its fragment and then builds new ones. The
        // old ad must reach destroy() during this step.
        controller.recreate();
        settle();
        assertTrue(ReleasedAds.released.contains(ad));
    }

    @Test
    public void providerUndoesTheLastRemovalWhereItWas() {
        PalmaresDataProvider provider = new PalmaresDataProvider();
        // Loads the groups and children from the app's resources; before this the provider is
        // empty.
        provider.updateResult(RuntimeEnvironment.getApplication().getResources());
        assertEquals(7, provider.getGroupCount());
        assertEquals(14, provider.getChildCount(0));

        provider.removeGroupItem(1);
        assertEquals(6, provider.getGroupCount());
        // Undo gives the packed position where the group was restored, which is its old index 1.
        assertEquals(RecyclerViewExpandableItemManager.getPackedPositionForGroup(1), provider.undoLastRemoval());
        assertEquals(1, provider.getGroupItem(1).getGroupId());

        // A removed child goes back into its group, found by id after the group has moved.
        String first = provider.getChildItem(2, 0).getText();
        provider.removeChildItem(2, 0);
        provider.moveGroupItem(2, 0);
        // The child is removed from group 2, and that group then moves to index 0. Undo finds the
        // group by id and restores the child at packed (0, 0).
        assertEquals(RecyclerViewExpandableItemManager.getPackedPositionForChild(0, 0), provider.undoLastRemoval());
        assertEquals(first, provider.getChildItem(0, 0).getText());
        // Only the last removal can be undone, so a second undo has nothing to restore.
        assertEquals(RecyclerViewExpandableItemManager.NO_EXPANDABLE_POSITION, provider.undoLastRemoval());

        // A child that moves to another group takes a new id there; within its group it keeps it.
        provider.moveChildItem(1, 0, 2, 0);
        // A child moved from group 1 into group 2 gets id 14 there. Moving it from position 0 to 3
        // within the same group leaves that id unchanged.
        assertEquals(14, provider.getChildItem(2, 0).getChildId());
        provider.moveChildItem(2, 0, 2, 3);
        assertEquals(14, provider.getChildItem(2, 3).getChildId());
    }
}
