/*
 * Receives a clicked item's position and a type string; WallByCatFragment's implementation opens
 * the details screen.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

public interface ItemClickCallback {

    void onItemClick(int itemPosition, String type);

}
