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

import java.util.ArrayList;

/**
 * Shows favorites from the local database in a grid, with an optional color filter row. The column
 * value depends on the saved wallpaper type.
 */
public class FavoritesFragment extends androidx.fragment.app.d {

    static FavoritesFragment newInstance(int num) {
        FavoritesFragment f = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putInt("pos", num);
        f.g(args);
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
    private String country;

    private RelativeLayout colorsLayout;
    private RecyclerView colorsRecyclerView;
    private Button goButton;
    private ColorAdapter colorAdapter;

    private String query = "";

    /**
     * This starts at creation time, so a tap within the first second after the fragment is created
     * is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        AppPreferences prefs = new AppPreferences(p());
        country = prefs.getWallpaperType();
        gridLayoutManager = new GridLayoutManager(p(), 3);
        // The landscape type takes the 2 branch. Every other type, including an unrecognised one,
        // takes 3.
        if (country.equals(a(R.string.landscape))) {
            gridLayoutManager.a(2);
        } else {
            gridLayoutManager.a(3);
        }
        favorites = new ArrayList<>();
        colorsLayout = view.findViewById(R.id.layout_colors);

        // The color row is built only when the consent flag is set and collections is non-empty.
        // Otherwise it is hidden, and colorAdapter and goButton stay null.
        if (AppConfig.isConsentRequired && AppConfig.collections.size() > 0) {
            colorsRecyclerView = view.findViewById(R.id.rv_wall_colors);
            colorsRecyclerView.setHasFixedSize(true);

            LinearLayoutManager llm = new LinearLayoutManager(p(), LinearLayoutManager.HORIZONTAL, false);
            colorsRecyclerView.setLayoutManager(llm);
            colorsRecyclerView.setNestedScrollingEnabled(false);

            goButton = view.findViewById(R.id.button_colors_go);
            goButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected colors become the new query. The list must be cleared before
                    // reloading because loadFavorites appends rather than replaces.
                    query = colorAdapter.getSelectedColors();
                    favorites.clear();
                    if (adapter != null) {
                        adapter.c();
                    }
                    loadFavorites();
                }
            });
            colorsRecyclerView.a(new RecyclerItemClickListener(p(), new RecyclerItemClickListener.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    colorAdapter.selectItem(position);
                }
            }));
            colorAdapter = new ColorAdapter(p(), AppConfig.collections);
            colorsRecyclerView.setAdapter(colorAdapter);

        } else {
            colorsLayout.setVisibility(View.GONE);
        }

        // The adapter position is mapped through the item id to the matching index in favorites.
        ItemClickCallback callback = new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String name) {
                int pos = indexOfFavorite(adapter.getIdAt(position));
                Intent i = new Intent(p(), WallPaperDetailsActivity.class);
                i.putExtra("pos", pos);
                // pos indexes into AppConfig.photos, so that shared list is refilled with
                // favorites, in the same order, just before launch.
                AppConfig.photos.clear();
                AppConfig.photos.addAll(favorites);
                a(i);
            }
        };

        database = new WallpaperDatabase(p());
        controller = new ContentController(p(), callback);
        controller.initialize();
        controller.prepare();
        // This replaces the list created earlier. Nothing has been added to either list yet, and
        // every later reader goes through this field.
        favorites = new ArrayList<>();

        ProgressBar pb = view.findViewById(R.id.pb_wall);
        pb.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);

        // On first load the query is empty, so no color filter applies.
        loadFavorites();
        recyclerView.a(new RecyclerView.n() {

            @Override
            public void a(RecyclerView rv, int dx, int dy) {
                super.a(rv, dx, dy);

                if (gridLayoutManager.o() > 6) {
                    fab.b();
                } else {
                    fab.c();
                }
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.c(0);
            }
        });

        c(true);
        return view;
    }

    /**
     * Appends the "fav" rows for the current type and query, so callers must clear favorites first
     * or entries repeat. The first call builds the adapter around this list instance and later
     * calls reuse that adapter, so favorites must not be reassigned once the adapter exists.
     */
    private void loadFavorites() {
        favorites.addAll(database.getWallpapers("fav", "", country, query));

        if (adapter == null) {
            adapter = new WallpaperAdapter3(p(),country, favorites, new PositionCallback() {
                @Override
                public void onPosition(int position) {
                    // Ignore clicks that come less than a second after the previous one
                    long currentClickTime = System.currentTimeMillis();
                    // Only accepted taps move lastClickTime. Example: after a tap accepted at 0
                    // ms, taps at 400 ms and 999 ms are dropped, and one at 1000 ms goes through.
                    if (currentClickTime - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = currentClickTime;
                    controller.handleItemClick(position, "");
                }
            });

            b.a.a.a.a_2 adapterAnim = new b.a.a.a.b_2(adapter);
            adapterAnim.a(true);
            adapterAnim.d(500);
            adapterAnim.a(new OvershootInterpolator(.9f));
            recyclerView.setAdapter(adapterAnim);
        } else {
            adapter.c();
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
     * Returns the first index whose id matches, or 0 when none does, so an unknown id opens the
     * first favorite. A null id throws.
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
