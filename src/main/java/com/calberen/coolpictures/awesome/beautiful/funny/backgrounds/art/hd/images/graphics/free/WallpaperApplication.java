package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPump;

/**
 * Sets up the image loaders and the view inflation wrapper once per process.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Fresco draws the wallpaper and GIF images. A second initialisation only logs a warning.
        Fresco.initialize(this);

        // Picasso keeps a single instance per process and refuses to have it replaced.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // already set by an earlier Application in this process
        }

        ViewPump.init(ViewPump.builder().build());
    }
}
