package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;

import java.util.ArrayList;

/**
 * WallByCatFragment reads result "1" as success, status "-1" as unauthorised, and empty items as the
 * last page.
 */
public interface WallpaperListCallback {

    void onLoadStart();

    void onLoaded(String result, String status, String message, ArrayList<WallpaperItem> items);

}
