package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then one result with success, message and error as strings.
 */
public interface StatusCallback {

    void onStart();

    void onResult(String success, String message, String error);

}
