/*
 * Checks the two search entries in MainActivity's options menu. Submitting a query must store the
 * text in AppConfig.searchText and start the matching search screen. That screen's grid must then
 * open the right details screen at the tapped position. search() builds MainActivity once per test
 * and reuses it, so noMatchShowsEmptyView runs both searches from one main screen. tap() waits for
 * results, clicks the image in one cell and returns the intent that click started. The result
 * tests also check that AppConfig.photos or AppConfig.gifs then hold the result ids in the
 * expected order.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.GIFsDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.MainActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SearchGIFActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SearchWallActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.WallPaperDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    /**
     * JUnit creates a new test instance for each test method, so this starts null in every test
     * and is built on the first search() call only.
     */
    private MainActivity main;

    private Activity search(int menuId, String text, Class<? extends Activity> screen) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((SearchView) shadowOf(main).getOptionsMenu().findItem(menuId).getActionView()).setQuery(text, true);
        assertEquals(text, AppConfig.searchText);
        // The submitted query must start exactly the screen class passed in. The same intent is
        // then used to build that screen, so it receives whatever extras the main screen put in
        // it.
        Intent started = nextStarted(main);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static Intent tap(Activity screen, int position, int imageId) {
        RecyclerView list = screen.findViewById(R.id.rv_wall_by_cat);
        // Results arrive asynchronously. The layout after they arrive is what lets
        // findViewHolderForAdapterPosition return a bound holder instead of null.
        waitUntil(() -> count(list) > 0);
        layout(screen.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId).performClick();
        return nextStarted(screen);
    }

    @Test
    public void wallpaperSearchOpensDetailsOfResults() {
        Intent details = tap(search(R.id.menu_search, "sunset", SearchWallActivity.class), 1, R.id.my_image_view);
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The pos extra must equal the tapped adapter position, 1, so details opens on the second
        // result, id 7.
        assertEquals(1, details.getIntExtra("pos", -1));
        assertEquals(Arrays.asList("10", "7"),
                AppConfig.photos.stream().map(WallpaperItem::getId).collect(Collectors.toList()));
    }

    @Test
    public void gifSearchOpensGifDetailsOfResults() {
        Intent details = tap(search(R.id.menu_search_gif, "cat", SearchGIFActivity.class), 0, R.id.iv_gif);
        assertEquals(GIFsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("pos", -1));
        assertEquals(Arrays.asList("7", "1"),
                AppConfig.gifs.stream().map(Category2::getId).collect(Collectors.toList()));
    }

    @Test
    public void noMatchShowsEmptyView() {
        for (Activity screen : new Activity[]{search(R.id.menu_search, "zebra", SearchWallActivity.class),
                search(R.id.menu_search_gif, "zebra", SearchGIFActivity.class)}) {
            // The empty view only becomes visible once the reply has come back, hence the wait.
            // Both search screens use the same view ids, so one loop checks both.
            waitUntil(() -> screen.findViewById(R.id.tv_empty_wallcat).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.findViewById(R.id.rv_wall_by_cat).getVisibility());
        }
    }
}
