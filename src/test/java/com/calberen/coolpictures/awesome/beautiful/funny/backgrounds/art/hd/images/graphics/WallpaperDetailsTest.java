/*
 * Follows a wallpaper from the details pager to the set-wallpaper screen. The first test fills
 * AppConfig.photos with a page of portrait latest wallpapers and opens details at position 2. It
 * swipes, then picks set-wallpaper from the menu. It checks that the shown image was cached to
 * AppConfig.cacheFile, with imageUri pointing at it, and then sets it as home, lock and both in
 * turn. The second test gives SetWallpaperActivity a small picture with the screen's aspect ratio
 * and checks that the home bitmap comes out at full screen size.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SetWallpaperActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.WallPaperDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.WallpaperListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.WallpaperListTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperDetailsTest extends AppTestBase {

    @Test
    public void swipesAndSetsShownWallpaperAsHomeLockAndBoth() throws Exception {
        // Page 1 of the portrait latest list is loaded through the task itself, so
        // AppConfig.photos holds exactly what the server serves, six items.
        new WallpaperListTask(new WallpaperListCallback() {
            public void onLoadStart() {
            }

            public void onLoaded(String r, String s, String m, ArrayList<WallpaperItem> items) {
                AppConfig.photos.addAll(items);
            }
        }, new ContentController(RuntimeEnvironment.getApplication()).buildRequest("get_latest", 1, "", "Portrait",
                "", "", "", "", "", "", "", "", "", "")).execute();
        waitUntil(() -> AppConfig.photos.size() == 6);

        WallPaperDetailsActivity details = Robolectric.buildActivity(WallPaperDetailsActivity.class,
                new Intent().putExtra("pos", 2)).setup().get();
        ViewPager pager = details.findViewById(R.id.vp_wall_details);
        // The pos extra of 2 must select the pager's third page, and the title must be that
        // wallpaper's category.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Abstract", details.getSupportActionBar().getTitle());
        pager.setCurrentItem(3);
        // The title must follow the page right after setCurrentItem, with no wait.
        assertEquals("Animals", details.getSupportActionBar().getTitle());

        details.onOptionsItemSelected(new RoboMenuItem(R.id.menu_setwall));
        // The set screen is started asynchronously after the menu choice, so waitForStart polls
        // for its intent.
        Intent set = waitForStart(details);
        assertEquals(SetWallpaperActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(Uri.fromFile(AppConfig.cacheFile), AppConfig.imageUri);
        // The cached file must equal, byte for byte, the image at the URL of the wallpaper being
        // shown, index 3.
        try (InputStream in = new URL(AppConfig.photos.get(3).getImage()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(AppConfig.cacheFile.toPath()));
        }

        int[] options = {R.id.tv_set_home, R.id.tv_set_lock, R.id.tv_set_all};
        // Each row pairs with options[i] as the expected {home, lock} result: home only, lock
        // only, both.
        boolean[][] expected = {{true, false}, {false, true}, {true, true}};
        for (int i = 0; i < 3; i++) {
            // The shadows are reset each round, so the toast and wallpaper bitmaps checked below
            // come from this round only.
            ShadowWallpaperManager.reset();
            ShadowToast.reset();
            SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class, set).setup().get();
            // Clicking set before the crop image has loaded would test nothing, so this waits for
            // its drawable.
            waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv_crop)).getDrawable() != null);
            activity.findViewById(R.id.button_setwallpaper).performClick();
            ShadowDialog.getLatestDialog().findViewById(options[i]).performClick();
            waitUntil(activity::isFinishing);
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
            ShadowWallpaperManager wm = shadowOf(WallpaperManager.getInstance(activity));
            assertEquals(expected[i][0], wm.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals(expected[i][1], wm.getBitmap(WallpaperManager.FLAG_LOCK) != null);
        }
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void pictureOfTheScreensShapeFillsTheScreen() throws Exception {
        // At the default density of 1, the 480dp × 800dp qualifiers give a 480 × 800 pixel screen.
        // The 144 × 240 picture has the same 3:5 shape, so it must be scaled by 10/3 to fill
        // exactly 480 × 800.
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(144, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture goes straight into imageUri, skipping the download step, so the activity is
        // built without an intent.
        AppConfig.imageUri = Uri.fromFile(picture);
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().get();
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv_crop)).getDrawable() != null);
        activity.findViewById(R.id.button_setwallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_set_home).performClick();
        waitUntil(activity::isFinishing);
        Bitmap home = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(asList(480, 800), asList(home.getWidth(), home.getHeight()));
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent from the same call that ended the
        // wait, instead of asking nextStarted again.
        waitUntil(() -> (started[0] = nextStarted(activity)) != null);
        return started[0];
    }
}
