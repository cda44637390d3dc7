package com.selravo.euro2016.utils;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

/**
 * State of the interstitial ad that all screens share: the ad, and in the default preferences the
 * number of screens shown since the last ad.
 */
public class UtilAds {

    public static InterstitialAd INTERSTITIAL_AD;

    private static final String COUNTER = "interstitial_counter";

    /**
     * An ad is due once this many screens have been shown since the last one.
     */
    private static final int SCREENS_PER_AD = 4;

    /**
     * Starts the counter when it does not exist yet, or restarts it when reset is true (after an ad
     * has been shown).
     */
    public static void init(Context context, boolean reset) {
        if (reset || Utils.getPreferenceValue(COUNTER, -1, context) == -1) {
            Utils.saveInPreferences(context, COUNTER, 0);
        }
    }

    public static void incCounter(Context context) {
        Utils.saveInPreferences(context, COUNTER, Utils.getPreferenceValue(COUNTER, 0, context) + 1);
    }

    public static boolean mustBeDisplayed(Context context) {
        return Utils.getPreferenceValue(COUNTER, 0, context) >= SCREENS_PER_AD;
    }
}
