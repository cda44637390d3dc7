/*
 * Sends the user to store pages, store searches, a web address, an email composer or an about
 * dialog. The store methods share one pattern: an ACTION_VIEW intent with an app scheme URI is
 * tried first, and if startActivity throws because nothing handles it, the catch block opens the
 * matching web URL instead. Each launched intent carries FLAG_ACTIVITY_NEW_TASK, so these can be
 * called with an application or service context, and the store and URL methods do nothing when the
 * context is null.
 */
package com.selravo.euro2016.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.euro2016.R;

/**
 * Support class for rate the app, share an app, remove ads or other infos of that type
 */
public class UtilInfos {

    /**
     * Title passed to the chooser in contact; the other keys are not read in this class.
     */
    public final static String INTENT_SHARE = "Share";
    public final static String RATE_KEY = "rate";
    public final static String OTHERS_KEY = "others";
    public final static String CONTACT_KEY = "contact";
    public final static String ABOUT_KEY = "about";
    public final static String REMOVE_ADS = "remove_ads";

    public static void launchMarketLink(Context context, String appName) {
        if (context != null && appName != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
                // Without this flag, startActivity from a non-Activity context throws instead of
                // opening the store.
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    // SAMSUNG GALAXY STS

    @SuppressLint("InlinedApi")
    public static void launchSamsungLink(Context context, String appName) {
        // The intent has no action, only data, plus CLEAR_TOP and NEW_TASK; the web fallback uses
        // the same flags.
        if (context != null && appName != null) {
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("samsungapps://ProductDetail/" + appName));
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK;

                // FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 on, so it is added only there;
                // the InlinedApi suppression covers the constant reference on older builds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    flag |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
                }
                intent.addFlags(flag);

                context.startActivity(intent);

            } catch (Exception ex) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appName));
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    flag |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
                }
                intent.addFlags(flag);
                context.startActivity(intent);
            }
        }
    }

    // SLIDEME

    public static void launchSlideme(Context context, String appName) {
        if (context != null && appName != null) {
            try {
                // The URI is fixed and does not use appName, which is only checked for null.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://details?bundleId=YOUR_SLIDEME_BUNDLE_ID"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/application/world-cup-2014"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    // AMAZON

    public static void launchAmazon(Context context, String appName) {
        if (context != null && appName != null) {
            try {
                // appName goes in the p query parameter of both the scheme URI and the web
                // fallback.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + appName));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + appName));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same try-then-web pattern as launchMarketLink, but with a fixed search query instead of a
     * package name, so only the context is checked.
     */
    public static void searchMarketLink(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Jane+Doe&c=apps"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=Jane+Doe&c=apps"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    // SAMSUNG GALAXY STS

    @SuppressLint("InlinedApi")
    public static void searchSamsungLink(Context context) {
        if (context != null) {
            try {
                Intent intent = new Intent();
                // Fixed seller URI; the flags and the API 12 check repeat those of
                // launchSamsungLink.
                intent.setData(Uri.parse("samsungapps://SellerDetail/YOUR_SAMSUNG_SELLER_ID"));
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    flag |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
                }
                intent.addFlags(flag);

                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=YOUR_SAMSUNG_SELLER_ID"));
                int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    flag |= Intent.FLAG_INCLUDE_STOPPED_PACKAGES;
                }
                intent.addFlags(flag);
                context.startActivity(intent);
            }
        }
    }

    // SLIDEME

    public static void searchSlideme(Context context) {
        if (context != null) {
            try {
                // Both URIs are fixed, so the result depends on no argument beyond the context
                // being non-null.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sam://search?q=pub:janedoe"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/user/janedoe"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public static void searchAmazon(Context context) {
        if (context != null) {
            try {
                // Uri.parse does not encode, so the space in the query stays as written in both
                // URIs.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?s=Jane Doe"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?s=Jane Doe"));
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Launch the web browser with url
     *
     * @param context current android context
     * @param url     the url to launch
     */
    public static void launchUrl(Context context, String url) {
        // Null, empty or whitespace-only URLs are ignored. There is no fallback here: if no app
        // handles the URI, startActivity throws to the caller.
        if (context != null && url != null && !"".equals(url.trim())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void contact(Context context) {
        // ACTION_SEND with text/plain; the recipient goes in as a one-element array because
        // EXTRA_EMAIL takes a String array. The context is not null-checked here, unlike in the
        // launch methods.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
        i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
        // The chooser shows a picker even when a default app is set, and the flag goes on the
        // chooser because that is the intent actually started.
        Intent chooser = Intent.createChooser(i, INTENT_SHARE);
        chooser.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Takes an Activity because a dialog needs an activity window to show in; the single OK button
     * just closes it.
     */
    public static void showAbout(Activity context) {

        new MaterialDialog.Builder(context)
                .title(R.string.about_title)
                .content(R.string.about_msg)
                .positiveText(android.R.string.ok)
                .show();
    }
}
