/*
 * Uses WallpaperDatabase directly on the test application's storage. It covers the per-list
 * wallpaper cache with its type, colour and sort filters, and clearing one category of a list. It
 * also covers the wallpaper and GIF favourites, including duplicate adds and an update of stored
 * GIF details.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

public class DatabaseTest extends AppTestBase {

    /**
     * Built from the application of the running test, so every test opens the database through a
     * new helper.
     */
    private final WallpaperDatabase db = new WallpaperDatabase(RuntimeEnvironment.getApplication());

    /**
     * Only the id, category id, colours, views, rate and type vary. The other text fields get
     * fixed values that no assertion reads.
     */
    private static WallpaperItem w(String id, String cid, String type, String colors, String views, String rate) {
        return new WallpaperItem(id, cid, "c", "i", "t", colors, views, "1", rate, "", "", type);
    }

    /**
     * Joining ids with commas makes both their order and any duplicate rows visible in one string.
     */
    private static String ids(List<WallpaperItem> list) {
        return list.stream().map(WallpaperItem::getId).collect(Collectors.joining(","));
    }

    @Test
    public void listsFiltersAndSorts() {
        db.addWallpaper(w("1", "1", "Portrait", "red,blue", "5", "3.5"), "latest");
        db.addWallpaper(w("2", "2", "Landscape", "green", "20", "4.8"), "latest");
        db.addWallpaper(w("3", "1", "Portrait", "yellow", "10", "2"), "latest");
        // Adding id 1 again must not create a second row: the lists below hold "1" once, in its
        // first position.
        db.addWallpaper(w("1", "1", "Portrait", "red,blue", "6", "3.5"), "latest");
        assertEquals("1,2,3", ids(db.getWallpapers("latest", "", "", "")));
        assertEquals("1,3", ids(db.getWallpapers("latest", "", "Portrait", "")));
        // A colour filter matches any listed colour: 1 has red and 2 has green, while 3, which is
        // only yellow, is left out.
        assertEquals("1,2", ids(db.getWallpapers("latest", "", "", "red,green")));
        // Views sort descending as numbers: 20, then 10, then id 1 with 5 or 6. Sorting as text
        // would put "6" or "5" before "20".
        assertEquals("2,3,1", ids(db.getWallpapers("latest", "views", "", "")));
        // Rate sorts descending: 4.8, 3.5, 2.
        assertEquals("2,1,3", ids(db.getWallpapers("latest", "rate", "", "")));

        db.addWallpaper(w("4", "1", "Portrait", "red", "1", "1"), "catlist");
        db.addWallpaper(w("5", "2", "Portrait", "red", "1", "1"), "catlist");
        // Clears only category 1 in "catlist". Category 2 and the "latest" rows must stay.
        db.clearWallpapers("catlist", "1");
        // The three-argument form reads the "catlist" rows of one category id.
        assertEquals("", ids(db.getWallpapers("1", "", "")));
        assertEquals("5", ids(db.getWallpapers("2", "", "")));
        assertEquals("1,2,3", ids(db.getWallpapers("latest", "", "", "")));
    }

    @Test
    public void favourites() {
        db.addToFavourites(w("7", "1", "Portrait", "red", "1", "1"));
        // A second add of the same wallpaper leaves a single favourite.
        db.addToFavourites(w("7", "1", "Portrait", "red", "1", "1"));
        assertEquals("7", ids(db.getFavouriteWallpapers("", "", "10")));
        assertTrue(db.isFavourite("7"));
        db.removeFromFavourites("7");
        assertFalse(db.isFavourite("7"));

        Category2 gif = new Category2("3", "u", "30", "9", "4.5", "", "cat");
        db.addFavoriteGif(gif);
        // A duplicate GIF add must also leave one row, which the size check below confirms.
        db.addFavoriteGif(gif);
        // Overwrites downloads, rating total, resolution and size of the stored GIF with id "3".
        db.updateGifDetails("3", "31", "10", "90X120", "1 MB");
        List<Category2> gifs = db.getGifs();
        assertEquals(1, gifs.size());
        assertEquals("31 10 90X120 1 MB", gifs.get(0).getDownloads() + " " + gifs.get(0).getTotalRating() + " "
                + gifs.get(0).getResolution() + " " + gifs.get(0).getSize());
        db.removeFavoriteGif("3");
        assertFalse(db.isFavoriteGif("3"));
    }
}
