/*
 * On first creation, shows the Latest wallpapers section and, when the intent carries a cid,
 * stacks that category's WallByCatFragment above it. Top-level sections go through showSection,
 * which clears the back stack and records sectionTitle. A category opened from a notification sits
 * on the back stack, and a back stack listener puts sectionTitle back in the toolbar once the
 * stack is empty. Both search boxes use SearchListener, which hands the query over through the
 * shared AppConfig.searchText before starting the search screen.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments.CategoriesFragment;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments.FavouriteFragment;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments.WallByCatFragment;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments.WallpaperFragment;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hosts one section at a time in frame_layout; the toolbar menu switches sections, searches and
 * opens the recommended apps.
 */
public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Title of the section last shown by showSection; it is null until then, which the back stack
     * listener checks before using it.
     */
    private String sectionTitle;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ContentController controller = new ContentController(this);
        controller.setStatusBarColor(getWindow());
        controller.setNavigationBarColor(getWindow());

        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);

        // Back from a category restores the section's title.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The stack must be empty because a change that leaves a category on top must keep
                // that category's title.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0 && sectionTitle != null) {
                    getSupportActionBar().setTitle(sectionTitle);
                }
            }
        });

        // After a configuration change the FragmentManager restores the fragments itself, so
        // adding the section and category again would stack duplicates; the notification category
        // therefore opens only on first creation.
        if (savedInstanceState == null) {
            Fragment section = wallpaperSection(0);
            showSection(section, getString(R.string.menu_latest));

            // A notification hands over a category to open on top of the first section.
            String cid = getIntent().getStringExtra("cid");
            if (cid != null) {
                String cname = getIntent().getStringExtra("cname");
                // A missing name becomes "" because it serves as fragment tag, back stack name and
                // title.
                if (cname == null) {
                    cname = "";
                }
                WallByCatFragment f = new WallByCatFragment();
                Bundle args = new Bundle();
                args.putString("cid", cid);
                args.putString("cname", cname);
                args.putString("from", "notification");
                f.setArguments(args);
                // Committed after the section's replace, so the section is already in place when
                // it is hidden. Hiding it rather than replacing it keeps it alive for Back to
                // reveal.
                getSupportFragmentManager().beginTransaction()
                        .hide(section)
                        .add(R.id.frame_layout, f, cname)
                        .addToBackStack(cname)
                        .commit();
                getSupportActionBar().setTitle(cname);
            }
        }
    }

    /**
     * pos picks the list, as the menu cases pass it: 0 latest, 1 most viewed, 2 most rated, 3
     * favourite wallpapers.
     */
    private Fragment wallpaperSection(int pos) {
        WallpaperFragment f = new WallpaperFragment();
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);
        return f;
    }

    /**
     * Replaces whatever frame_layout holds with the section and empties the back stack, so the
     * section is the only fragment there.
     */
    private void showSection(Fragment fragment, String title) {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued before the
        // replace commit, so they run in that order.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.frame_layout, fragment).commit();
        // Stored so the back stack listener can put this title back later.
        sectionTitle = title;
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint(getString(R.string.search_wallpapers));
        searchView.setOnQueryTextListener(new SearchListener(SearchWallActivity.class));

        // GIF search only when the server turns GIFs on (gif_on_off).
        MenuItem gifItem = menu.findItem(R.id.menu_search_gif);
        gifItem.setVisible(AppConfig.showGifs);
        SearchView gifSearchView = (SearchView) gifItem.getActionView();
        gifSearchView.setQueryHint(getString(R.string.search_gifs));
        gifSearchView.setOnQueryTextListener(new SearchListener(SearchGIFActivity.class));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_latest) {
            showSection(wallpaperSection(0), getString(R.string.menu_latest));
        } else if (id == R.id.menu_most_viewed) {
            showSection(wallpaperSection(1), getString(R.string.menu_most_viewed));
        } else if (id == R.id.menu_most_rated) {
            showSection(wallpaperSection(2), getString(R.string.menu_most_rated));
        } else if (id == R.id.menu_fav_wallpapers) {
            showSection(wallpaperSection(3), getString(R.string.menu_fav_wallpapers));
        } else if (id == R.id.menu_categories) {
            showSection(new CategoriesFragment(), getString(R.string.menu_categories));
        } else if (id == R.id.menu_favourites) {
            showSection(new FavouriteFragment(), getString(R.string.menu_favourites));
        } else if (id == R.id.menu_recommend) {
            // Opens the recommended apps over the current section without changing the section or
            // its title.
            startActivity(new Intent(MainActivity.this, RecommendActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Puts the submitted text in AppConfig.searchText and opens the given search screen.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {

        /**
         * Activity class to start on submit; each search box has its own listener instance.
         */
        private final Class<?> target;

        SearchListener(Class<?> target) {
            this.target = target;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Trimmed so leading and trailing spaces don't reach the search. The query travels
            // only in this shared field, not as an intent extra.
            AppConfig.searchText = query.trim();
            startActivity(new Intent(MainActivity.this, target));
            // True marks the submit as handled, so SearchView starts no search intent of its own.
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // False leaves typing to SearchView's default behaviour; nothing is searched until
            // submit.
            return false;
        }
    }
}
