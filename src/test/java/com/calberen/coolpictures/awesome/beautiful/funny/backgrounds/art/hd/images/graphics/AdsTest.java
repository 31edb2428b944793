/*
 * Checks how two screens treat ads under the shared AppConfig switches. The search screen's ad
 * holder is checked with banners on and off. Taps on the main list's cells are checked against the
 * interstitial switch. Each check sets the switches first and then builds the activity it
 * inspects.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

public class AdsTest extends AppTestBase {

    /**
     * Each call builds a new search screen with a non-empty query, so the banner switch is read
     * again for every holder returned.
     */
    private LinearLayout searchAdHolder() {
        AppConfig.searchText = "sunset";
        return Robolectric.buildActivity(SearchWallActivity.class).setup().get().findViewById(R.id.ll_ad_search);
    }

    @Test
    public void bannerInTheHolderOnlyWhenBannersAreOn() {
        AppConfig.showBanners = true;
        assertTrue(searchAdHolder().getChildAt(0) instanceof AdView);
        AppConfig.showBanners = false;
        // With banners off, the holder must be both hidden and empty, so a hidden but filled
        // holder would fail.
        LinearLayout holder = searchAdHolder();
        assertEquals(View.GONE, holder.getVisibility());
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void everyThirdTapShowsTheInterstitialThenOpensTheDetails() {
        AppConfig.showInterstitials = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        // Six loaded ids make sure the cells at indexes 1 to 3 exist before they are tapped.
        waitUntil(() -> Grids.ids(list).size() >= 6);
        for (int tap = 1; tap <= 3; tap++) {
            // taps within a second of the last are ignored, on the wall clock
            long next = System.currentTimeMillis() + 1001;
            waitUntil(() -> System.currentTimeMillis() > next);
            Grids.cell(list, tap, R.id.my_image_view).performClick();
            Intent direct = nextStarted(main);
            // AppTestBase sets interstitialClicks to 3, so taps 1 and 2 start the details screen
            // at once. On tap 3 nothing is started until the main looper runs.
            assertEquals(tap != 3, direct != null);
            ShadowLooper.idleMainLooper();
            Intent details = direct != null ? direct : nextStarted(main);
            assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The "pos" extra must equal the tapped index on every path, including the delayed
            // third tap.
            assertEquals(tap, details.getIntExtra("pos", -1));
        }
    }
}
