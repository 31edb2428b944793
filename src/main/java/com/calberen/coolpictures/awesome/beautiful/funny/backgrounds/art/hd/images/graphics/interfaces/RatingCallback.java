/*
 * Reports a start, then success and message strings with an average rating as a float.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

public interface RatingCallback {

    void onStart();

    void onUpdate(String success, String message, float avgRating);

}
