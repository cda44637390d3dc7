package com.selravo.euro2016.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.euro2016.utils.EuroApp;
import com.selravo.euro2016.utils.UtilAds;
import com.selravo.euro2016.utils.Utils;

/**
 * Base for screens that can refresh. It drives one interstitial ad shared by all fragments through
 * UtilAds.INTERSTITIAL_AD and reports screen views to analytics.
 */
public abstract class RefreshableFragment extends Fragment {

    /**
     * Set the interstitial ad, unless a loaded one is already there.
     * @param interstitialAd the ad to set.
     */
    private void setInterstitialAd(InterstitialAd interstitialAd) {
        // A loaded ad is never replaced, so switching fragments does not throw away an ad that is
        // ready to show.
        if (UtilAds.INTERSTITIAL_AD == null || !UtilAds.INTERSTITIAL_AD.isLoaded()) {
            UtilAds.INTERSTITIAL_AD = interstitialAd;
        }
    }

    /**
     * Get the interstitial ad.
     * @return the ad.
     */
    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }


    /**
     * Load the interstitial ad.
     */
    protected void loadInterstitialAd() {
        Context context = getContext();

        if (context != null) {
            // not null, load the ad
            AdRequest adRequest = new AdRequest.Builder().build();
            // Relies on configureInterstitialAd having already stored an ad.
            getInterstitialAd().loadAd(adRequest);
        }
    }

    /**
     * Configure the interstitial ad and set the ad unit id.
     */
    protected void configureInterstitialAd() {
        Context context = getContext();

        if (context != null) {
            // not null, configure the ad
            UtilAds.init(getContext(), false);

            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

            setInterstitialAd(interstitialAd);
        }
    }

    /**
     * Reset the interstitial ad state, in order to load a new one.
     */
    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    /**
     * Reset the interstitial ad state.
     */
    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    /**
     * Increment the display number and display the ad if valid. Same as invoking manageInterstitialAd(true).
     */
    protected void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    /**
     * Increment the display number and display the ad if valid.
     * @param show may the ad be shown ?
     */
    protected void manageInterstitialAd(boolean show) {
        // The counter rises on every call, whether or not the ad is shown. These fragments call
        // this from onResume.
        Context context = getContext();

        if (context != null) {
            // not null, increment the display number
            UtilAds.incCounter(context);

            // get the ad instance
            InterstitialAd interstitialAd = getInterstitialAd();

            // compute the condition and display it
            if (UtilAds.mustBeDisplayed(context) && show && Utils.isConnected(context) && interstitialAd != null) {
                // a new ad can be displayed, reset counter
                if (interstitialAd.isLoaded()) {
                    // Reached only when the counter says an ad is due, show is true, a network is
                    // up and the ad has loaded. The counter state is then reset and the next ad
                    // requested.
                    interstitialAd.show();
                    resetAndLoadInterstitialAd();
                } else {
                    // ad is not loaded, load it
                    loadInterstitialAd();
                }
            }

            // it can happen that the number of shows be reached while the ad was not loaded
            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                // Loads even when no ad is due, so that one is ready when the counter reaches its
                // limit.
                loadInterstitialAd();
            }
        }
    }

    /**
     * Send a screen view hit to google analytics.
     * @param context the current context.
     */
    protected void sendScreenView(Activity context) {
        // context must be an activity whose application is EuroApp.
        Tracker t = ((EuroApp) context.getApplication()).getTracker(EuroApp.TrackerName.APP_TRACKER);

        t.setScreenName(getScreenName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * We define a contract that the derivations must honor.
     * If the fragment refreshes its data, then this method must be overriden.
     */
    public abstract void refresh();

    /**
     * The parent context.
     * @return the parent context.
     */
    @Override
    public abstract Context getContext();

    /**
     * The screen name.
     * @return the screen name sent to analytics.
     */
    public abstract String getScreenName();
}
