package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then two strings and a float percent for each update.
 */
public interface ProgressCallback {

    void onStart();

    void onProgress(String mps, String mupt, float percent);

}
