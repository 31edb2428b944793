package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items;

import java.io.Serializable;

/**
 * A colour of the colour filter: its name and hex value.
 */
public class Collection implements Serializable {

    private String name;
    private String hex;

    public Collection(String name, String hex) {
        this.name = name;
        this.hex = hex;
    }

    public String getName() {
        return name;
    }

    public String getHex() {
        return hex;
    }
}
