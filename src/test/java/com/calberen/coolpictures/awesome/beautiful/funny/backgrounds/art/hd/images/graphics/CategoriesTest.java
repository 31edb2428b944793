/*
 * Walks the path from the categories menu to one category's wallpapers and checks the names,
 * counts and list order. It then runs the same walk again with the active network set to none, so
 * the second pass must be served from what the app kept locally.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTestBase {

    /**
     * Shared by the online and offline passes, so every assertion here must hold in both.
     */
    private void openCityFromCategories(MainActivity main) {
        FragmentManager fm = main.getSupportFragmentManager();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_categories));
        fm.executePendingTransactions();
        RecyclerView categories = main.findViewById(R.id.rv_cat);
        waitUntil(() -> count(categories) == 4);
        layout(main.getWindow().getDecorView());
        // Texts come as name and count pairs in layout order, for example "City" with "4".
        assertEquals(asList("Nature", "5", "City", "4", "Abstract", "4", "Animals", "5"), texts(categories));

        // Index 1 is City. Touching it must push one fragment tagged "City" and set the action bar
        // title to match.
        Grids.touch(categories, 1);
        fm.executePendingTransactions();
        assertEquals(1, fm.getBackStackEntryCount());
        assertEquals("City", main.getSupportActionBar().getTitle());
        RecyclerView walls = fm.findFragmentByTag("City").getView().findViewById(R.id.rv_wall_by_cat);
        // The order is newest first as the app shows it, so a different order fails this wait and
        // the test times out.
        waitUntil(() -> Grids.ids(walls).equals(asList("16", "10", "2")));
    }

    @Test
    public void categoryOpensItsWallpapersOnlineAndFromTheCacheOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openCityFromCategories(main);
        // With no active network info, the app sees the device as offline for the second pass.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openCityFromCategories(main);
    }
}
