/*
 * Manages one interstitial ad shared across activities through the static UtilAds.INTERSTITIAL_AD
 * slot, and sends screen-view analytics. A subclass calls configureInterstitialAd once when it is
 * created. That builds a new ad and stores it only if the shared slot is empty or its ad is not
 * yet loaded. The subclass then calls manageInterstitialAd on each resume, which bumps the UtilAds
 * counter. When UtilAds allows it, the UI is visible and the device is online, that call shows the
 * ad and starts loading the next one. Subclasses supply the context and the screen name that
 * sendScreenView uses.
 */
package com.selravo.euro2016.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.euro2016.utils.EuroApp;
import com.selravo.euro2016.utils.UtilAds;
import com.selravo.euro2016.utils.Utils;

/**
 * Base activity to manage interstitial ads
 */
public abstract class AdAppCompatActivity extends AppCompatActivity {

    private void setInterstitialAd(InterstitialAd interstitialAd) {
        // A loaded ad already in the shared slot is kept, so a newly created activity does not
        // replace an ad that is ready to show.
        if (UtilAds.INTERSTITIAL_AD == null || !UtilAds.INTERSTITIAL_AD.isLoaded()) {
            UtilAds.INTERSTITIAL_AD = interstitialAd;
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    protected void loadInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            getInterstitialAd().loadAd(adRequest);
        }
    }

    protected void configureInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            // Passes false here, while resetInterstitialAd passes true after an ad has been shown.
            UtilAds.init(getContext(), false);

            //Google AdMob
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            setInterstitialAd(interstitialAd);
        }
    }

    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    protected void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    protected void manageInterstitialAd(boolean uiVisible) {
        Context context = getContext();
        if (context != null) {
            UtilAds.incCounter(context);

            InterstitialAd interstitialAd = getInterstitialAd();

            if (UtilAds.mustBeDisplayed(context) && uiVisible &&
                    Utils.isConnected(context) && interstitialAd != null) {

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // After showing, UtilAds is reset and the next ad is requested, so one can be
                    // ready for a later call.
                    resetAndLoadInterstitialAd();
                } else {
                    loadInterstitialAd();
                }
            }

            // This check runs whether or not the display conditions held, so an unloaded ad is
            // requested again on every call.
            if (interstitialAd != null && !interstitialAd.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }

    protected void sendScreenView(Activity context) {
        Tracker t = ((EuroApp) context.getApplication()).getTracker(
                EuroApp.TrackerName.APP_TRACKER);
        t.setScreenName(getScreenName());
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    public abstract Context getContext();

    public abstract String getScreenName();
}
