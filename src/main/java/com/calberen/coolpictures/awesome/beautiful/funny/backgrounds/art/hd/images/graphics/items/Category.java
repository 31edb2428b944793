/*
 * Holds a category's five strings, set once in the constructor and only read afterwards. The
 * wallpaper count stays a String as given, so any caller needing a number must parse it. The local
 * database stores the id in its cid column and uses it as the key when updating a category.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items;

import java.io.Serializable;

/**
 * A wallpaper category with its image and wallpaper count.
 */
public class Category implements Serializable {

    private String id;
    private String name;
    private String image;
    private String thumb;
    private String totalWallpapers;

    public Category(String id, String name, String image, String thumb, String totalWallpapers) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.thumb = thumb;
        this.totalWallpapers = totalWallpapers;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTotalWallpapers() {
        return totalWallpapers;
    }
}
