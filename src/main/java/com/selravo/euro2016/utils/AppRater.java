/*
 * Decides when to ask the user to rate the app, from a launch count and a first-run time kept in a
 * private preferences file. onStart records the launch and copies the stored values into static
 * fields; showRateDialogIfNeeded reads only those fields, so it must run after onStart, or it sees
 * the defaults of zero launches and an install date at class load. Yes or No in the dialog stores
 * an opt-out that stops later prompts; Later wipes the counters so the count starts over.
 */
package com.selravo.euro2016.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.R;

import java.util.Date;

public class AppRater {
    private final static String PREF_NAME = "AppRaterEuro2016";
    private final static String KEY_LAUNCH_TIMES = "Euro2016_launch_times";
    private final static String KEY_INSTALL_DATE = "Euro2016_install_date";
    private final static String KEY_OPT_OUT = "Euro2016_opt_out";
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    /**
     * Used unless init replaces it: 3 days or 5 launches, which differs from the 7 and 10 of the
     * no-argument Config.
     */
    private static Config sConfig = new Config(3, 5);

    public static void init(Config config) {
        sConfig = config;
    }

    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // A stored 0 means no date yet, so the first-run time is written once and then kept.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
        }

        int launch_times = pref.getInt(KEY_LAUNCH_TIMES, 0);
        // Pre-increment, so the stored count includes this launch: the first launch stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, ++launch_times);

        editor.commit();

        mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
    }

    public static boolean showRateDialogIfNeeded(Context context) {
        boolean result = false;
        if (shouldShowRateDialog()) {
            showRateDialog(context);
            result = true;
        }
        return result;
    }

    private static boolean shouldShowRateDialog() {
        boolean result = false;
        if (!mOptOut) {
            // Either criterion suffices. With the default config, the fifth launch shows the
            // dialog even on day one, and a second launch shows it once 3 days have passed.
            if (mLaunchTimes >= sConfig.mCriteriaLaunchTimes) {
                result = true;
            } else {
                // The product stays int until the final 1000L widens it to long, giving 259200000
                // ms for 3 days.
                long threshold = sConfig.mCriteriaInstallDays * 24 * 60 * 60 * 1000L;
                if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static void showRateDialog(final Context context) {

        new MaterialDialog.Builder(context)
                .title(R.string.rate_title)
                .content(R.string.rate_msg)
                .positiveText(R.string.rate_yes)
                .neutralText(R.string.rate_later)
                .negativeText(R.string.rate_no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        UtilInfos.launchMarketLink(context, context.getPackageName());
                        setOptOut(context, true);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        setOptOut(context, true);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Removes the date and count but not the opt-out; the static fields keep
                        // their old values until the next onStart, which then stores a fresh date
                        // and a count of 1.
                        clearSharedPreferences(context);
                    }
                })
                .show();
    }

    private static void clearSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();

    }

    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
    }

    public static class Config {
        private int mCriteriaInstallDays;
        private int mCriteriaLaunchTimes;

        public Config() {
            this(7, 10); // defaults
        }

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            mCriteriaInstallDays = criteriaInstallDays;
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }
    }
}
