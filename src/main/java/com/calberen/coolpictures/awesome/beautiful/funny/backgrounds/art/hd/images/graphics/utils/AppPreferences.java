/*
 * Wraps a private SharedPreferences file and reads the wallpaper type from it, so callers need not
 * know the file or key names. The context is kept so the default string can be resolved on each
 * read.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;

/**
 * Saved user settings.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";
    private static final String KEY_WALLPAPER_TYPE = "wallpaper_type";

    private Context context;
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved wallpaper type, portrait when none was saved.
     */
    public String getWallpaperType() {
        // The default is resolved at read time, so it follows the string resource for the current
        // configuration.
        return preferences.getString(KEY_WALLPAPER_TYPE, context.getString(R.string.portrait));
    }
}
