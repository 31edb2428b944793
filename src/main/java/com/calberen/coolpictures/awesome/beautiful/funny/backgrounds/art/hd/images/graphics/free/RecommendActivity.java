/*
 * Fetches a list of recommended entries for this app's package through PromoListTask and lets the
 * user open one. onCreate sets up the toolbar, views and the items list, then calls
 * loadRecommendations. A successful load appends to items and setupAdapter shows them. Every
 * outcome ends in updateVisibility, which hides the progress bar and picks between the list and an
 * empty-view message set beforehand. Taps read items by position, so the adapter and the click
 * listener must both see the same list.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.RecommendAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.PromoListTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.SearchCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.RecyclerItemClickListener;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.CategoryItem;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class RecommendActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private CircularProgressBar progressBar;
    private TextView emptyView;
    private ArrayList<CategoryItem> items;
    private ContentController adManager;

    /**
     * The package name goes in as the id query value of both URIs, so the store app and the web
     * page show the same listing.
     */
    private void openPlayStore(String pkg) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException anfe) {
            // No store app installed, open the store page in a browser instead
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Without network no task is started: the message is set and updateVisibility shows it, since
     * items is still empty. With network, onStart shows the progress bar and onLoaded later hides
     * it through updateVisibility, either directly or via setupAdapter.
     */
    private void loadRecommendations() {
        if (adManager.isNetworkAvailable()) {
            new PromoListTask(getPackageName(), new SearchCallback() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(String status, ArrayList<CategoryItem> items2) {
                    if (status.equals("1")) {
                        // The no-data text is set even on success, so if items2 is empty the empty
                        // view reads as no data rather than an error.
                        emptyView.setText(getString(R.string.no_data_found));
                        // Appends to the list that the click listener indexes, so a tapped
                        // position matches the shown row.
                        items.addAll(items2);
                        setupAdapter();
                    } else {
                        emptyView.setText(getString(R.string.server_error));
                        updateVisibility();
                    }
                }
            }).execute();
        } else {
            emptyView.setText(getString(R.string.internet_not_connected));
            updateVisibility();
        }
    }

    /**
     * The progress bar is hidden in every case; an empty items list shows the message, anything
     * else shows the list.
     */
    private void updateVisibility() {
        progressBar.setVisibility(View.GONE);

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Wraps the adapter so each row fades in with a slight overshoot, 500 ms long, only the first
     * time it is shown.
     */
    public void setupAdapter() {
        RecommendAdapter adapter = new RecommendAdapter(this, items);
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
        setContentView(R.layout.acitivty_recommend);

        adManager = new ContentController(this);
        adManager.setStatusBarColor(getWindow());
        adManager.setNavigationBarColor(getWindow());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_recom);
        toolbar.setTitle(getString(R.string.recommend));
        setSupportActionBar(toolbar);

        // The up arrow enabled here arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before the click listener and the load, since both read it.
        items = new ArrayList<>();

        progressBar = (CircularProgressBar) findViewById(R.id.pb_recom);
        emptyView = (TextView) findViewById(R.id.tv_empty_recom);

        recyclerView = (RecyclerView) findViewById(R.id.rv_recom);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type "1" entries open in the store, others are opened as a link
                if (items.get(position).getType().equals("1")) {
                    openPlayStore(items.get(position).getPackageName());
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getUrl())));
                }

            }
        }));

        // Runs last because its branches and callbacks touch progressBar, emptyView and
        // recyclerView, which are only assigned above.
        loadRecommendations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like Back; returning true marks the event as consumed.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
