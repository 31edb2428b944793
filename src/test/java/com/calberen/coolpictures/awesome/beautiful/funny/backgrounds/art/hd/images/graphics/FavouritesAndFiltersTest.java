/*
 * Drives the main screen against the test server's data. It checks the favourite button in a grid
 * cell, the favourites pager, and the colour filter that reloads the list. The pager holds a
 * wallpaper page and, only while GIFs are on, a GIF page. Grids helpers reach cells and their ids,
 * and a WallpaperDatabase opened on the activity checks what the taps stored.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.Grids.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

public class FavouritesAndFiltersTest extends AppTestBase {

    /**
     * Four loaded ids are enough for the cells at indexes 0 and 1 used by these tests.
     */
    private RecyclerView latest(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rv_wall);
        waitUntil(() -> ids(list).size() >= 4);
        return list;
    }

    /** The ids each page of the favourites pager shows. */
    private List<List<String>> favouritePages(MainActivity main) {
        // Opening favourites through the menu each time lets the pager be rebuilt with the current
        // showGifs value.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_favourites));
        main.getSupportFragmentManager().executePendingTransactions();
        // Laid out so the pager's child fragments have views with bound cells.
        layout(main.getWindow().getDecorView());
        List<List<String>> pages = new ArrayList<>();
        // The pages are the child fragments of the fragment shown in frame_layout, listed in the
        // child manager's order.
        for (Fragment page : main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getChildFragmentManager().getFragments()) {
            pages.add(ids(page.getView().findViewById(R.id.rv_wall)));
        }
        return pages;
    }

    @Test
    public void likeThenUnlikeFromAGridCell() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second cell of the latest list is wallpaper "16".
        View like = cell(latest(main), 1, R.id.button_wall_fav);
        WallpaperDatabase db = new WallpaperDatabase(main);
        like.performClick();
        assertTrue(db.isFavourite("16"));
        // The same button toggles, so a second click must remove the favourite.
        like.performClick();
        assertFalse(db.isFavourite("16"));
    }

    @Test
    public void favouritesPagerShowsWallpapersAndGifsTheGifTabOnlyWhenGifsAreOn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        cell(latest(main), 0, R.id.button_wall_fav).performClick();
        // The GIF's url is built from the server's api url, so its image is served by the same
        // local server.
        new WallpaperDatabase(main).addFavoriteGif(new Category2("3", server.apiUrl().replace("api.php", "images/gif3.gif"), "30", "9", "4.5", "0", "dog"));
        // One page per kind: wallpaper "18", liked from cell 0, and GIF "3".
        assertEquals(asList(asList("18"), asList("3")), favouritePages(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_fav).getVisibility());

        // Only the switch changes and GIF "3" stays stored, yet the GIF page and the ll_fav strip
        // must go away.
        AppConfig.showGifs = false;
        assertEquals(asList(asList("18")), favouritePages(main));
        assertEquals(View.GONE, main.findViewById(R.id.ll_fav).getVisibility());
    }

    @Test
    public void colourFilterReloadsTheListWithTheChosenColours() {
        // Set before the activity is built, so the colour row has red, green and blue at indexes
        // 0, 1 and 2.
        AppConfig.showColors = true;
        AppConfig.collections.addAll(asList(new Collection("red", "#E53935"), new Collection("green", "#43A047"), new Collection("blue", "#1E88E5")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rv_wall);
        // the screen pages once by itself and then rests, with the loading footer shown
        waitUntil(() -> ids(list).size() == 11);
        RecyclerView colours = main.findViewById(R.id.rv_wall_colors);
        // Touches green and then red, so the filter asks for both colours.
        touch(colours, 1);
        touch(colours, 0);
        main.findViewById(R.id.button_colors_go).performClick();
        // Laying out the cleared list before the reply arrives covers the case a real device
        // produces.
        layout(list); // a device lays the cleared list out before the reply comes
        // Each round scrolls to the end to trigger further pages. It stops when every adapter item
        // is a wallpaper cell, which means no loading footer is left.
        waitUntil(() -> {
            scrollToEnd(list);
            return count(list) > 0 && count(list) == ids(list).size();
        });
        // Only wallpapers with red or green remain, in the server's order.
        assertEquals(asList("18", "10", "8", "4"), ids(list));
    }
}
