/*
 * Shows GIFs from WallpaperDatabase.getGifs in a fixed three-column animated grid, with the color
 * row hidden and no network loading. onCreateView loads the list once, builds the adapter over it,
 * and then lets updateEmptyState choose between the grid and the empty text. Taps go through the
 * adapter's PositionCallback to ContentController.handleItemClick. The ItemClickCallback given to
 * the controller maps a position back to an index in wallpapers by id before opening
 * GIFsDetailsActivity.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.WallpaperAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.GIFsDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class WallpapersFragment extends Fragment {

    /**
     * Stores num under "pos" in the arguments; onCreateView does not read it.
     */
    static WallpapersFragment newInstance(int num) {
        WallpapersFragment f = new WallpapersFragment();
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
    private ArrayList<Category2> wallpapers;
    private WallpaperAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        ItemClickCallback callback = new ItemClickCallback() {
            @Override
            public void onItemClick(int position, String name) {
                // getIdAt gives the id of the tapped entry. indexOfWallpaper turns it into an
                // index in wallpapers, or 0 if no entry has that id.
                int pos = indexOfWallpaper(adapter.getIdAt(position));
                Intent i = new Intent(getActivity(), GIFsDetailsActivity.class);
                i.putExtra("pos", pos);
                // pos indexes into AppConfig.gifs, so that shared list is cleared and
                // refilled with this fragment's list, in the same order, right before launch.
                AppConfig.gifs.clear();
                AppConfig.gifs.addAll(wallpapers);
                startActivity(i);
            }
        };

        database = new WallpaperDatabase(getActivity());
        controller = new ContentController(getActivity(), callback);
        wallpapers = new ArrayList<>();
        // Loaded once. Nothing in this class changes wallpapers after the adapter is created, so
        // updateEmptyState runs only once.
        wallpapers.addAll(database.getGifs());

        // The shared wallpaper layout is reused, so its color filter row and progress bar are
        // hidden here.
        RelativeLayout colorsLayout = view.findViewById(R.id.layout_colors);
        colorsLayout.setVisibility(View.GONE);

        ProgressBar pb = view.findViewById(R.id.pb_wall);
        pb.setVisibility(View.GONE);
        emptyText = view.findViewById(R.id.tv_empty_wall);
        fab = view.findViewById(R.id.fab);
        recyclerView = view.findViewById(R.id.rv_wall);
        recyclerView.setHasFixedSize(true);

        // Unlike the favorites grid, the column count here does not depend on the wallpaper type.
        int numberOfColumns = 3;
        gridLayoutManager = new GridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new WallpaperAdapter(getActivity(), wallpapers, new PositionCallback() {
            @Override
            public void onPosition(int position) {
                controller.handleItemClick(position, "");
            }
        });

        // Fades items in over 500 ms with an overshoot tension of 0.9, only for items shown for
        // the first time.
        AnimationAdapter adapterAnim = new AlphaInAnimationAdapter(adapter);
        adapterAnim.setFirstOnly(true);
        adapterAnim.setDuration(500);
        adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(adapterAnim);

        updateEmptyState();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                // Shows the scroll-to-top button from first visible position 7 onward and hides it
                // above that.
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

    private void updateEmptyState() {
        if (wallpapers.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first index whose id matches, or 0 when none does; a null id throws.
     */
    private int indexOfWallpaper(String id) {
        int index = 0;
        for (int i = 0; i < wallpapers.size(); i++) {
            if (id.equals(wallpapers.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

}
