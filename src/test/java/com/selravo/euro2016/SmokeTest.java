package com.selravo.euro2016;

import android.widget.ListView;

import com.selravo.euro2016.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @org.junit.Before
    public void up() throws Exception { StandInServer.start(); }

    @Test
    public void starts() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        for (int i = 0; i < 100; i++) { shadowOf(getMainLooper()).idle(); Thread.sleep(50); }
        ListView lv = a.findViewById(R.id.news_lv);
        System.out.println("TITLE " + a.getSupportActionBar().getTitle() + " rows " + (lv.getAdapter() == null ? null : lv.getAdapter().getCount()));
        new at.theengine.android.simple_rss2_android.SimpleRss2Parser("https://news.google.com/news/feeds?q=x", new at.theengine.android.simple_rss2_android.SimpleRss2ParserCallback() {
            public void onFeedParsed(java.util.List<at.theengine.android.simple_rss2_android.RSSItem> items) { System.out.println("ITEMS " + items.size()); }
            public void onError(Exception ex) { ex.printStackTrace(System.out); }
        }).parseAsync();
        for (int i = 0; i < 60; i++) { shadowOf(getMainLooper()).idle(); Thread.sleep(50); }
        System.out.println("RAW " + com.selravo.euro2016.grabbers.RawGrabber.raw(4));
    }
}
