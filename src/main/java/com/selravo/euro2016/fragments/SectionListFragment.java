/*
 * Shows a list section: onCreateView inflates fragment_list and sends row clicks to onRowClick,
 * and each onResume calls the subclass's refresh. A refresh is expected to call startLoading first
 * and, only when it returns true, showRows later, because startLoading creates the progress dialog
 * that showRows dismisses. parentActivity is set in onAttach and cleared in onDetach, and it
 * serves as the context for the dialog, the adapter and the connectivity check.
 */
package com.selravo.euro2016.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.R;
import com.selravo.euro2016.utils.Utils;

import java.util.List;

/**
 * Base of the sections that show a list: the list is filled by refresh(), on each resume and from
 * the menu, and the shared interstitial and the screen view run as in NewsFragment.
 */
public abstract class SectionListFragment extends RefreshableFragment {

    // parent activity
    protected Activity parentActivity;

    protected ListView listView;
    private CoordinatorLayout coordinatorLayout;

    private MaterialDialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance survives a configuration change, but onCreateView still runs again, so
        // listView and coordinatorLayout are rebound to the new views.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        listView = (ListView) rootView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
        // Anchor for the no_network snackbar in startLoading.
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.snackbarPosition);

        // inter ad.
        configureInterstitialAd();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume; without a network only the snackbar shows and the list keeps
        // its current adapter.
        refresh();

        manageInterstitialAd(true);
        sendScreenView(parentActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        parentActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // From here on getContext returns null.
        parentActivity = null;
    }

    /**
     * Without a network, shows no_network and returns false; else shows the progress dialog that
     * showRows dismisses.
     */
    protected boolean startLoading() {
        if (!Utils.isConnected(parentActivity)) {
            Snackbar.make(coordinatorLayout, R.string.no_network, Snackbar.LENGTH_SHORT).show();
            return false;
        }

        // Kept so that showRows can dismiss it when the load ends.
        mDialog = new MaterialDialog.Builder(parentActivity)
                .title(R.string.load_in_progress)
                .content(R.string.wait)
                .progress(true, 0)
                .show();
        return true;
    }

    protected void showRows(List<String> rows) {
        Utils.dismissDialog(mDialog);

        // After detach parentActivity is null, so no adapter is built then.
        if (isAdded()) {
            showRows(new ArrayAdapter<>(parentActivity, android.R.layout.simple_list_item_1, rows));
        }
    }

    /**
     * Sets the adapter as given, without dismissing the dialog or checking isAdded.
     */
    protected void showRows(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    protected void onRowClick(int position) {
    }

    @Override
    public Context getContext() {
        return parentActivity;
    }
}
