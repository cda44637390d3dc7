/*
 * Hosts the navigation drawer and swaps in a content fragment for each drawer entry, except the
 * bracket entry, which opens BracketActivity instead. The selected entry id is kept in item, saved
 * across recreation and read from the launching intent. onResume replays it through selectItem,
 * which fires the drawer listener to rebuild the fragment. The listener also records
 * currentFragment, which the toolbar refresh action forwards to. onStart shows a one-time cookie
 * notice and, on the Google build, drives the app-rating prompt, while onCreate schedules a
 * notification through UtilNotifs.
 */
package com.selravo.euro2016.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.R;
import com.selravo.euro2016.fragments.CalendrierFragment;
import com.selravo.euro2016.fragments.ClassementFragment;
import com.selravo.euro2016.fragments.EquipesFragment;
import com.selravo.euro2016.fragments.LiveFragment;
import com.selravo.euro2016.fragments.NewsFragment;
import com.selravo.euro2016.fragments.PalmaresFragment;
import com.selravo.euro2016.fragments.RefreshableFragment;
import com.selravo.euro2016.fragments.SaviezVousFragment;
import com.selravo.euro2016.fragments.StadesFragment;
import com.selravo.euro2016.fragments.StatsFragment;
import com.selravo.euro2016.notifs.UtilNotifs;
import com.selravo.euro2016.utils.AppRater;
import com.selravo.euro2016.utils.InfosWrapper;
import com.selravo.euro2016.utils.UtilInfos;

