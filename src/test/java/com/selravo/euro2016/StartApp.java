/*
 * Runs as a test so that Robolectric supplies the app, and renders real pixels because of the
 * NATIVE graphics mode. The section name is resolved to a drawer item id before MainActivity
 * starts on it. The bracket screen is then opened through the drawer. If an activity other than
 * MainActivity was started, that one is built in its place, so the title, the texts and the PNG
 * all come from the screen that was opened last.
 */
package com.selravo.euro2016;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.selravo.euro2016.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app on the drawer section named by -Dsection, prints the
 * title and the rows it shows and saves the window as target/screen-<section>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // An unknown section name makes getIdentifier return 0, and that value is passed on to
        // start().
        String section = System.getProperty("section", "news");
        int item = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(section, "id", BuildConfig.APPLICATION_ID);
        Activity activity = start(item);
        settle();

        // The bracket is a screen of its own, which MainActivity opens from its drawer only.
        if (item == R.id.bracket) {
            ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An intent that leads back to MainActivity is ignored, so the current activity is kept.
        if (started != null && !MainActivity.class.getName().equals(started.getComponent().getClassName())) {
            // asSubclass fails fast if the named component is not an Activity.
            activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
            settle();
        }

        // The cast assumes every screen is an AppCompatActivity with a support action bar. A
        // missing bar would throw here.
        System.out.println("== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        for (String text : texts(activity)) {
            System.out.println(text);
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so a window of zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + section + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
