/*
 * One no-argument method for an implementer to react to an empty outcome.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces;

public interface EmptyCallback {

    void onEmpty();

}
