package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then result, status and message, all as strings.
 */
public interface ResultCallback {

    void onStart();

    void onResult(String result, String status, String message);

}
