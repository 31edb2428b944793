/*
 * Covers the splash flow. The splash loads remote settings into AppConfig, asks for ad consent,
 * passes notification extras on to MainActivity, and has cases where it stops. splash() builds
 * SplashActivity with a given intent, waits until it finishes or shows a dialog, and returns
 * whatever it started. Consent is tested through the splash under an EEA debug geography, and
 * directly through ConsentManager while offline. A server started with a different key must leave
 * the app on the splash with an error dialog.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ConsentManager;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private Intent splash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Either outcome ends the wait: finishing means the splash moved on, and a dialog means it
        // stopped to report something.
        waitUntil(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
        return nextStarted(splash);
    }

    @Test
    public void splashLoadsSettingsAsksConsentAndOpensTheNotifiedCategory() {
        // These values differ from the server's, so the assertions below prove the splash
        // overwrote them, for example 5 clicks becoming 3.
        AppConfig.showGifs = false;
        AppConfig.interstitialClicks = 5;
        // The cid and cname extras must make MainActivity open the City category instead of the
        // default section.
        Intent main = splash(new Intent().putExtra("cid", "2").putExtra("cname", "City"));
        assertTrue(AppConfig.showGifs && AppConfig.showBanners && AppConfig.showInterstitials);
        assertEquals(3, AppConfig.interstitialClicks);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The category fragment is looked up by a tag equal to the category name passed in cname.
        View category = screen.getSupportFragmentManager().findFragmentByTag("City").getView();
        RecyclerView list = category.findViewById(R.id.rv_wall_by_cat);
        // The wait is on the exact id list, so it covers the asynchronous load as well as the
        // server's order for this category.
        waitUntil(() -> Grids.ids(list).equals(asList("16", "10", "2")));
        assertEquals("City", screen.getSupportActionBar().getTitle());
        RecyclerView colours = category.findViewById(R.id.rv_wall_colors);
        // The colour row is laid out first so its children exist before texts reads them.
        layout(colours);
        assertEquals(asList("red", "blue", "green", "black", "white", "yellow", "orange", "purple", "grey"), texts(colours));
    }

    @Test
    public void consentFormInTheEeaStillOpensMain() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // With an EEA debug geography, the splash must still reach MainActivity, as checked below.
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        try {
            assertEquals(MainActivity.class.getName(), splash(new Intent()).getComponent().getClassName());
        } finally {
            // ConsentInformation is a process-wide singleton, so the debug geography is reset in
            // finally to keep it out of later tests.
            consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
        }
    }

    @Test
    public void consentThatCannotBeAskedStillGoesOn() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // A one-element array lets the lambda set a flag. The assertion runs right after
        // requestConsentStatus with no wait, so the callback must run before that call returns.
        boolean[] goesOn = {false};
        new ConsentManager(RuntimeEnvironment.getApplication(), () -> goesOn[0] = true).requestConsentStatus();
        assertTrue(goesOn[0]);
    }

    @Test
    public void badSignatureShowsUnauthorisedAndStays() {
        // Port 0 lets the system pick a free port. The different key is what the app must reject.
        ApiServer other = ApiServer.start(0, "another key");
        try {
            AppConfig.apiUrl = other.apiUrl();
            // A null result means the splash started no next screen and stayed put.
            assertNull(splash(new Intent()));
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("Unauthorised access", message.getText().toString());
        } finally {
            other.stop();
        }
    }
}
