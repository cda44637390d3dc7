package com.selravo.euro2016;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.euro2016.activities.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stand-in servers are up, and the app runs as a launcher starts it.
 */
public abstract class AppTest {

    /**
     * Robolectric has no task to go up in: this records where an activity's Up goes.
     */
    @Implements(Activity.class)
    public static class NavigateUp extends ShadowActivity {
        public static Intent upIntent;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            upIntent = intent;
            return true;
        }
    }

    @Before
    public void startStandInServers() throws Exception {
        StandInServer.start();
    }

    /**
     * Starts MainActivity on a drawer entry (R.id.news when 0), as its launch extra asks.
     */
    protected static MainActivity start(int item) {
        return launch(item).get();
    }

    protected static ActivityController<MainActivity> launch(int item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (item != 0) {
            intent.putExtra(MainActivity.ITEM_TO_SELECT, item);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Runs the main looper while background loads finish: until nothing has come to run for a while.
     */
    protected static void settle() {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 600) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            // Also runs the frames that lay out the views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The rows of a list, as the texts that each row shows.
     */
    protected static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(listView.getAdapter().getView(i, null, listView), texts);
            rows.add(TextUtils.join("|", texts));
        }
        return rows;
    }

    /**
     * The texts that the activity's content shows, in screen order.
     */
    protected static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
