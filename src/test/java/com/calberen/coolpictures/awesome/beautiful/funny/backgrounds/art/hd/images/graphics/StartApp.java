/*
 * Runs the launch path end to end and records what it shows instead of asserting. The splash
 * screen is built and awaited until it finishes, and its next intent starts MainActivity. Once the
 * wallpaper grid has items, the screen gets three more seconds to settle. The action bar title,
 * the item count and the texts on screen are then printed, and the decor view is drawn into a PNG.
 * The NATIVE graphics mode is what lets Robolectric draw real pixels into that bitmap.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.MainActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SplashActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the launcher under Robolectric against the stand-in API server.
 * Prints what the main screen shows once it has settled and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    /**
     * Overrides the base hook without calling it, so both the API URL and the ad request URL point
     * at the running test server.
     */
    @Override
    public void pointAtServer() {
        AppConfig.apiUrl = server.apiUrl();
        AppConfig.requestAdsUrl = server.requestAdsUrl();
    }

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = nextStarted(splash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitUntil(() -> count(list) > 0);
        View screen = main.getWindow().getDecorView();
        layout(screen);
        // This is a wall-clock deadline. waitUntil is used here as a timed pause of three seconds
        // so loading can finish before the capture.
        long settled = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        // The second layout picks up any size changes caused by content that loaded during the
        // pause.
        layout(screen);
        System.out.println("== " + main.getSupportActionBar().getTitle() + ": " + count(list) + " wallpapers");
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        // 1080 × 1920 is the 360dp × 640dp screen from the qualifiers at xxhdpi's density of 3.
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start-screen.png");
    }
}
