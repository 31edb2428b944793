package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

import java.util.ArrayList;

/**
 * A start notice comes first, then Category items, with the success and total counts passed as
 * strings.
 */
public interface ColorListCallback {

    void onStart();

    void onLoaded(String success, String totalItems, String message, ArrayList<com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category> items);

}
