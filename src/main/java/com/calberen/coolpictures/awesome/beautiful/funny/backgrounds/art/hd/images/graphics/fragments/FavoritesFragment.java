/*
 * Shows the wallpapers stored as favorites in WallpaperDatabase, in a grid whose column count
 * depends on the saved wallpaper type, with an optional row of colors for filtering. loadFavorites
 * appends the database result for the current country and query to favorites. It builds the
 * animated adapter on the first call, only notifies it on later calls, and then toggles between
 * the grid and the empty text. The Go button stores the selected colors in query, clears the list
 * and reloads, so query is the only filter state carried between loads. Opening a wallpaper copies
 * favorites into AppConfig.photos and passes the matched index to WallPaperDetailsActivity.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments;

import android.content.Intent;
import android.os.Bundle;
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
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter3;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.WallPaperDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppPreferences;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

    /**
     * Stores num under "pos" in the arguments; onCreateView does not read it.
     */
    static FavoritesFragment newInstance(int num) {
        FavoritesFragment f = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putInt("pos", num);
        f.setArguments(args);
        return f;
    }

    private WallpaperDatabase database;
    private ContentController controller;
    private TextView emptyText;
    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    private ArrayList<WallpaperItem> favorites;
    private WallpaperAdapter3 adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Holds prefs.getWallpaperType(). It picks the column count and is passed to both the database
     * query and the adapter.
     */
    private String country;

    private RelativeLayout colorsLayout;
    private RecyclerView colorsRecyclerView;
    private Button goButton;
    private ColorAdapter colorAdapter;

    /**
     * Color filter passed to the database query. It stays empty until the Go button sets it from
     * the selected colors.
     */
    private String query = "";

    /**
     * Starts at creation time, so a tap within the first second after the fragment is built is
     * also ignored. For example, with creation at 0 ms, a tap at 600 ms is dropped and a tap at
     * 1200 ms goes through.
     */
    private long lastClickTime = System.currentTimeMillis();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        AppPreferences prefs = new AppPreferences(getActivity());
        country = prefs.getWallpaperType();
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // The landscape type gets 2 columns; any other type keeps 3.
        if (country.equals(getString(R.string.landscape))) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }
        favorites = new ArrayList<>();
        colorsLayout = view.findViewById(R.id.layout_colors);

        // The color row is built only when showColors is set and collections is non-empty.
        // Otherwise it is hidden, and colorAdapter and goButton stay null.
        if (AppConfig.showColors && AppConfig.collections.size() > 0) {
            colorsRecyclerView = view.findViewById(R.id.rv_wall_colors);
            colorsRecyclerView.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            colorsRecyclerView.setLayoutManager(llm);
            colorsRecyclerView.setNestedScrollingEnabled(false);

            goButton = view.findViewById(R.id.button_colors_go);
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the list and notifies the adapter so the grid empties. loadFavorites
                    // then refills it from the database using the newly selected colors.
                    query = colorAdapter.getSelectedColors();
                    favorites.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFavorites();
                }
            });
            colorsRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    colorAdapter.toggleSelection(position);
                }
            }));
            colorAdapter = new ColorAdapter(getActivity(), AppConfig.collections);
            colorsRecyclerView.setAdapter(colorAdapter);

        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        ItemClickCallback callback = new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String name) {
                // Maps the tapped position to an index in favorites by wallpaper id, with 0 when
                // the id is missing. AppConfig.photos is cleared and refilled with favorites in
                // order just before launch, so pos refers to the same entry there.
                int pos = indexOfFavorite(adapter.getWallpaperId(position));
                Intent i = new Intent(getActivity(), WallPaperDetailsActivity.class);
                i.putExtra("pos", pos);
                AppConfig.photos.clear();
                AppConfig.photos.addAll(favorites);
                startActivity(i);
            }
        };

        database = new WallpaperDatabase(getActivity());
        controller = new ContentController(getActivity(), callback);
        controller.initialize();
        controller.prepare();
        // Replaces the list created earlier before anything is added to it. The Go button and
        // loadFavorites read the field, so both work with this list.
        favorites = new ArrayList<>();

        // This fragment loads only from the local database, so the progress bar is hidden from the
        // start.
        ProgressBar pb = view.findViewById(R.id.pb_wall);
        pb.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        loadFavorites();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // The scroll-to-top button appears once the first visible item is at position 7 or
                // later and hides again above that.
                if (gridLayoutManager.findFirstVisibleItemPosition() > 6) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

        setHasOptionsMenu(true);
        return view;
    }

    private void loadFavorites() {
        // Appends rather than replaces, so a fresh result needs favorites cleared first, as the Go
        // button does. The first call starts from an empty list.
        favorites.addAll(database.getWallpapers("fav", "", country, query));

        // The adapter is built only on the first load, over favorites. Later loads keep the same
        // adapter and just notify it that the data changed.
        if (adapter == null) {
            adapter = new WallpaperAdapter3(getActivity(),country, favorites, new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    // Ignore clicks that come less than a second after the previous one
                    long currentClickTime = System.currentTimeMillis();
                    // lastClickTime moves forward only on accepted taps, so rapid taps are
                    // measured from the last accepted one.
                    if (currentClickTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = currentClickTime;
                    controller.handleItemClick(position, "");
                }
            });

            AnimationAdapter adapterAnim = new AlphaInAnimationAdapter(adapter);
            adapterAnim.setFirstOnly(true);
            adapterAnim.setDuration(500);
            adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(adapterAnim);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (favorites.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first favorite with this id, or 0 when none matches; a null id
     * throws.
     */
    private int indexOfFavorite(String id) {
        int index = 0;
        for (int i = 0; i < favorites.size(); i++) {
            if (id.equals(favorites.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

}
