package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category;

import java.util.ArrayList;

/**
 * A start notice comes first, then the result, status and message as strings with the Category items.
 */
public interface ColorListCallback {

    void onStart();

    void onLoaded(String result, String status, String message, ArrayList<Category> items);

}
