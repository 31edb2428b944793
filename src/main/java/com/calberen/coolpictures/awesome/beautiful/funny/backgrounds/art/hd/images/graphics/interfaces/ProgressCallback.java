package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then success and message strings and the new average rating.
 */
public interface ProgressCallback {

    void onStart();

    void onProgress(String success, String message, float rating);

}
