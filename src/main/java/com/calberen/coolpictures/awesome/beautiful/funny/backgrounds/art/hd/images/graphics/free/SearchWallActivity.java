/*
 * Shows the results of a wallpaper search as a grid, with an optional row of colour swatches that
 * narrows the search. onCreate wires up the views and the ContentController, then calls
 * loadWallpapers. Its task callback refills itemsList and hands off to setupAdapter, which builds
 * the adapter once and afterwards only notifies it. updateEmptyState then picks between the grid
 * and the empty message by list size. The search text comes from AppConfig.searchText, and a
 * tapped item copies the current list into AppConfig.photos before the details screen opens.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.ColorAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter3;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.WallpaperListTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.WallpaperListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Collection;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppPreferences;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class SearchWallActivity extends AppCompatActivity {

    RecyclerView wallRecyclerView, colorRecyclerView;
    GridLayoutManager gridLayoutManager;
    ProgressBar progressBar;
    TextView emptyView;
    WallpaperAdapter3 adapter;
    /**
     * Wallpaper type read from AppPreferences in onCreate. It decides the grid's column count and
     * is passed to the adapter and sent with each search request.
     */
    String category;
    ArrayList<WallpaperItem> itemsList;
    Toolbar toolbar;
    AppPreferences prefs;
    ItemClickCallback clickListener;
    ContentController adHelper;
    RelativeLayout colorLayout;
    Button colorButton;
    ArrayList<Collection> colorsList;
    ColorAdapter adapterColors;
    /**
     * Colours chosen in the swatch row, sent as the request's query argument. It stays empty until
     * the Go button is pressed, so the first load is unfiltered.
     */
    String query = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void setupAdapter() {
        // The adapter is created only on the first call. Later calls reuse it and just notify it
        // that itemsList changed, so the grid keeps its animation wrapper.
        if (adapter == null) {
            adapter = new WallpaperAdapter3(this, category, itemsList, new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    // Taps go to the ContentController, which received clickListener when onCreate
                    // built it.
                    adHelper.handleItemClick(position, "");
                }
            });
            AnimationAdapter adapterAnim = new AlphaInAnimationAdapter(adapter);
            // With first-only set, each item fades in on its first appearance and not again when
            // scrolled back into view. The fade lasts 500 ms with a mild overshoot of 0.9.
            adapterAnim.setFirstOnly(true);
            adapterAnim.setDuration(500);
            adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
            wallRecyclerView.setAdapter(adapterAnim);
        }
        else {
            adapter.notifyDataSetChanged();
        }
        // Runs on both paths so the grid and the empty message match the list after every change.
        updateEmptyState();
    }

    private void loadWallpapers() {
        // Offline, no request is made. setupAdapter runs on the current list, which is empty on
        // the first load, so the empty message is shown.
        if (adHelper.isNetworkAvailable()) {
            // Spaces in the search text are sent as %20, so "red car" becomes "red%20car", and
            // query carries the colour filter.
            new WallpaperListTask(new WallpaperListCallback() {
                @Override
                public void onLoadStart() {
                    // Clearing here drops the previous results before the new ones arrive. Both
                    // views are hidden so only the spinner shows.
                    itemsList.clear();
                    wallRecyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result1, String result2, String result3, ArrayList<WallpaperItem> wallItems) {
                    // A result1 of "1" marks a successful response, and within it a result2 of
                    // "-1" marks refused access, shown in a dialog with result3 as the detail. Any
                    // other result1 only refreshes the empty state for the list cleared in
                    // onLoadStart.
                    if (result1.equals("1")) {
                        if (!result2.equals("-1")) {
                            itemsList.addAll(wallItems);
                            setupAdapter();
                        }
                        else {
                            adHelper.showErrorDialog(getString(R.string.error_unauth_access), result3);
                        }
                    }
                    else {
                        updateEmptyState();
                    }

                    // The spinner is hidden on every outcome of the request.
                    progressBar.setVisibility(View.GONE);

                }
            }, adHelper.buildRequest("search_wallpaper", 0, "", category, "", AppConfig.searchText.replace(" ", "%20"), "", "", "", "", "", "", query, "")).execute();
        }
        else {
            setupAdapter();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        if (itemsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            wallRecyclerView.setVisibility(View.GONE);
        }
        else {
            wallRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);

        prefs = new AppPreferences(this);
        category = prefs.getWallpaperType();
        gridLayoutManager = new GridLayoutManager(this, 3);

        // Landscape wallpapers get two columns, and every other type gets three.
        if (category.equals(getString(R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        }
        else {
            gridLayoutManager.setSpanCount(3);
        }

        clickListener = new ItemClickCallback() {
            @Override
            public void onItemClick(int p, String type) {

                // The whole current list is copied into the shared AppConfig.photos so the details
                // screen can page through it from position p.
                Intent intent = new Intent(SearchWallActivity.this, WallPaperDetailsActivity.class);
                intent.putExtra("pos", p);
                AppConfig.photos.clear();
                AppConfig.photos.addAll(itemsList);
                startActivity(intent);

            }
        };

        // The controller must exist before loadWallpapers, which checks its network state, and it
        // receives clickListener for item taps.
        adHelper = new ContentController(this, clickListener);
        adHelper.setStatusBarColor(getWindow());
        adHelper.setNavigationBarColor(getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.searchText);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected treats as back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ll_ad_search);
        adHelper.loadBanner(adLayout);
        // Created before loadWallpapers runs, since the task callbacks and setupAdapter read it.
        itemsList = new ArrayList<>();

        colorLayout = (RelativeLayout) findViewById(R.id.layout_colors);

        // The colour filter is built only when showColors is set and there is at least one
        // collection. Otherwise the whole colour row is hidden.
        if (AppConfig.showColors && AppConfig.collections.size() > 0) {
            colorsList = new ArrayList<>();
            colorRecyclerView = (RecyclerView) findViewById(R.id.rv_wall_colors);
            colorRecyclerView.setHasFixedSize(true);
            final LinearLayoutManager colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            colorRecyclerView.setLayoutManager(colorLayoutManager);
            colorRecyclerView.setNestedScrollingEnabled(false);
            adapterColors = new ColorAdapter(this, AppConfig.collections);
            colorRecyclerView.setAdapter(adapterColors);
            colorButton = (Button) this.findViewById(R.id.button_colors_go);

            colorButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    query = adapterColors.getSelectedColors();
                    // Clearing and notifying first removes the old results from the grid at once.
                    // loadWallpapers then fetches again with the new query.
                    itemsList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadWallpapers();
                }
            });

            colorRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a swatch only toggles its selection. Nothing is fetched until the Go
                    // button is pressed.
                    adapterColors.toggleSelection(position);
                }
            }));
        }
        else {
            colorLayout.setVisibility(View.GONE);
        }

        // These views are looked up before loadWallpapers because its callbacks change their
        // visibility.
        progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);
        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);
        wallRecyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        wallRecyclerView.setHasFixedSize(true);
        wallRecyclerView.setLayoutManager(gridLayoutManager);
        loadWallpapers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
