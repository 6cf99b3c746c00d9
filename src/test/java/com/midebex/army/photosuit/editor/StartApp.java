/*
 * Runs the app under Robolectric as a quick start-up check. It grants the storage permissions,
 * creates the splash activity and advances the main looper by one second so the splash's delayed
 * launch fires. It then builds whichever activity that launch named and prints the text of every
 * visible TextView on that screen.
 */
package com.midebex.army.photosuit.editor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midebex.army.photosuit.editor.activityes.StartingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric: the launcher, the one-second splash, then prints the screen
 * it reaches. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The next screen is read by class name from the intent the splash recorded, so the run
        // follows wherever the splash leads rather than a fixed activity.
        Class<?> next = Class.forName(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(next.asSubclass(Activity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth first and prints a shown TextView's text indented. Hidden TextViews are
     * skipped, and because the TextView branch comes first, a view that is both a TextView and a
     * ViewGroup is printed but never searched.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
