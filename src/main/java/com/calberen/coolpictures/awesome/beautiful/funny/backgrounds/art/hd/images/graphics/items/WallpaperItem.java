/*
 * Holds one wallpaper as twelve strings fixed at construction, with getters only, so a changed
 * count or rating means building a new instance. The database maps each field to its own column
 * and stores a list name beside it, so the same wallpaper can sit in several lists at once.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items;

import java.io.Serializable;

/**
 * A wallpaper as the list replies and the local database give it.
 */
public class WallpaperItem implements Serializable {

    private String id;
    /**
     * Id of the wallpaper's category; the database narrows category lists by matching this value.
     */
    private String cid;
    private String categoryName;
    private String image;
    private String imageThumb;
    /**
     * A comma-separated colour list; the database colour filter splits it on commas and compares
     * each part, ignoring case and surrounding spaces.
     */
    private String colors;
    /**
     * Counts and rates stay strings; the database casts total views to INTEGER and average rate to
     * REAL only when sorting by them.
     */
    private String totalViews;
    private String totalRate;
    private String averageRate;
    private String userRating;
    private String tags;
    /**
     * Compared, ignoring case, with the type filter of the wallpaper queries.
     */
    private String type;

    public WallpaperItem(String id, String cid, String categoryName, String image, String imageThumb, String colors, String totalViews, String totalRate, String averageRate, String userRating, String tags, String type) {
        this.id = id;
        this.cid = cid;
        this.categoryName = categoryName;
        this.image = image;
        this.imageThumb = imageThumb;
        this.colors = colors;
        this.totalViews = totalViews;
        this.totalRate = totalRate;
        this.averageRate = averageRate;
        this.userRating = userRating;
        this.tags = tags;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getColors() {
        return colors;
    }

    public String getTotalViews() {
        return totalViews;
    }

    public String getTotalRate() {
        return totalRate;
    }

    public String getAverageRate() {
        return averageRate;
    }

    public String getUserRating() {
        return userRating;
    }

    public String getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }
}
