/*
 * Shows tournament history as an expandable list, with a banner ad and the shared interstitial ad.
 * onCreateView inflates the layout and sets up the ads. onViewCreated builds the RecyclerView,
 * wraps PalmaresAdapter in the expandable item manager and restores expanded groups from the state
 * that onSaveInstanceState writes under the same key. Each resume refills the provider from
 * resources and notifies the adapter. Clicking a row tagged with a year opens that tournament's
 * details when a matching resource exists. onDestroyView releases the manager, the adapters and
 * the view references in turn.
 */
package com.selravo.euro2016.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.selravo.euro2016.R;
import com.selravo.euro2016.activities.MainActivity;
import com.selravo.euro2016.activities.WcDetailsActivity;
import com.selravo.euro2016.adapter.PalmaresAdapter;
import com.selravo.euro2016.data.PalmaresDataProvider;
import com.selravo.euro2016.helpers.RecyclerItemClickListener;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;

public class PalmaresFragment extends RefreshableFragment
        implements RecyclerViewExpandableItemManager.OnGroupCollapseListener,
        RecyclerViewExpandableItemManager.OnGroupExpandListener{
    /**
     * Bundle key shared by onSaveInstanceState and onViewCreated; changing it in only one place
     * loses the expanded-group state.
     */
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER = "RecyclerViewExpandableItemManager";

    /**
     * String resource ids, newest first. The winners, scorers and team arrays each cover fourteen
     * editions, from 2012 back to 1960. The assisters array holds three entries and the ball array
     * five. The overall scorers array holds ten entries and most games nine.
     */
    public static int[] data_winners = new int[] {R.string.winner_2012, R.string.winner_2008, R.string.winner_2004,
            R.string.winner_2000, R.string.winner_1996, R.string.winner_1992, R.string.winner_1988,
            R.string.winner_1984, R.string.winner_1980, R.string.winner_1976, R.string.winner_1972,
            R.string.winner_1968, R.string.winner_1964, R.string.winner_1960};
    public static int[] data_scorers = new int[] {R.string.scorer_2012, R.string.scorer_2008, R.string.scorer_2004,
            R.string.scorer_2000, R.string.scorer_1996, R.string.scorer_1992, R.string.scorer_1988,
            R.string.scorer_1984, R.string.scorer_1980, R.string.scorer_1976, R.string.scorer_1972,
            R.string.scorer_1968, R.string.scorer_1964, R.string.scorer_1960};
    public static int[] data_assisters = new int[] {R.string.assists_2012, R.string.assists_2008, R.string.assists_2004};
    public static int[] data_ball = new int[] {R.string.best_2012, R.string.best_2008, R.string.best_2004,
            R.string.best_2000, R.string.best_1996};
    public static int[] data_team = new int[] {R.string.team_2012, R.string.team_2008, R.string.team_2004,
            R.string.team_2000, R.string.team_1996, R.string.team_1992, R.string.team_1988, R.string.team_1984,
            R.string.team_1980, R.string.team_1976, R.string.team_1972, R.string.team_1968, R.string.team_1964,
            R.string.team_1960};
    public static int[] data_overall_scorers = new int[] {R.string.all_time_1, R.string.all_time_2, R.string.all_time_3,
            R.string.all_time_4, R.string.all_time_5, R.string.all_time_6, R.string.all_time_7, R.string.all_time_8,
            R.string.all_time_9, R.string.all_time_10};
    public static int[] data_most_games = new int[] {R.string.most_1, R.string.most_2, R.string.most_3,
            R.string.most_4, R.string.most_5, R.string.most_6, R.string.most_7, R.string.most_8, R.string.most_9};

    // parent activity
    private Activity parentActivity;

    // pub
    private RelativeLayout adLayout;
    /**
     * Banner created for each inflated view, then paused, resumed and destroyed along with the
     * fragment's lifecycle.
     */
    private AdView adView;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private PalmaresAdapter mPalmaresAdapter;
    /**
     * Wrapper returned by the item manager; this one, not PalmaresAdapter, is set on the
     * RecyclerView and must be released in onDestroyView.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    /**
     * Data source the adapter reads; loadData refills it on each resume.
     */
    private PalmaresDataProvider mPalmaresDataProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps the fields across configuration changes, while the view and
        // the list setup are built again each time.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.fragment_palmares, container, false);

        adLayout = (RelativeLayout) rootView.findViewById(R.id.adView);

        // A retained instance inflates again on rotation: the old view's ad is released first.
        if (adView != null) {
            adView.destroy();
        }

        // display the ADS
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(parentActivity);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // inter. ad
        configureInterstitialAd();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the root just returned by onCreateView, so the list is looked up
        // there.
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // getContext() returns the attached activity here, because onAttach runs before the view
        // is created.
        mLayoutManager = new LinearLayoutManager(getContext());

        // Null on first creation, giving a manager with no saved expansions; after a state save it
        // restores the groups that were open.
        final Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER) : null;
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(this);
        mRecyclerViewExpandableItemManager.setOnGroupCollapseListener(this);

        final GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();

        // Setup adapter and pass it to the RecyclerViewExpandableItemManager
        mPalmaresDataProvider = new PalmaresDataProvider();
        mPalmaresAdapter= new PalmaresAdapter(mPalmaresDataProvider);

        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(mPalmaresAdapter);       // wrap for expanding

        mRecyclerView.setAdapter(mWrappedAdapter);  // requires *wrapped* mAdapter

        // Turns off the animator's change animations, so item updates are not animated as changes.
        animator.setSupportsChangeAnimations(false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setHasFixedSize(false);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(parentActivity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, int position) {
                Object obj = childView.getTag();

                if(obj != null && obj instanceof String) {
                    String s = obj.toString();

                    // Only tags that start with "0_" lead to details; for example the tag "0_2012"
                    // yields the year "2012". Other tags, and tags that are not strings, are
                    // ignored.
                    if(s.startsWith("0_")) {
                        String year = s.replace("0_", "");

                        // is this year enabled in resources ?
                        if(Utils.fileExists(getResources(), Utils.CUP_PATTERN + year)) {
                            // Opens the details only when a resource named by Utils.CUP_PATTERN
                            // plus the year exists; the extras carry the year and the history item
                            // for MainActivity to select.
                            Intent toDetails = new Intent(parentActivity, WcDetailsActivity.class);
                            toDetails.putExtra(Utils.WC_YEAR, year);
                            toDetails.putExtra(MainActivity.ITEM_TO_SELECT, R.id.history);

                            startActivity(toDetails);
                        }

                    }
                }
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }));

        if (!supportsViewElevation()) {
            // Lollipop or later has native drop shadow feature. ItemShadowDecorator is only for pre-Lollipop.
            mRecyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.material_shadow_z1)));
        }

        // The divider is added on every API level, after the optional shadow.
        mRecyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(),R.drawable.list_divider_h), true));

        // Attached once the adapter, layout manager and decorations are in place.
        mRecyclerViewExpandableItemManager.attachRecyclerView(mRecyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Rebuilds the provider from resources on every resume, so the list reflects the current
        // resources each time the screen returns.
        loadData();

        manageInterstitialAd(true);
        sendScreenView(parentActivity);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        parentActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        parentActivity = null;
    }

    private void loadData() {
        mPalmaresDataProvider.updateResult(getResources());

        // Notifies the whole set, since the refill may have changed any group.
        mPalmaresAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mRecyclerViewExpandableItemManager != null) {
            // Saves the expanded groups so that onViewCreated can restore them after re-creation.
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, mRecyclerViewExpandableItemManager.getSavedState());
        }
    }

    /**
     * Tears down in order: first the manager, then the RecyclerView's animator and adapter, then
     * the wrapper chain. Each reference is dropped so that the retained fragment keeps no views of
     * the destroyed layout.
     */
    @Override
    public void onDestroyView() {
        if (mRecyclerViewExpandableItemManager != null) {
            mRecyclerViewExpandableItemManager.release();
            mRecyclerViewExpandableItemManager = null;
        }

        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            mWrappedAdapter = null;
        }

        mLayoutManager = null;

        super.onDestroyView();
    }

    /**
     * Empty: the content comes from resources and is reloaded on each resume instead.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {

    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Only expansions made by the user trigger a scroll; restored or programmatic expansions
        // leave the position alone.
        if (fromUser) {
            adjustScrollPositionOnGroupExpanded(groupPosition);
        }
    }

    private void adjustScrollPositionOnGroupExpanded(int groupPosition) {
        int childItemHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.list_item_height);
        // Converts 16dp to pixels; for example a density of 2.0 gives 32 px, used for both the top
        // and the bottom spacing.
        int topMargin = (int) (getActivity().getResources().getDisplayMetrics().density * 16); // top-spacing: 16dp
        int bottomMargin = topMargin; // bottom-spacing: 16dp

        // Passes the child row height and both margins to the manager, which scrolls to bring the
        // expanded group into view.
        mRecyclerViewExpandableItemManager.scrollToGroup(groupPosition, childItemHeight, topMargin, bottomMargin);
    }

    private boolean supportsViewElevation() {
        // Lollipop (API 21) and later draw shadows natively, so the shadow decorator is added only
        // below that level.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    @Override
    public Context getContext() {
        // Returning the attached activity makes the context null outside attach, so the base class
        // ad methods check it before use.
        return parentActivity;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.PALMARES;
    }
}
