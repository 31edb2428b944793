package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import java.util.ArrayList;

/**
 * This delivers Category2 items with totalItems and totalPages given as strings, not numbers.
 */
public interface ItemListCallback {

    void onStart();

    void onLoaded(String err, String totalItems, String totalPages, ArrayList<com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2> items);

}
