package com.selravo.euro2016.utils;

import android.content.Context;

/**
 * Global Infos Wrapper giving a single entry point to store related actions
 */
public class InfosWrapper {

    /**
     * Fixed values: the default store flag is always true and the pro flag always false.
     */
    public static boolean isGoogle() {
        return true;
    }

    public static boolean isGooglePro() {
        return false;
    }

    // RATE THE APP
    public static void rate(Context context) {
        UtilInfos.launchMarketLink(context, "com.selravo.euro2016");
    }

    public static void otherApps(Context context) {
        UtilInfos.searchMarketLink(context);
    }
}
