/*
 * Fills the shared colour list in AppConfig from two string resources, then branches on
 * connectivity: offline it goes straight to MainActivity, online it runs AppInfoTask and decides
 * in the callback. The callback shows an error dialog, runs ConsentManager and continues from its
 * callback, or continues at once. Which one depends on the server's answer and on the AppConfig ad
 * flags read at that moment. Every route into MainActivity goes through openMainActivity, which
 * forwards the notification's category and closes the splash.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.EmptyCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.StatusCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Collection;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.AppInfoTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ConsentManager;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Launcher. Loads the app settings when online, asks for ad consent where ads are on, then opens
 * MainActivity with the category a notification may have handed over.
 */
public class SplashActivity extends AppCompatActivity {

    private ContentController controller;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        controller = new ContentController(this);
        controller.setStatusBarColor(getWindow());
        controller.setNavigationBarColor(getWindow());

        // The colour filter row shows wherever these are set.
        String[] colorNames = getResources().getStringArray(R.array.color_names);
        String[] colorHexes = getResources().getStringArray(R.array.color_hexes);
        // Cleared first because the list is static and outlives this activity; otherwise a second
        // launch would add each colour twice.
        AppConfig.collections.clear();
        // color_hexes must have at least as many entries as color_names, in matching order: index
        // i pairs name i with hex i.
        for (int i = 0; i < colorNames.length; i++) {
            AppConfig.collections.add(new Collection(colorNames[i], colorHexes[i]));
        }
        AppConfig.showColors = true;

        if (controller.isNetworkAvailable()) {
            loadAppDetails();
        } else {
            openMainActivity();
        }
    }

    private void loadAppDetails() {
        AppInfoTask task = new AppInfoTask(new StatusCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String result, String status, String message) {
                // The task reports back asynchronously; if the user has left in the meantime,
                // nothing opens.
                if (isFinishing()) {
                    return;
                }

                // Status "-1" is the server's "unauthorised" answer: the app stops here.
                if (result.equals("1") && status.equals("-1")) {
                    controller.showErrorDialog(getString(R.string.error_unauth_access), message);
                } else if (AppConfig.showBanners || AppConfig.showInterstitials) {
                    // Banner or interstitial ads are on, so consent is settled before going on.
                    new ConsentManager(SplashActivity.this, new EmptyCallback() {
                        @Override
                        public void onEmpty() {
                            openMainActivity();
                        }
                    }).requestConsentStatus();
                } else {
                    openMainActivity();
                }
            }
        }, controller.buildRequest("get_app_details", 0, "", "", "", "", "", "", "", "", "", "", "", ""));
        task.execute();
    }

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // A notification starts the splash with the category to open.
        if (getIntent().hasExtra("cid")) {
            intent.putExtra("cid", getIntent().getStringExtra("cid"));
            intent.putExtra("cname", getIntent().getStringExtra("cname"));
        }
        startActivity(intent);
        // Finishing keeps the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
