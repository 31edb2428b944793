package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then the result, status and message as strings.
 */
public interface StatusCallback {

    void onStart();

    void onResult(String result, String status, String message);

}
