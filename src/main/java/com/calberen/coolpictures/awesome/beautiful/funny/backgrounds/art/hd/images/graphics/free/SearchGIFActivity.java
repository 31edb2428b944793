/*
 * Runs a GIF search for AppConfig.searchText through GifsTask and shows the results in a grid,
 * with a path to GIFsDetailsActivity for a chosen item. onCreate first builds clickListener and
 * hands it to the ContentController constructor, then sets up the toolbar, banner and views, and
 * finally calls loadSearchResults. The results list is shared by the task callback, the adapter
 * and clickListener. clickListener copies results into the static AppConfig.gifs before starting
 * the details screen, because only a position travels in the intent.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.GifsTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

/**
 * Shows GIF search results for AppConfig.searchText in a three-column grid. It reuses the
 * wall-by-category layout with the colors bar hidden.
 */
public class SearchGIFActivity extends AppCompatActivity {

    Toolbar toolbar;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    WallpaperAdapter adapter;
    ArrayList<Category2> results;
    ProgressBar progressBar;
    GifsTask searchTask;
    TextView emptyView;
    RelativeLayout colorsLayout;
    ItemClickCallback clickListener;
    ContentController adManager;

    /**
     * With network, onStart clears results and hides both the list and the empty view while the
     * progress bar runs. Without network, setupAdapter is called over the still-empty list, so
     * updateVisibility shows the empty view, and the progress bar becomes INVISIBLE.
     */
    private void loadSearchResults() {

        if (adManager.isNetworkAvailable()) {
            // Only spaces in the search text are replaced before it goes into the request, e.g.
            // "blue sky" becomes "blue%20sky"; other characters pass unchanged.
            searchTask = new GifsTask(new ItemListCallback() {
                @Override
                public void onStart() {
                    results.clear();
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result, String status, String message, ArrayList<Category2> items) {
                    // With result "1" and status "-1", only the unauthorized dialog shows.
                    // Results stay untouched and visibility is not updated.
                    if (result.equals("1")) {
                        if (!status.equals("-1")) {
                            results.addAll(items);
                            setupAdapter();
                        } else {
                            adManager.showErrorDialog(getString(R.string.error_unauth_access), message);
                        }
                    } else {
                        // results was cleared in onStart, so this branch shows the empty view.
                        updateVisibility();
                    }
                    // Hidden for every outcome, including the unauthorized one, since
                    // updateVisibility here does not touch the progress bar.
                    progressBar.setVisibility(View.GONE);
                }
            }, adManager.buildRequest("search_gif", 0, "", "", "", AppConfig.searchText.replace(" ", "%20"), "", "", "", "", "", "", "", ""));
            searchTask.execute();
        } else {
            setupAdapter();
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the recommend screen's version, this leaves the progress bar to its callers.
     */
    private void updateVisibility() {
        if (results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Each call builds a fresh adapter over the shared results list, wraps it in a first-time-only
     * 500 ms fade-in, then lets updateVisibility choose between the list and the empty view.
     */
    public void setupAdapter() {
        // Taps go through adManager.handleItemClick instead of opening the details screen directly.
        adapter = new WallpaperAdapter(this, results, new PositionCallback() {
            @Override
            public void onPosition(int pos) {
                adManager.handleItemClick(pos, "");
            }
        });
        AnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
        alphaAdapter.setFirstOnly(true);
        alphaAdapter.setDuration(500);
        alphaAdapter.setInterpolator(new OvershootInterpolator(0.9f));
        recyclerView.setAdapter(alphaAdapter);
        updateVisibility();
    }

    // Override onCreate method of the Activity class
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inherit Super Implementation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_by_cat);

        // Only pos is passed to the details screen. It indexes AppConfig.gifs, so results
        // must be copied there before startActivity.
        clickListener = new ItemClickCallback() {
            @Override
            public void onItemClick(int pos, String option) {
                Intent mPIntent = new Intent(SearchGIFActivity.this, GIFsDetailsActivity.class);
                mPIntent.putExtra("pos", pos);

                // Clearing first drops entries left from any earlier screen, so pos counts from
                // the start of this search's results.
                AppConfig.gifs.clear();
                AppConfig.gifs.addAll(results);
                startActivity(mPIntent);
            }
        };

        // The controller takes clickListener, so the listener has to exist before this line.
        adManager = new ContentController(this, clickListener);
        adManager.setStatusBarColor(getWindow());
        adManager.setNavigationBarColor(getWindow());

        toolbar = (Toolbar) findViewById(R.id.toolbar_wall_by_cat);
        toolbar.setTitle(AppConfig.searchText);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The banner goes into the ll_ad_search container of the shared layout.
        LinearLayout adHolder = (LinearLayout) findViewById(R.id.ll_ad_search);
        adManager.loadBanner(adHolder);

        results = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.pb_wallcat);

        emptyView = (TextView) findViewById(R.id.tv_empty_wallcat);

        colorsLayout = (RelativeLayout) findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_wall_by_cat);
        // setHasFixedSize(true) tells the RecyclerView that adapter changes do not alter its own
        // size, so it can skip relayouts.
        recyclerView.setHasFixedSize(true);
        // Three columns per row.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Last step, because its callbacks use results, progressBar, emptyView and recyclerView,
        // all assigned above.
        loadSearchResults();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like Back; returning true marks the event as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
