package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then response, key and values, all as strings.
 */
public interface ResultCallback {

    void onStart();

    void onResult(String response, String key, String values);

}
