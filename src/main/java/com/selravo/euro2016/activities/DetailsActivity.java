package com.selravo.euro2016.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;

/**
 * Base of the screens opened from a drawer section: Up goes back to MainActivity on that section,
 * as from BracketActivity, and the shared interstitial and the screen view run on each resume.
 */
public abstract class DetailsActivity extends AdAppCompatActivity {

    private int item;

    /**
     * Sets the layout and the Up button; the section comes from the "item" extra, else the given
     * one.
     */
    protected void onCreate(Bundle savedInstanceState, int layout, int section) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        item = getIntent().getIntExtra(MainActivity.ITEM_TO_SELECT, section);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        configureInterstitialAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        manageInterstitialAd();

        sendScreenView(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            Intent upIntent = new Intent(this, MainActivity.class);
            upIntent.putExtra(MainActivity.ITEM_TO_SELECT, item);

            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                TaskStackBuilder.from(this).addNextIntent(upIntent).startActivities();
                finish();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
