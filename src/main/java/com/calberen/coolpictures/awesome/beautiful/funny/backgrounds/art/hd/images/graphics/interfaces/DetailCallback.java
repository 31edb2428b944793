/*
 * Reports a start, then result, status and message strings with a user id and name.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

public interface DetailCallback {

    void onStart();

    void onDetails(String result, String status, String message, String userId, String name);

}
