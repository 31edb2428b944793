/*
 * Shows a list of wallpaper categories and opens the wallpapers of a tapped category in a new
 * fragment on the back stack. When the network is up, onCreateView fetches the categories through
 * CategoriesTask; otherwise it reads them from WallpaperDatabase. Either path fills the categories
 * field and calls showCategories, which builds the adapter and then lets updateEmptyState choose
 * between the list and the empty text. Row taps are forwarded by position to
 * ContentController.handleItemClick. The ItemClickCallback handed to that controller maps a
 * position back to a category by id before building the arguments for WallByCatFragment.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.CategoryAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.MainActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ColorListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemClickCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.CategoriesTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppPreferences;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    private AppPreferences prefs;
    private WallpaperDatabase database;
    private ContentController controller;
    private TextView emptyText;
    private CircularProgressBar progressBar;
    private RecyclerView recyclerView;
    private ArrayList<Category> categories;
    private CategoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categories, container, false);

        // Looks up the category by the id the adapter reports at that position, not by the
        // position itself. indexOfCategory falls back to 0 when the id is absent, so an unknown id
        // opens the first category, and this assumes categories is not empty.
        ItemClickCallback callback = (position, name) -> {
            int pos = indexOfCategory(adapter.getIdAt(position));
            WallByCatFragment f = new WallByCatFragment();
            Bundle args = new Bundle();
            args.putString("cid", categories.get(pos).getId());
            args.putString("cname", categories.get(pos).getName());
            args.putString("from", "");
            f.setArguments(args);
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            // Hides the fragment at index getBackStackEntryCount() in the manager's fragment list,
            // which is index 0 before any entry exists. The hide and the add are recorded on the
            // back stack under the category name, so pressing back reverses both and shows the
            // hidden fragment again.
            transaction.hide(getParentFragmentManager().getFragments().get(getParentFragmentManager().getBackStackEntryCount()));
            transaction.add(R.id.frame_layout, f, categories.get(pos).getName());
            transaction.addToBackStack(categories.get(pos).getName());
            transaction.commit();
            ((MainActivity) getActivity()).getSupportActionBar().setTitle(categories.get(pos).getName());
        };

        prefs = new AppPreferences(getActivity());
        database = new WallpaperDatabase(getActivity());
        // The controller gets the click callback and is initialized and prepared before any list
        // is loaded or tapped.
        controller = new ContentController(getActivity(), callback);
        controller.initialize();
        controller.prepare();
        categories = new ArrayList<>();

        progressBar = view.findViewById(R.id.pb_cat);
        emptyText = view.findViewById(R.id.tv_empty_cat);
        recyclerView = view.findViewById(R.id.rv_cat);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        // Online, categories arrive asynchronously and the progress bar stays up until onLoaded
        // runs. Offline, the database copy is shown at once.
        if (controller.isNetworkAvailable()) {

            ColorListCallback listCallback = new ColorListCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String result, String type, String msg, ArrayList<Category> cats) {
                    // When getActivity() is null the whole result is dropped, including hiding the
                    // progress bar.
                    if (getActivity() != null) {

                        // Result "1" with type "-1" shows msg in an unauthorized-access dialog.
                        // Result "1" with any other type appends cats and rebuilds the adapter.
                        // Any other result only refreshes the empty state, which shows the empty
                        // text because nothing was added.
                        if (result.equals("1")) {
                            if (!type.equals("-1")) {
                                categories.addAll(cats);
                                showCategories();
                            } else {
                                controller.showErrorDialog(getString(R.string.error_unauth_access), msg);
                            }
                        } else {
                            updateEmptyState();
                        }

                        progressBar.setVisibility(View.GONE);
                    }
                }
            };

            // Requests the "get_category" action with 0 and the saved wallpaper type; every other
            // request field is an empty string.
            CategoriesTask task = new CategoriesTask(getActivity(), listCallback,
                    controller.buildRequest("get_category", 0,
                            "", prefs.getWallpaperType(), "", "", "",
                            "", "", "", "", "", "", ""));

            task.execute();

        } else {
            // Replaces the list created above with the database result. When that result is null,
            // showCategories is skipped, so the list and the empty text keep the visibility set in
            // the layout.
            categories = database.getCategories();
            if (categories != null) {
                showCategories();
            }
            progressBar.setVisibility(View.GONE);
        }

        // Each tapped row is passed by position to the controller, along with an empty string.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                controller.handleItemClick(position, "");
            }
        }));

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Builds a new adapter on every call and wraps it in AlphaInAnimationAdapter with an
     * OvershootInterpolator of tension 0.9.
     */
    public void showCategories() {
        // Each call replaces any previous adapter with a new one over the current categories list.
        // setFirstOnly(true) limits the 500 ms fade to items shown for the first time.
        adapter = new CategoryAdapter(getActivity(), categories);
        AnimationAdapter adapterAnim = new AlphaInAnimationAdapter(adapter);
        adapterAnim.setFirstOnly(true);
        adapterAnim.setDuration(500);
        adapterAnim.setInterpolator(new OvershootInterpolator(.9f));
        recyclerView.setAdapter(adapterAnim);
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (categories.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search by id that returns the first match. It returns 0 both for a match in the first
     * row and for no match at all, and a null id throws.
     */
    private int indexOfCategory(String id) {
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            if (id.equals(categories.get(i).getId())) {
                index = i;
                break;
            }
        }
        return index;
    }

}
