package com.selravo.euro2016.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import at.theengine.android.simple_rss2_android.RSSItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Util class for the project
 */
public class Utils {

    /**
     * Both formats use the default time zone. The calendar form reads like "21:00" after the date.
     */
    public final static SimpleDateFormat HOUR_MIN_FORMAT = new SimpleDateFormat("HH:mm");
    public final static SimpleDateFormat CAL_DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy - HH:mm");

    public final static String NEWS = "News";
    public final static String NEWS_FOR_TEAM = "News_";
    public final static String DO_YOU_KNOW_PATTERN = "do_you_know_";
    public final static String CUP_PATTERN = "cup_";
    public final static String CUP_FINALS_PATTERN = "cup_finals_";
    public final static String WC_YEAR = "Wc_Year";

    /**
     * split() treats these as regexes. They hold no metacharacters, so they match literally. Any
     * field that contains one breaks the round trip.
     */
    public final static String SEPARATOR_ELTS = ";;SSAUREL_ELTS;;";
    public final static String SEPARATOR_FIELD = ";;SSAUREL_FIELD;;";

    /**
     * Capitalize the string specified
     *
     * @param line the string to capitalize
     * @return the line capitalized
     */
    public static String capitalize(String line) {

        // An empty string comes back unchanged, and null throws. Example: "hello" becomes "Hello".
        return line.length() < 1 ? line : new StringBuffer(line.length()).append(
                Character.toTitleCase(line.charAt(0))).append(line.substring(1))
                .toString();
    }

    public static float dpiToPixels(Context context, float dpi) {
        float result = dpi;
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // The 0.5 rounds when the caller truncates to int. Example: 3 dp at density 1.5 gives
            // 5.0, so 5. A null context returns dpi unchanged.
            result = (dpi * metrics.density) + 0.5f;
        }
        return result;
    }

    // Conversion methods

    public static String rssItemsToJson(List<RSSItem> rssItems) {
        String result = null;

        // Null or empty input gives null, not an empty string. Every item, including the last,
        // ends with SEPARATOR_ELTS.
        if (rssItems != null && !rssItems.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (RSSItem item : rssItems) {
                buf.append(item.getTitle()).append(SEPARATOR_FIELD).append(item.getDescription())
                        .append(SEPARATOR_FIELD).append(item.getDate()).append(SEPARATOR_FIELD)
                        .append(item.getLink()).append(SEPARATOR_ELTS);
            }

            result = buf.toString();
        }
        return result;
    }

    /**
     * Reads the separator format built by rssItemsToJson. Null or "" gives an empty list.
     */
    public static List<RSSItem> jsonToRssItems(String json) {
        List<RSSItem> result = new ArrayList<>();

        if (json != null && !"".equals(json)) {
            // split drops trailing empty strings, so the final separator adds no item.
            String[] elts = json.split(SEPARATOR_ELTS);
            for (String elt : elts) {
                // Each element needs four fields, or the field index throws. The limit -1 keeps
                // trailing empty fields, such as an empty link.
                String[] field = elt.split(SEPARATOR_FIELD, -1);
                RSSItem rssItem = new RSSItem();
                rssItem.setTitle(field[0]);
                rssItem.setDescription(field[1]);
                rssItem.setDate(field[2]);
                rssItem.setLink(field[3]);
                result.add(rssItem);
            }
        }
        return result;
    }

    // EO Conversion methods

    /**
     * Return information about the connection state
     *
     * @param context current android context
     * @return true if the device is connected else false
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection still being set up counts as connected. No active network means false.
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            try {
                // Failures from dismiss, such as a window already gone, are dropped.
                dialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    public static boolean fileExists(Resources res, String file) {
        try {
            // Only the top-level asset folder is listed, so nested paths never match. Any error
            // gives false.
            return Arrays.asList(res.getAssets().list("")).contains(file);
        } catch (Exception e) {
            return false;
        }
    }

    public static String loadAssetFile(Resources res, String fileName) {
        String result = "";

        if (res != null && fileName != null && !"".equals(fileName)) {
            InputStream is = null;

            try {
                StringBuilder buf = new StringBuilder();
                is = res.getAssets().open(fileName);
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                String str;

                // readLine drops line breaks and lines are joined directly: "a\nb" gives "ab". Any
                // error leaves the result "".
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }

                result = buf.toString();
            } catch (Exception e) {
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Save a integer value in the preferences
     *
     * @param context current android context
     * @param key     the key of the preference
     * @param index   the integer value to save
     */
    public static void saveInPreferences(Context context, String key, int index) {
        if (context != null && key != null) {
            // Uses the default preferences, and commit writes synchronously.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, index);
            editor.commit();
        }
    }

    /**
     * Return the preference value for the specified key in the default shared preferences
     *
     * @param key          the key of the value to obtain
     * @param defaultValue a default value in the case nothing found in the preferences
     * @param context      current android context
     * @return the retrieved value or the default value specified
     */
    public static int getPreferenceValue(String key, int defaultValue, Context context) {

        int result = defaultValue;

        if (key != null && context != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            result = sharedPrefs.getInt(key, defaultValue);
        }
        return result;
    }

    public static String convertToLocalDate(String text) {
        String result = text;

        try {
            Calendar c = Calendar.getInstance();
            Date calDate = CAL_DATE_FORMAT.parse(text);

            // Offset is the zone's offset on the match date, DST included only where it applies
            // then, minus a fixed 7200000 ms (2 h). Example: raw +0 and no DST turn 21:00 into
            // 19:00. raw +1 with 1 h DST in effect leaves it unchanged.
            long gmtDecal = TimeZone.getDefault().getOffset(calDate.getTime()) - 7200000;
            c.setTime(calDate);
            long inTime = c.getTimeInMillis();
            Date afterAddingDate = new Date(inTime + gmtDecal);
            c.setTime(afterAddingDate);

            result = CAL_DATE_FORMAT.format(c.getTime());
        } catch (ParseException pe) {
        }

        return result;
    }

    public static Date gmtDate() {
        Date resultdate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(resultdate);
        // Subtracting the local offset makes local formatting show UTC wall time. Example: raw +1
        // with 1 h DST in effect turns 14:00 into 12:00.
        long gmtDecal = TimeZone.getDefault().getOffset(c.getTimeInMillis());
        long inTime = c.getTimeInMillis();
        Date afterAddingDate = new Date(inTime - gmtDecal);
        c.setTime(afterAddingDate);

        return c.getTime();
    }

    public static String fixLocalHourForItem(String text) {
        String result = text;

        try {
            // Expects hours at chars 2-3 and minutes at 5-6. The first two chars become two
            // spaces, and everything from index 7 is kept.
            int hours = Integer.parseInt(text.substring(2, 4));
            int minutes = Integer.parseInt(text.substring(5, 7));

            Date resultdate = gmtDate();
            Calendar c = Calendar.getInstance();
            c.setTime(resultdate);

            c.set(Calendar.HOUR_OF_DAY, hours);
            c.set(Calendar.MINUTE, minutes);

            long gmtDecal = TimeZone.getDefault().getOffset(c.getTimeInMillis());
            long inTime = c.getTimeInMillis();
            // Adds back the offset removed in gmtDate. Example: "  18:30 x" at raw +1 with 1 h DST
            // in effect gives "  20:30 x", and 23:30 wraps to 01:30.
            Date afterAddingDate = new Date(inTime + gmtDecal);
            c.setTime(afterAddingDate);

            result = HOUR_MIN_FORMAT.format(c.getTime());
            result = "  " + result + text.substring(7, text.length());
        } catch (Exception ex) {
        }

        return result;
    }
}
