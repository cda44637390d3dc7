/*
 * Shows the tournament bracket fetched in the background. It also carries over MainActivity's
 * drawer selection so that Up navigation can restore it. onCreate reads that selection, wires the
 * views, starts the first load and prepares the interstitial ad; onResume then handles ad display
 * and screen tracking. Each load runs a RawLoader for RawGrabber.BRACKET, shows a progress dialog
 * while it runs and hands the resulting lines to BracketView.
 */
package com.selravo.euro2016.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.R;
import com.selravo.euro2016.grabbers.RawGrabber;
import com.selravo.euro2016.loaders.RawLoader;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;
import com.selravo.euro2016.views.BracketView;

import java.util.List;

/**
 * Bracket activity
 */
public class BracketActivity extends AdAppCompatActivity {
    private BracketView bracketView;
    private CoordinatorLayout coordinatorLayout;

    private MaterialDialog mDialog;

    /**
     * Id of the MainActivity drawer item that was selected when this screen opened; it defaults to
     * R.id.news and is sent back on Up.
     */
    private int item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bracket);

        item = getIntent().getIntExtra(MainActivity.ITEM_TO_SELECT, R.id.news);

        setTitle(R.string.bracket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bracketView = (BracketView) findViewById(R.id.bracket);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.snackbarPosition);

        // The load starts before configureInterstitialAd; without a connection only a snackbar
        // appears and BracketView.setData is not called.
        loadBracket();

        configureInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        manageInterstitialAd();

        sendScreenView(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean callSuper = true;

        switch (item.getItemId()) {
            case android.R.id.home:

                Intent upIntent = new Intent(this, MainActivity.class);
                // Passing the stored item lets MainActivity reselect the drawer entry the user
                // came from, instead of falling back to news.
                upIntent.putExtra(MainActivity.ITEM_TO_SELECT, this.item);

                // When this activity belongs to another task, a fresh back stack with MainActivity
                // is built and this activity finishes; otherwise the existing MainActivity is
                // brought back.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.from(this).addNextIntent(upIntent).startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }

                callSuper = false;
                break;

            case R.id.menu_refresh:
                refresh();

                callSuper = false;
                break;

            default:
                break;
        }

        // Handled items return true without calling super; unknown menu ids go to the default
        // handling.
        if (callSuper) {
            return super.onOptionsItemSelected(item);
        } else {
            return true;
        }
    }

    private void loadBracket() {
        if (!Utils.isConnected(this)) {
            Snackbar.make(coordinatorLayout, R.string.no_network, Snackbar.LENGTH_SHORT).show();
        } else {
            RawLoader bracketLoader = new RawLoader() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // mDialog is a field so that onPostExecute can dismiss it; a second load
                    // started before the first ends replaces the reference.
                    mDialog = new MaterialDialog.Builder(BracketActivity.this)
                            .title(R.string.load_in_progress).content(R.string.wait).progress(true,
                                    0).show();
                }

                @Override
                protected void onPostExecute(List<String> results) {
                    super.onPostExecute(results);

                    manageResult(results);

                    Utils.dismissDialog(mDialog);
                }
            };

            // From Honeycomb on, plain execute runs tasks one at a time on a shared serial
            // executor, so the thread pool lets this load start without waiting behind other
            // tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                bracketLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, RawGrabber.BRACKET);
            } else {
                bracketLoader.execute(RawGrabber.BRACKET);
            }
        }
    }

    private void manageResult(List<String> results) {
        bracketView.setData(results);
    }

    private void refresh() {
        loadBracket();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.BRACKET;
    }
}
