package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

/**
 * A start notice comes first, then five strings, and every status field arrives as text.
 */
public interface DetailCallback {

    void onStart();

    void onDetails(String issu, String success, String stateName, String message, String messageDialog);

}
