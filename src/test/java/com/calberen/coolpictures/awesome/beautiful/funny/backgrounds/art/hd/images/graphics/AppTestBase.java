/*
 * Beyond the per-test setup, these helpers keep screen tests deterministic while the app works on
 * real background threads. waitUntil pumps the main looper and polls, layout gives views a fixed
 * phone-sized area, and count, texts and nextStarted read state for assertions.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in API server for each test class, points the app at it and resets the shared
 * settings the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static so the class-level hooks can share it; subclasses also read it to inspect what the
     * app sent, as with reports().
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port, so tests read the real addresses from apiUrl()
        // and requestAdsUrl().
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        AppConfig.apiUrl = server.apiUrl();
        AppConfig.requestAdsUrl = server.requestAdsUrl();
        // These lists are static, so without clearing, items loaded by one test would still be
        // there in the next.
        AppConfig.photos.clear();
        AppConfig.gifs.clear();
        AppConfig.collections.clear();
        AppConfig.showColors = false;
        AppConfig.showGifs = true;
        AppConfig.showBanners = false;
        AppConfig.showInterstitials = false;
        // AdsTest's third-tap check depends on this exact value.
        AppConfig.interstitialClicks = 3;
        AppConfig.isLoggedIn = false;
        AppConfig.currentUser = null;
        AppConfig.searchText = "";
        // A fixed ANDROID_ID lets any code that reads the device id see the same value in every
        // test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /** Runs the main looper until the condition holds (tasks run on real background threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // After 15 seconds the test fails instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check delivers results that background threads posted to the main
            // thread.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // A short sleep gives background threads time to run between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked, so callers of waitUntil need not declare
                // InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** Lays a list out on a phone-sized area so that its cells exist. */
    public static void layout(View view) {
        // Exact 1080 by 1920 specs force a full measure and layout, so a RecyclerView binds the
        // cells that fit in that area.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    public static int count(RecyclerView list) {
        // An unset adapter counts as 0, so a polled count(list) == n is safe before the adapter is
        // attached.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Texts of the shown TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view hides its whole subtree, so nothing under it is collected. Empty TextViews
        // are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static Intent nextStarted(Activity activity) {
        // Each call takes the next unread started intent, or returns null when none is left.
        // Calling it twice therefore reads two different starts.
        return shadowOf(activity).getNextStartedActivity();
    }
}
