/*
 * Shows a list of news articles read from an RSS feed, with a banner ad and the shared
 * interstitial ad. Each resume uses the raw cache when it holds the news. Otherwise it fetches the
 * feed asynchronously behind a progress dialog, fills the list and caches the items as JSON.
 * refresh() skips the cache and fetches again. Clicking an item opens its article link in an
 * external viewer. The instance is retained, so its fields outlive view re-creation, and the
 * attached activity is the context passed to the cache, network, ad and analytics helpers.
 */
package com.selravo.euro2016.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import at.theengine.android.simple_rss2_android.RSSItem;
import at.theengine.android.simple_rss2_android.SimpleRss2Parser;
import at.theengine.android.simple_rss2_android.SimpleRss2ParserCallback;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.euro2016.R;
import com.selravo.euro2016.adapter.NewsListAdapter;
import com.selravo.euro2016.cache.RawCache;
import com.selravo.euro2016.utils.ScreenNames;
import com.selravo.euro2016.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends RefreshableFragment {

    /**
     * Bound again to the freshly inflated list in each onCreateView, so a feed that arrives after
     * rotation fills the current view.
     */
    private ListView newsLv;

    /**
     * RSS feed URL, $QUERY$ and $LANG$ are replaced before loading.
     */
    private static final String URL = "https://news.google.com/news/feeds?q=$QUERY$&num=60&output=rss&hl=$LANG$";

    // parent activity
    private Activity parentActivity;

    // pub
    private RelativeLayout adLayout;
    /**
     * Banner created for each inflated view, then paused, resumed and destroyed along with the
     * fragment's lifecycle.
     */
    private AdView adView;

    private CoordinatorLayout coordinatorLayout;

    /**
     * Progress dialog of the running fetch; both parser callbacks dismiss it, on success and on
     * error.
     */
    private MaterialDialog mDialog;

    /**
     * Items currently shown; the click listener reads them by list position, and populateList
     * replaces the whole list.
     */
    private List<RSSItem> rssItems = new ArrayList<>();
    private NewsListAdapter newsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps these fields across configuration changes, while the view
        // is still inflated again each time.
        setRetainInstance(true);

        View rootView = inflater.inflate(R.layout.fragment_news, container, false);

        newsLv = (ListView) rootView.findViewById(R.id.news_lv);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.snackbarPosition);

        adLayout = (RelativeLayout) rootView.findViewById(R.id.adView);

        // A retained instance inflates again on rotation: the old view's ad is released first.
        if (adView != null) {
            adView.destroy();
        }

        // display the ADS
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            // Built with the attached activity, and only when the layout has an ad container that
            // is not GONE.
            adView = new AdView(parentActivity);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // inter ad.
        configureInterstitialAd();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Runs on every resume; without force it reads the cache once one exists, so the network
        // is used on a first load or a refresh.
        loadNews();

        // Counts this screen display towards the interstitial schedule, which may show the shared
        // ad or start loading it.
        manageInterstitialAd(true);
        // Needs an attached activity whose application is EuroApp, because the tracker is taken
        // from it.
        sendScreenView(parentActivity);
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        parentActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so getContext() returns null after detach, which makes the base class ad methods
        // skip their work.
        parentActivity = null;
    }

    private void loadNews() {
        loadNews(false);
    }

    /**
     * Picks one of three paths. With no network and no cache it shows a snackbar. With a cache and
     * no force it reads the cached JSON. Otherwise it fetches the feed. A forced refresh while
     * offline with a cache still starts a fetch, and that failure reaches onError.
     */
    private void loadNews(boolean force) {
        boolean isInCache = RawCache.isInCache(parentActivity, Utils.NEWS);
        boolean hasNetwork = Utils.isConnected(parentActivity);

        if (!hasNetwork && !isInCache) {
            Snackbar.make(coordinatorLayout, R.string.no_network, Snackbar.LENGTH_SHORT).show();
        } else {
            if (isInCache && !force) {
                String json = RawCache.fromCache(parentActivity, Utils.NEWS);
                List<RSSItem> rssItems = Utils.jsonToRssItems(json);

                populateList(rssItems);
            } else {
                mDialog = new MaterialDialog.Builder(parentActivity)
                        .title(R.string.load_in_progress)
                        .content(R.string.wait)
                        .progress(true, 0)
                        .show();

                // String.replace swaps every literal occurrence, so each placeholder takes the
                // language and query strings from resources.
                String realUrl = URL.replace("$LANG$", getString(R.string.lang)).replace("$QUERY$", getString(R.string.news_query));

                SimpleRss2Parser parser = new SimpleRss2Parser(realUrl, new SimpleRss2ParserCallback() {
                    @Override
                    public void onFeedParsed(List<RSSItem> items) {
                        Utils.dismissDialog(mDialog);
                        populateList(items);

                        // Caching after display means the next resume shows these items without
                        // fetching again.
                        String json = Utils.rssItemsToJson(items);
                        RawCache.cache(parentActivity, Utils.NEWS, json);
                    }

                    @Override
                    public void onError(Exception ex) {
                        Utils.dismissDialog(mDialog);
                        // The callback may arrive after detach, and the snackbar is skipped then.
                        if (parentActivity != null) {
                            Snackbar.make(coordinatorLayout, R.string.error_news_loading, Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
                parser.parseAsync();
            }
        }
    }

    private void populateList(List<RSSItem> items) {
        // Guards against a feed that finishes after the fragment has left its activity, when the
        // list and the context may be gone.
        if(isAdded()) {
            // Stored in the field so the click listener indexes the same list that the adapter
            // shows.
            rssItems = items;
            newsAdapter = new NewsListAdapter(parentActivity, items);
            newsLv.setAdapter(newsAdapter);
            newsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RSSItem rssItem = rssItems.get(position);
                    if (rssItem != null && rssItem.getLink() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // the real article URL follows the "url=" parameter
                        String url = rssItem.getLink().toString();
                        // Keeps everything after the first "url=", e.g. a link ending in
                        // "&url=ARTICLE" opens ARTICLE. A link without it opens as it is.
                        int indexUrl = url.indexOf("url=");
                        String realUrl = indexUrl != -1 ? url.substring(indexUrl + 4) : url;
                        intent.setData(Uri.parse(realUrl));

                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void refresh() {
        // Skips the cached copy and fetches, unless there is neither network nor cache, which only
        // shows the snackbar.
        loadNews(true);
    }

    @Override
    public Context getContext() {
        // Returning the attached activity makes the context null outside attach, so the base class
        // checks it before use.
        return parentActivity;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.NEWS;
    }

}
