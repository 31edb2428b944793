package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import java.util.ArrayList;

/**
 * WallByCatFragment reads str "1" as success, error "-1" as unauthorised, and empty items as the
 * last page.
 */
public interface WallpaperListCallback {

    void onLoadStart();

    void onLoaded(String str, String error, String message, ArrayList<com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem> items);

}
