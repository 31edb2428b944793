/*
 * Pages over the shared AppConfig.photos list with a ViewPager whose adapter inflates one image
 * page per photo. ContentController builds each page's address from the photo's image and type.
 * The toolbar title follows the selected page through showTitle. Set-wallpaper runs SaveImageTask
 * off the main thread; it writes the image to a cache file, records it in AppConfig.cacheFile and
 * AppConfig.imageUri, and starts SetWallpaperActivity. That activity gets no extras, only these
 * shared fields.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.facebook.drawee.view.SimpleDraweeView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Swipes through AppConfig.photos from the extra "pos"; the menu sets the shown one as wallpaper.
 */
public class WallPaperDetailsActivity extends AppCompatActivity {

    private ContentController controller;
    private ViewPager viewPager;
    private Toolbar toolbar;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_details);

        controller = new ContentController(this);
        controller.setStatusBarColor(getWindow());
        controller.setNavigationBarColor(getWindow());

        toolbar = findViewById(R.id.toolbar_wall_details);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int pos = getIntent().getIntExtra("pos", 0);

        viewPager = findViewById(R.id.vp_wall_details);
        viewPager.setAdapter(new ImagePagerAdapter());
        // No animation, so the pager opens directly on the chosen page.
        viewPager.setCurrentItem(pos, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // The listener is added after setCurrentItem, so the first page's title is set here. The
        // pager's current item is used rather than pos, so the title matches the page actually
        // shown.
        showTitle(viewPager.getCurrentItem());
    }

    private void showTitle(int position) {
        // The range check keeps an out-of-range position or an empty list from throwing; the title
        // is then left as it was.
        if (position >= 0 && position < AppConfig.photos.size()) {
            getSupportActionBar().setTitle(AppConfig.photos.get(position).getCategoryName());
        }
    }

    private String imageUrl(int position) {
        return controller.getImageUrl(AppConfig.photos.get(position).getImage(), AppConfig.photos.get(position).getType());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpaper, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_setwall) {
            // Guards the empty list: with no photos, getCurrentItem is 0 and size is 0, so nothing
            // downloads.
            if (viewPager.getCurrentItem() < AppConfig.photos.size()) {
                new SaveImageTask().execute(imageUrl(viewPager.getCurrentItem()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The shared list is read on each call, not copied.
            return AppConfig.photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(WallPaperDetailsActivity.this)
                    .inflate(R.layout.layout_wall_details_page, container, false);
            SimpleDraweeView imageView = view.findViewById(R.id.iv_wall_details);
            imageView.setImageURI(Uri.parse(imageUrl(position)));
            // The page must be added to the container here; ViewPager does not add it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Downloads the image into AppConfig.cacheFile; on success opens SetWallpaperActivity on it.
     */
    private class SaveImageTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... urls) {
            // A fixed name in the app cache directory, so each download overwrites the previous
            // one.
            File file = new File(getCacheDir(), "wallpaper.jpg");
            HttpURLConnection connection = null;
            try {
                // Spaces are encoded as %20 because URL does not escape them; other characters
                // pass through as given.
                connection = (HttpURLConnection) new URL(urls[0].replace(" ", "%20")).openConnection();
                // 30 s to connect and 30 s per read; a timeout throws and ends in the catch,
                // returning false.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                // Any status other than 200 returns false before the file is opened.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks; read returns -1 at the end of the stream, and
                    // try-with-resources closes both streams even when a write fails.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                AppConfig.cacheFile = file;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Skips the toast or new screen when the user has already left.
            if (isFinishing()) {
                return;
            }
            if (saved) {
                AppConfig.imageUri = Uri.fromFile(AppConfig.cacheFile);
                startActivity(new Intent(WallPaperDetailsActivity.this, SetWallpaperActivity.class));
            } else {
                Toast.makeText(WallPaperDetailsActivity.this, getString(R.string.err_download_wall), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
