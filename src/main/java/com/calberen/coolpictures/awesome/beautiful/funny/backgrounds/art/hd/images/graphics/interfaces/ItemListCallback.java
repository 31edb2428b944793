package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;

import java.util.ArrayList;

/**
 * This delivers Category2 items with the result, status and message as strings.
 */
public interface ItemListCallback {

    void onStart();

    void onLoaded(String result, String status, String message, ArrayList<Category2> items);

}
