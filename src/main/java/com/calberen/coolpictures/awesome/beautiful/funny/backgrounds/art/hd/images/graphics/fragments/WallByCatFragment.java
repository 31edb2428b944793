/*
 * Shows one category's wallpapers in a paged grid, loading pages from the network and falling back
 * to a local database cache when offline. onCreateView sets up the grid, the optional colour
 * filter row and the scroll listeners, then starts the first load. loadWallpapers runs a
 * WallpaperListTask whose callback caches each page, appends it to the wallpapers list and calls
 * refreshAdapter. The page, loadingMore, endReached and selectedColors fields carry paging state
 * between these calls, and applying a colour filter resets that state and reloads from page one.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.ColorAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.WallpaperListTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.WallpaperListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.WallPaperDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppPreferences;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.EndlessScrollListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class WallByCatFragment extends Fragment {


    private RecyclerView wallList;
    private GridLayoutManager gridManager;
    private TextView emptyText;

    private WallpaperAdapter2 wallAdapter;
    private ArrayList<WallpaperItem> wallpapers;

    private ProgressBar progressBar;
    private ContentController wallpaperLoader;
    private ColorAdapter colorAdapter;
    /**
     * categoryId comes from the "cid" fragment argument and type from AppPreferences; both go into
     * every network request and the offline cache query.
     */
    private String categoryId, type;

    /**
     * endReached stops further page requests. loadingMore makes refreshAdapter reuse the existing
     * adapter, so later pages are appended instead of replacing the list.
     */
    private Boolean endReached = false;
    private Boolean loadingMore = false;

    private WallpaperDatabase dbHelper;

    /**
     * Next page to request. It starts at 1 and rises only after a non-empty page arrives, so after
     * a failed response the next load asks for the same page again.
     */
    private int page = 1;

    private Button colorsGoButton;
    private FloatingActionButton fab;
    /**
     * Filter string taken from ColorAdapter, passed to both the network request and the offline
     * cache query.
     */
    private String selectedColors = "";
    /**
     * Time of the last accepted grid tap, used for the one-second debounce in refreshAdapter;
     * because it starts at construction time, taps in the first second are ignored too.
     */
    private long lastClickTime = System.currentTimeMillis();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View x = inflater.inflate(R.layout.fragment_wall_by_cat, container, false);

        final AppPreferences appPreferences = new AppPreferences(getActivity());
        type = appPreferences.getWallpaperType();
        // Landscape wallpapers use 2 columns and every other type 3; the span count set here is
        // also the full-row width the span lookup gives footer items.
        gridManager = new GridLayoutManager(getActivity(), 3);

        if (type.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }

        // Opens the details screen for a clicked item, first replacing the contents of the static
        // AppConfig.photos with the current wallpapers list and passing the position as "pos".
        ItemClickCallback itemClickCallback = (itemPos, type) -> {
            Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
            intent.putExtra("pos", itemPos);
            AppConfig.photos.clear();
            AppConfig.photos.addAll(wallpapers);
            startActivity(intent);
        };

        // The database is opened here and used by every load: rows are cleared and added while
        // online, and read back when offline.
        dbHelper = new WallpaperDatabase(getActivity());
        wallpaperLoader = new ContentController(getActivity(), itemClickCallback);
        wallpaperLoader.initialize();
        wallpaperLoader.prepare();
        dbHelper.open();

        categoryId = getArguments().getString("cid");
        wallpapers = new ArrayList<>();

        RelativeLayout layoutColors = x.findViewById(R.id.layout_colors);

        // The colour row shows only when showColors is set and at least one collection exists.
        // Otherwise it is hidden and selectedColors stays empty.
        if (AppConfig.showColors && AppConfig.collections.size() > 0) {
            RecyclerView rvColors = x.findViewById(R.id.rv_wall_colors);
            rvColors.setHasFixedSize(true);
            rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            rvColors.setNestedScrollingEnabled(false);
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.collections);
            rvColors.setAdapter(colorAdapter);

            colorsGoButton = x.findViewById(R.id.button_colors_go);
            // Applying a filter empties the list and resets page, loadingMore and endReached, so
            // the reload behaves like a first load: onLoadStart clears the category cache and
            // shows progress, and refreshAdapter builds a fresh adapter.
            colorsGoButton.setOnClickListener(view -> {
                selectedColors = colorAdapter.getSelectedColors();
                wallpapers.clear();

                if (wallAdapter != null) {
                    wallAdapter.notifyDataSetChanged();
                }

                page = 1;
                loadingMore = false;
                endReached = false;
                loadWallpapers();
            });

            rvColors.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    colorAdapter.toggleSelection(position);
                }
            }));
        } else {
            layoutColors.setVisibility(View.GONE);
        }


        progressBar = x.findViewById(R.id.pb_wallcat);
        emptyText = x.findViewById(R.id.tv_empty_wallcat);
        fab = x.findViewById(R.id.fab);
        wallList = x.findViewById(R.id.rv_wall_by_cat);
        wallList.setHasFixedSize(true);

        // footer items span the whole row
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return wallAdapter.isFooter(position) ? gridManager.getSpanCount() : 1;
            }
        });

        wallList.setLayoutManager(gridManager);
        wallList.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (!endReached) {
                    // Posting with zero delay runs the load on a later turn of the main looper,
                    // after this scroll callback has returned, so the adapter is not changed while
                    // the scroll event is still being handled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    // Once endReached is set, further scroll-to-end events only hide the loading
                    // footer.
                    wallAdapter.hideFooter();
                }
            }
        });


        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The scroll-to-top button appears once the first visible position passes 6
                // (position 7 is in the third row of a 3-column grid) and hides again nearer the
                // top.
                if (gridManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(view -> wallList.smoothScrollToPosition(0));

        // First load: page 1 with loadingMore off, so a new adapter is created when results
        // arrive.
        loadWallpapers();

        setHasOptionsMenu(true);
        return x;

    }
    /**
     * Online, requests the current page with the colour filter. Offline, replaces the list with
     * the cached rows for this category, type and colours and marks the end as reached, so
     * scrolling stops requesting pages.
     */
    private void loadWallpapers() {
        if (wallpaperLoader.isNetworkAvailable()) {

            WallpaperListTask listTask;
            listTask = new WallpaperListTask(new WallpaperListCallback() {
                @Override
                public void onLoadStart() {
                    // An empty list means a first page, either the initial load or one after a
                    // filter reset. The cached "catlist" rows for this category are cleared so the
                    // cache is rebuilt from the new pages, and the spinner shows.
                    if (wallpapers.size() == 0) {
                        dbHelper.clearWallpapers("catlist", categoryId);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoaded(String str, String error, String message, ArrayList<WallpaperItem> items) {
                    // A null activity means the fragment is detached, so the response is dropped
                    // without touching views or string resources.
                    if (getActivity() != null) {
                        if (str.equals("1")) {

                            // An unauthorised status shows a dialog with the server message and
                            // leaves the list, the cache and the page counter unchanged.
                            if (error.equals("-1")) {
                                wallpaperLoader.showErrorDialog(getString(R.string.error_unauth_access), message);
                            } else {
                                // Each item is cached under "catlist" before the page counter
                                // advances; for example, after page 1 succeeds, page becomes 2 and
                                // the next scroll-triggered load asks for page 2.
                                if (items.size() != 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        dbHelper.addWallpaper(items.get(i), "catlist");
                                    }

                                    page = page + 1;
                                    wallpapers.addAll(items);
                                    refreshAdapter();
                                } else {
                                    // An empty page ends paging. wallAdapter is still null if the
                                    // very first response was empty, because no adapter has been
                                    // built yet, which is why the hideFooter call is wrapped.
                                    endReached = true;
                                    try {
                                        wallAdapter.hideFooter();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateEmptyView();
                                }
                            }
                        } else {
                            // Any result other than "1" keeps the current items and page and only
                            // refreshes the empty-state view.
                            updateEmptyView();
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                }
            }, wallpaperLoader.buildRequest("get_wallpaper", page, "", type, categoryId, "", "", "", "", "", "", "", selectedColors, ""));

            listTask.execute();

        } else {

            // offline: show the cached wallpapers
            wallpapers = dbHelper.getWallpapers(categoryId, type, selectedColors);
            // The cached set is a new list, so a load-more also gets a new adapter over it.
            loadingMore = false;
            refreshAdapter();
            // The offline result is one complete set, so no further pages are requested.
            endReached = true;
            progressBar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * With loadingMore off, this builds a new adapter, wraps it for animation and attaches it.
     * With it on, it only calls notifyDataSetChanged() on the existing adapter, which must already
     * exist.
     */
    public void refreshAdapter() {

        if (!loadingMore) {
            wallAdapter = new WallpaperAdapter2(getActivity(), type, wallpapers, new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    // Taps within 1000 ms of the last accepted one are dropped: with lastClickTime
                    // at 10,000, a tap at 10,400 returns early and one at 11,200 is passed to
                    // ContentController.
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = now;
                    wallpaperLoader.handleItemClick(position, "");
                }
            });

            AnimationAdapter animatedAdapter = new AlphaInAnimationAdapter(wallAdapter);
            // Items fade in only the first time they are bound, over 500 ms, with an overshoot
            // tension of 0.5.
            animatedAdapter.setFirstOnly(true);
            animatedAdapter.setDuration(500);
            animatedAdapter.setInterpolator(new OvershootInterpolator(.5f));

            wallList.setAdapter(animatedAdapter);
            updateEmptyView();
        } else {
            wallAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Hides the progress bar and shows either the empty message or the grid, depending on whether
     * wallpapers is empty; it runs after adapter rebuilds and on empty or failed responses.
     */
    private void updateEmptyView() {
        progressBar.setVisibility(View.INVISIBLE);
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            wallList.setVisibility(View.GONE);
        } else {
            wallList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

}
