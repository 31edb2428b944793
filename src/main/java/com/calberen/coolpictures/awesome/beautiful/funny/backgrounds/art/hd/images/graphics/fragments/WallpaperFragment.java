/*
 * Shows a grid of wallpapers for one category taken from the "pos" argument: 0, 1 and 2 select API
 * actions, and 3 reads favourites from the local database. loadWallpapers is the hub. It fills the
 * shared wallpapers list from the database, from an asynchronous WallpaperListTask, or from the
 * offline cache, and refreshAdapter then rebuilds or notifies the grid. The fields page,
 * loadingMore, reachedEnd and colorFilter are shared by the endless-scroll listener, the colour Go
 * button and the task callback, and they control paging. Opening an item copies the list into
 * AppConfig.photos and starts the details activity with the item's index.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.ColorAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.WallPaperDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.WallpaperListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.WallpaperListTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppPreferences;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.EndlessScrollListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

import okhttp3.RequestBody;

public class WallpaperFragment extends Fragment {

    /**
     * Two columns in landscape mode and three otherwise; the footer row spans all of them.
     */
    private GridLayoutManager gridManager;
    /**
     * Compared with R.string.landscape and passed to every request and cache query.
     */
    private String orientation;

    /**
     * category stays 0 when no arguments are given. page is the next API page to request; it
     * starts at 1 and grows only after a non-empty response.
     */
    private int category, page = 1;
    /**
     * Set at construction, so the one-second click throttle also covers the first second after the
     * fragment is created.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * reachedEnd stops further load-more calls. loadingMore tells refreshAdapter to notify the
     * existing adapter instead of building a new one.
     */
    private Boolean reachedEnd = false, loadingMore = false;
    /**
     * Sent with every request and database query; only the colour Go button replaces it.
     */
    private String colorFilter = "";

    private FloatingActionButton fab;
    private WallpaperDatabase wallpaperCache;
    private ContentController wallpaperApi;
    private RecyclerView wallList, colorList;
    private WallpaperAdapter2 wallAdapter;
    private ColorAdapter colorAdapter;
    private RelativeLayout colorsLayout;

    /**
     * The list backing the grid; loading appends to it, except the offline branch, which replaces
     * it.
     */
    private ArrayList<WallpaperItem> wallpapers;
    private Button colorsGoButton;
    private AppPreferences settings;

    private TextView emptyText;
    private CircularProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        settings = new AppPreferences(getActivity());

        orientation = settings.getWallpaperType();

        gridManager = new GridLayoutManager(getActivity(), 3);
        if (orientation.equals(getString(R.string.landscape))) {
            gridManager.setSpanCount(2);
        } else {
            gridManager.setSpanCount(3);
        }

        // Without arguments category stays 0, the "get_latest" action.
        if (getArguments() != null) {
            category = getArguments().getInt("pos");
        }

        ItemClickCallback clickListener = new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String url) {
                Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                intent.putExtra("pos", position);
                // Refills the static AppConfig.photos with the current list, so the position
                // passed as "pos" indexes the same items there.
                AppConfig.photos.clear();
                AppConfig.photos.addAll(wallpapers);
                startActivity(intent);
            }
        };

        wallpaperCache = new WallpaperDatabase(getActivity());
        wallpaperApi = new ContentController(getActivity(), clickListener);
        wallpaperApi.initialize();
        wallpaperApi.prepare();
        wallpapers = new ArrayList<>();

        progressBar = rootView.findViewById(R.id.pb_wall);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_wall);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        colorsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_colors);

        // The colour filter row exists only with AppConfig.showColors and a non-empty
        // AppConfig.collections. Otherwise colorFilter keeps its initial value for every request.
        if (AppConfig.showColors && (AppConfig.collections.size() > 0)) {
            colorsGoButton = (Button) rootView.findViewById(R.id.button_colors_go);
            colorList = (RecyclerView) rootView.findViewById(R.id.rv_wall_colors);
            colorList.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorList.setLayoutManager(llm);
            colorList.setNestedScrollingEnabled(false);

            colorAdapter = new ColorAdapter(getActivity(), AppConfig.collections);
            colorList.setAdapter(colorAdapter);

            colorsGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the selected colours, empties the list and the grid, resets paging for
                    // the API categories, and reloads from the first page.
                    colorFilter = colorAdapter.getSelectedColors();
                    wallpapers.clear();

                    if (wallAdapter != null) wallAdapter.notifyDataSetChanged();
                    // Category 3 reads from the database without a page number, so its paging
                    // fields are left as they are.
                    if (category != 3) {
                        page = 1;
                        loadingMore = false;
                        reachedEnd = false;
                    }

                    loadWallpapers();
                }
            });

            colorList.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    colorAdapter.toggleSelection(pos);
                }
            }));
        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        wallList = rootView.findViewById(R.id.rv_wall);
        wallList.setHasFixedSize(true);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // wallAdapter is assigned in refreshAdapter before any adapter is attached, so it
                // is set whenever the grid asks for span sizes.
                return wallAdapter.isFooter(position) ? gridManager.getSpanCount() : 1;
            }
        });
        wallList.setLayoutManager(gridManager);
        wallList.setNestedScrollingEnabled(false);

        wallList.addOnScrollListener(new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Ignores the listener's own page argument and uses the field. Posting with zero
                // delay runs the load after the current scroll callback returns, not inside it.
                if (!reachedEnd) {
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingMore = true;
                            loadWallpapers();
                        }
                    }, 0);
                } else {
                    wallAdapter.hideFooter();
                }
            }
        });

        wallList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the first visible position exceeds 6 (e.g. 7) and hides
                // again at 6 or less.
                if (gridManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallList.smoothScrollToPosition(0);
            }
        });

        // Initial load for the category; the database and offline paths fill the list
        // synchronously, and the API path fills it later in the task callback.
        loadWallpapers();
        setHasOptionsMenu(true);

        return rootView;
    }

    public void refreshAdapter() {
        // A new adapter, wrapped for the entry animation, is built only while loadingMore is
        // false: on the first load, after a colour filter reset or offline. Later pages just notify.
        if (!loadingMore) {
            wallAdapter = new WallpaperAdapter2(getActivity(), orientation, wallpapers, new PositionCallback() {
                @Override
                public void onPosition(int pos) {
                    // ignore clicks less than a second after the previous one
                    long now = System.currentTimeMillis();
                    // E.g. with lastClickTime 10000, a click at 10600 gives 600 and is dropped;
                    // one at 11000 gives 1000 and passes, then becomes the new reference.
                    if (now - lastClickTime < 1000L) {
                        return;
                    }
                    lastClickTime = now;
                    wallpaperApi.handleItemClick(pos, "");
                }
            });

            AnimationAdapter animAdapater = new AlphaInAnimationAdapter(wallAdapter);
            // The fade-in plays only the first time each position is bound, not again when
            // scrolling back.
            animAdapater.setFirstOnly(true);
            animAdapater.setDuration(500);
            animAdapater.setInterpolator(new OvershootInterpolator(.9f));

            wallList.setAdapter(animAdapater);

            updateEmptyState();
        } else {
            wallAdapter.notifyDataSetChanged();
        }
    }

    private void loadWallpapers() {
        // Favourites are appended using the orientation re-read from settings, the current
        // colorFilter and "30". Control then reaches the shared tail, which marks the end.
        if (category == 3) {
            //Load from db
            wallpapers.addAll(wallpaperCache.getFavouriteWallpapers(settings.getWallpaperType(), colorFilter, "30"));

        } else if (wallpaperApi.isNetworkAvailable()) {
            //load from api
            RequestBody request = null;
            switch (category) {
                case 0:
                    request = wallpaperApi.buildRequest("get_latest", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
                case 1:
                    request = wallpaperApi.buildRequest("get_wallpaper_most_viewed", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
                case 2:
                    request = wallpaperApi.buildRequest("get_wallpaper_most_rated", page, "", orientation, "", "", "", "", "", "", "", "", colorFilter, "");
                    break;
            }

            // The callback runs when the task reports; the spinner, the list and the paging fields
            // are updated there rather than in this method.
            new WallpaperListTask(new WallpaperListCallback() {
                @Override
                public void onLoadStart() {
                    // Only on an empty list (the first page, or after Go) does it clear the cached
                    // "latest" table, and only for category 0, so the cache is rebuilt from fresh
                    // results.
                    if (wallpapers.size() == 0) {
                        if (category == 0) wallpaperCache.clearTable("latest");
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoaded(String response, String successCode, String message, ArrayList<WallpaperItem> items) {
                    // Once the fragment is detached, getActivity is null; returning avoids
                    // getString and the dialog, which need it.
                    if (getActivity() == null) {
                        return;
                    }

                    // Items are processed only when response is "1" and successCode is not "-1";
                    // any other response just refreshes the empty state.
                    if (response.equals("1")) {
                        if (successCode.equals("-1")) {
                            wallpaperApi.showErrorDialog(getString(R.string.error_unauth_access), message);
                        } else {

                            if (items.size() != 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    // Every item goes into the "latest" table whatever the
                                    // category, and the offline branch reads all three categories
                                    // back from that table.
                                    wallpaperCache.addWallpaper(items.get(i), "latest");
                                }

                                // Advanced only after a non-empty batch, e.g. from 1 to 2 after
                                // the first page, so an empty reply repeats no page.
                                page += 1;
                                wallpapers.addAll(items);
                                refreshAdapter();
                            } else {
                                // An empty batch ends paging. The try covers the case where no
                                // adapter exists yet because the very first reply was empty.
                                reachedEnd = true;
                                try {
                                    wallAdapter.hideFooter();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                updateEmptyState();
                            }
                        }
                    } else {
                        updateEmptyState();
                    }

                    // Hidden after every reply, whatever the outcome.
                    progressBar.setVisibility(View.GONE);
                }
            }, request).execute();

            // Returning skips the shared tail, since the asynchronous callback refreshes the grid
            // itself and must not have reachedEnd set early.
            return;
        } else {
            switch (category) {
                case 0:
                    // Offline, the list is replaced by a new list from the cache, sorted by the
                    // second argument for categories 1 and 2.
                    wallpapers = wallpaperCache.getWallpapers("latest", "", orientation, colorFilter);
                    break;
                case 1:
                    wallpapers = wallpaperCache.getWallpapers("latest", "views", orientation, colorFilter);
                    break;
                case 2:
                    wallpapers = wallpaperCache.getWallpapers("latest", "rate", orientation, colorFilter);
                    break;
            }
            // The cached set is a new list, so a load-more also gets a new adapter over it.
            loadingMore = false;
        }

        // The database and offline paths load everything at once, so reachedEnd turns further
        // load-more into hiding the footer.
        refreshAdapter();
        reachedEnd = true;
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the empty message and hides the grid when the list has no items, and the reverse
     * otherwise; it also hides the spinner.
     */
    private void updateEmptyState() {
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