/**
 * Main activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Key used both for intent extras between this activity and BracketActivity and for the saved
     * instance state bundle.
     */
    public static final String ITEM_TO_SELECT = "item";
    /**
     * Preference key in the "localPreferences" file; a missing value counts as a first run.
     */
    public static final String IS_FIRST_RUN = "isFirstRun";
    /**
     * Holds nine drawer ids; R.id.live is not among them.
     */
    public static final int[] NAV_ITEMS_ID = new int[]{R.id.news, R.id.calendar, R.id.ranking,
            R.id.bracket, R.id.stats, R.id.teams, R.id.stadiums, R.id.history, R.id.do_you_know};
    //Drawer
    public DrawerLayout dLayout;
    /**
     * Fragment currently shown and the target of refresh; it is set to null when the bracket entry
     * is chosen.
     */
    public RefreshableFragment currentFragment;
    public RefreshableFragment mNewsFragment;
    public RefreshableFragment mLiveFragment;
    public RefreshableFragment mCalendrierFragment;
    public RefreshableFragment mClassementFragment;
    public RefreshableFragment mSaviezVousFragment;
    public RefreshableFragment mStatsFragment;
    public RefreshableFragment mEquipesFragment;
    public RefreshableFragment mStadesFragment;
    public RefreshableFragment mPalmaresFragment;
    /**
     * Drawer id to reselect on resume; it is R.id.news unless restored from saved state or given
     * by the intent.
     */
    private int item;
    private NavigationView navigationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_action_navigation_menu); // Set the menu icon instead of the launcher icon.
        ab.setDisplayHomeAsUpEnabled(true);

        setNavigationDrawer();

        navigationView = (NavigationView) findViewById(R.id.navigation);

        if (savedInstanceState != null) {
            // Saved state wins over the intent, so after recreation the last chosen entry comes
            // back rather than the one the activity was launched with.
            item = savedInstanceState.getInt(ITEM_TO_SELECT, R.id.news);
        } else {
            item = getIntent().getIntExtra(ITEM_TO_SELECT, R.id.news);
        }

        //planification de la notif si necessaire
        UtilNotifs.scheduleNotif(this);
    }

    private void selectItem(int id) {
        // Reselecting bracket would relaunch BracketActivity on every resume, for example when
        // returning from it, so news is shown and stored instead.
        if (id == R.id.bracket) {
            id = R.id.news;

            item = id;
        }

        navigationView.setCheckedItem(id);
        // performIdentifierAction invokes the listener set in setNavigationDrawer as if the entry
        // were tapped, so fragment creation and the title update happen there.
        navigationView.getMenu().performIdentifierAction(id, 0);
    }

    private void setNavigationDrawer() {
        dLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navView = (NavigationView) findViewById(R.id.navigation);

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                boolean ok = true;

                Fragment frag = null;
                int itemId = menuItem.getItemId();
                int title = R.string.app_name;

                switch (itemId) {
                    case R.id.news:
                        currentFragment = new NewsFragment();
                        frag = currentFragment;

                        title = R.string.news;
                        break;

                    case R.id.live:
                        currentFragment = new LiveFragment();
                        frag = currentFragment;

                        title = R.string.live;
                        break;

                    // item is left unchanged so that BracketActivity receives the entry shown
                    // before and can return to it; no fragment is replaced and the drawer is not
                    // closed on this path.
                    case R.id.bracket:
                        currentFragment = null;

                        Intent toBracket = new Intent(MainActivity.this, BracketActivity.class);
                        toBracket.putExtra(ITEM_TO_SELECT, item);

                        startActivity(toBracket);

                        return ok;

                    case R.id.calendar:
                        currentFragment = new CalendrierFragment();
                        frag = currentFragment;

                        title = R.string.calendar;
                        break;

                    case R.id.ranking:
                        currentFragment = new ClassementFragment();
                        frag = currentFragment;

                        title = R.string.ranking;
                        break;

                    case R.id.stats:
                        currentFragment = new StatsFragment();
                        frag = currentFragment;

                        title = R.string.stats;
                        break;

                    case R.id.teams:
                        currentFragment = new EquipesFragment();
                        frag = currentFragment;

                        title = R.string.teams;
                        break;

                    case R.id.stadiums:
                        currentFragment = new StadesFragment();
                        frag = currentFragment;

                        title = R.string.stadiums;
                        break;

                    case R.id.history:
                        currentFragment = new PalmaresFragment();
                        frag = currentFragment;

                        title = R.string.history;
                        break;

                    case R.id.do_you_know:
                        currentFragment = new SaviezVousFragment();
                        frag = currentFragment;

                        title = R.string.do_you_know;
                        break;

                    default:
                        break;
                }

                // Unknown ids leave frag null, and returning false tells NavigationView not to
                // mark that entry as selected.
                if (frag != null) {
                    item = itemId;

                    // Active Fragment
                    FragmentManager fragmentManager = getSupportFragmentManager();

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.content_frame, frag);
                    // commitAllowingStateLoss lets the replace go through even after state has
                    // been saved, at the cost that the change may be lost if the activity is then
                    // recreated.
                    transaction.commitAllowingStateLoss();

                    dLayout.closeDrawers();

                    updateTitle(title);
                } else {
                    ok = false;
                }

                return ok;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        selectItem(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // settings is final so that the dialog callback can write to it.
        final SharedPreferences settings = getSharedPreferences("localPreferences",
                Context.MODE_PRIVATE);

        // The flag is cleared only when OK is pressed, so dismissing the notice any other way
        // shows it again on the next start.
        if (settings.getBoolean(IS_FIRST_RUN, true)) {
            new MaterialDialog.Builder(this).content(R.string.msg_cookies).positiveText(
                    android.R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {

                @Override
                public void onClick(@NonNull MaterialDialog materialDialog,
                                    @NonNull DialogAction dialogAction) {
                    // commit writes the preference synchronously on the calling thread.
                    settings.edit().putBoolean(IS_FIRST_RUN, false).commit();
                }
            }).show();
        }

        // Rating logic runs only when InfosWrapper reports the Google build.
        if (InfosWrapper.isGoogle()) {
            AppRater.onStart(this);
            AppRater.showRateDialogIfNeeded(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(ITEM_TO_SELECT, item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The remove-ads entry is visible only on a Google build that is not the pro one.
                menu.findItem(R.id.remove_ads).setVisible(InfosWrapper.isGoogle() && !InfosWrapper.isGooglePro());
            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Every branch still reaches super, whose result is returned; the home button opens
            // the drawer from the start edge.
            dLayout.openDrawer(GravityCompat.START);
        } else {
            switch (item.getItemId()) {
                case R.id.menu_refresh:
                    refresh();
                    break;

                case R.id.about:
                    UtilInfos.showAbout(this);
                    break;

                case R.id.other_apps:
                    InfosWrapper.otherApps(this);
                    break;

                case R.id.rate:
                    InfosWrapper.rate(this);
                    break;

                case R.id.remove_ads:
                    // Opens the store page of the package named by the app_package_pro string.
                    UtilInfos.launchMarketLink(this, getString(R.string.app_package_pro));
                    break;

                default:
                    break;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateTitle(int title) {
        if (getSupportActionBar() != null) {
            // Only the news title is prefixed with the app name, giving the app name, then " - ",
            // then the news string.
            if (title == R.string.news) {
                getSupportActionBar().setTitle(getString(R.string.app_name) + " - " + getString(title));
            } else {
                getSupportActionBar().setTitle(title);
            }
        }
    }

    private void refresh() {
        // Does nothing after the bracket entry was chosen, since currentFragment stays null until
        // another entry is selected.
        if (currentFragment != null) {
            currentFragment.refresh();
        }
    }
}
