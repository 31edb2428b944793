/*
 * Checks MainActivity's wallpaper sections: latest, most viewed, most rated and favourites.
 * section() builds MainActivity on its first call. On later calls it selects a menu item and runs
 * the pending fragment transactions before returning the grid in frame_layout. Tests cover paging
 * until the server sends an empty page, an offline section filled from the cache, the server's
 * order for viewed and rated, favourites marked from grid cells, and the failure states.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

import java.util.List;

import static com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.Grids.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperListsTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void noScreen() {
        // Clears the screen so the first section() call in each test builds MainActivity, and
        // later calls go through the menu.
        main = null;
    }

    /** The section's list: the first opens MainActivity (latest), later ones go through the menu. */
    private RecyclerView section(int menuId) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        } else {
            main.onOptionsItemSelected(new RoboMenuItem(menuId));
            // The menu selection only queues the fragment change, so it is run now to let
            // findFragmentById return the new section.
            main.getSupportFragmentManager().executePendingTransactions();
        }
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getView().findViewById(R.id.rv_wall);
    }

    private RecyclerView firstPage(int menuId) {
        RecyclerView list = section(menuId);
        // Six ids is the first-page prefix the tests compare against.
        waitUntil(() -> ids(list).size() >= 6);
        return list;
    }

    @Test
    public void latestPagesOnScrollUntilAnEmptyPageAndIsCachedForOffline() {
        RecyclerView latest = firstPage(R.id.menu_latest);
        assertEquals(asList("18", "16", "14", "12", "10", "8"), ids(latest).subList(0, 6));
        // Each poll scrolls to the end again to ask for the next page. The list must reach 11,
        // which is 6 from page 1 and 5 from page 2.
        waitUntil(() -> {
            scrollToEnd(latest);
            return count(latest) == 11;
        });
        assertEquals(asList("18", "16", "14", "12", "10", "8", "7", "5", "4", "2", "1"), ids(latest));

        RecyclerView viewed = section(R.id.menu_most_viewed);
        // The network is removed after the section opens but before its pages arrive, so the ids
        // below must come from the cache.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        waitUntil(() -> ids(viewed).size() >= 6);
        waitUntil(() -> {
            scrollToEnd(viewed);
            return ids(viewed).size() == 11;
        });
        // This order starts with the same six ids the server gives for most viewed in the next
        // test.
        List<String> cachedByViews = asList("7", "10", "4", "12", "2", "14", "5", "16", "8", "1", "18");
        assertEquals(cachedByViews, ids(viewed));
        // Reopening the section while still offline must show the same cached list.
        assertEquals(cachedByViews, ids(section(R.id.menu_most_viewed)));
    }

    @Test
    public void mostViewedAndMostRatedInServerOrderAndFavouritesFromTheGrid() {
        RecyclerView latest = firstPage(R.id.menu_latest);
        // Cells 0 and 2 of latest are ids 18 and 14, which is the list favourites must show below.
        cell(latest, 0, R.id.button_wall_fav).performClick();
        cell(latest, 2, R.id.button_wall_fav).performClick();
        assertEquals(asList("7", "10", "4", "12", "2", "14"), ids(firstPage(R.id.menu_most_viewed)).subList(0, 6));
        assertEquals(asList("7", "4", "18", "10", "12", "14"), ids(firstPage(R.id.menu_most_rated)).subList(0, 6));
        assertEquals(asList("18", "14"), ids(section(R.id.menu_fav_wallpapers)));
    }

    @Test
    public void failingReplyShowsTheEmptyStateAndBadSignatureTheDialog() {
        // Nothing listens on port 1, so the request fails and the grid must fall back to its empty
        // view.
        AppConfig.apiUrl = "http://127.0.0.1:1/api.php";
        section(R.id.menu_latest);
        View empty = main.findViewById(R.id.tv_empty_wall);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        ApiServer other = ApiServer.start(0, "another key");
        try {
            AppConfig.apiUrl = other.apiUrl();
            // main exists by now, so this goes through the menu and loads latest from the server
            // with the other key.
            section(R.id.menu_latest);
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("Unauthorised access", message.getText().toString());
        } finally {
            other.stop();
        }
    }
}
