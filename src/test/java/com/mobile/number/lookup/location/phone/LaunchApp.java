/*
 * Runs as one Robolectric test that prints, rather than asserts, what the first two screens show.
 * launch() gets the launcher intent, and show() builds that screen, runs its pending main-looper
 * work and prints its text. It then lets eight seconds of fake clock pass and shows whatever
 * screen the first one started. collectText walks the view tree depth first and gathers the text
 * of every visible TextView.
 */
package com.mobile.number.lookup.location.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as a device would, in Robolectric: the application, then the manifest's launcher
 * activity, then the splash's 8 seconds; prints each screen shown and its visible text. Run it with
 * the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The package manager builds this intent from the manifest's launcher entry, so the first
        // screen is the one a device would open.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(launch);
        // idleFor moves the fake clock forward and runs every task posted with a delay up to eight
        // seconds, so a delayed move to the next screen happens here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Shows the first intent the splash started, built with its extras as given.
        show(shadowOf(screen).getNextStartedActivity());
    }

    private static Activity show(Intent intent) {
        Activity activity;
        try {
            // The activity class is loaded by the name in the intent's component. A name that
            // cannot be loaded stops the run with IllegalStateException.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Runs tasks posted during start-up so that text set after setup is included.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + "\nVisible text:" + text);
        return activity;
    }

    private static void collectText(View view, StringBuilder text) {
        // GONE and INVISIBLE views end the walk for their whole subtree, so hidden children never
        // print even if they are set to VISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped; each non-empty one adds an indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
