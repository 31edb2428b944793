package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.CategoryItem;

import java.util.ArrayList;

/**
 * A start notice comes first, then a result string alongside the CategoryItem results.
 */
public interface SearchCallback {

    void onStart();

    void onLoaded(String result, ArrayList<CategoryItem> items);

}
