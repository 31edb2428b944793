package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import java.util.ArrayList;

/**
 * A start notice comes first, then an error string alongside the CategoryItem results.
 */
public interface SearchCallback {

    void onStart();

    void onLoaded(String err, ArrayList<com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.CategoryItem> items);

}
