/*
 * Reports an item position; WallByCatFragment drops calls within one second of the last accepted
 * one.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

public interface PositionCallback {

    void onPosition(int itemPosition);

}
