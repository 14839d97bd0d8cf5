/*
 * Robolectric tests of the launch path. The first builds the splash and moves the paused main
 * looper on by 8 seconds so that its delayed work runs. It then checks that the splash started
 * SplashHomeActivity, builds that screen from the same intent and checks that its start button
 * opens MainActivity. The second puts an interstitial that reports itself loaded on the app
 * singleton, and checks that closing it makes the splash start SplashHomeActivity exactly once.
 */
package com.mobile.number.lookup.location.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mobile.number.lookup.location.phone.activity.MainActivity;
import com.mobile.number.lookup.location.phone.activity.SplashHomeActivity;
import com.mobile.number.lookup.location.phone.activity.Splash_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensSplashHomeWhoseStartOpensTheMenu() {
        // setup() takes the activity through create, start and resume and makes it visible.
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // getNextStartedActivity removes the intent from the shadow's queue and gives null when
        // there is none, so a splash that started nothing fails here with a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());

        // Building from the splash's own intent lets the home screen see any extras the splash put
        // on it.
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class, next).setup().get();
        home.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedInterstitialOpensSplashHomeOnce() {
        ActivityController<Splash_screen> controller = Robolectric.buildActivity(Splash_screen.class).setup();
        // A one-element array lets the anonymous subclass hand the registered listener back to the
        // test, since captured locals must be effectively final.
        final AdListener[] listener = new AdListener[1];
        // An interstitial that has loaded, as the ad service would give one.
        MobileNumberLocator.getInstance().interstitialAd = new InterstitialAd(controller.get()) {
            // Starts true and show() clears it, so an isLoaded check after the ad was shown
            // returns false.
            boolean loaded = true;

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            @Override
            public void show() {
                loaded = false;
            }

            @Override
            public void setAdListener(AdListener adListener) {
                // Keeps whatever listener the app registers; if none is set, listener[0] stays
                // null and the close call below throws.
                listener[0] = adListener;
            }
        };
        // The interstitial is put in place after setup(), so the splash picks it up only if it
        // reads the field during this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // The ad covers the splash, and the user closes it.
        controller.pause().resume();
        // Calls the close callback directly, as the ad service would after the user dismisses the
        // ad.
        listener[0].onAdClosed();
        assertEquals(SplashHomeActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A second poll must find the queue empty; if, say, both the resume and the close callback
        // started the next screen, this would see a second intent.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
