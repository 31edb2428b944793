/*
 * Holds one GIF as strings: id, url, total rating and tags are fixed at construction, while
 * downloads, average rating, own rating, resolution and size have setters so later replies can
 * update the object in place. The favourite table stores every field, and reading a row back goes
 * through the constructor plus the resolution and size setters.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items;

import java.io.Serializable;

/**
 * A GIF with its counts and ratings. Resolution and size are unknown ("") until the details reply
 * fills them in.
 */
public class Category2 implements Serializable {

    private String id;
    private String url;
    private String downloads;
    private String totalRating;
    private String averageRating;
    private String userRating;
    private String tags;
    /**
     * Both start as empty strings rather than null, so a favourite saved before the details arrive
     * stores "" in these columns.
     */
    private String resolution = "";
    private String size = "";

    public Category2(String id, String url, String downloads, String totalRating, String averageRating, String userRating, String tags) {
        this.id = id;
        this.url = url;
        this.downloads = downloads;
        this.totalRating = totalRating;
        this.averageRating = averageRating;
        // An unknown own rating counts as "0".
        this.userRating = userRating == null || userRating.isEmpty() ? "0" : userRating;
        this.tags = tags;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getUserRating() {
        return userRating;
    }

    /**
     * The setter skips the constructor's null-or-empty to "0" rule, so a value set here is kept
     * exactly as given.
     */
    public void setUserRating(String userRating) {
        this.userRating = userRating;
    }

    public String getTags() {
        return tags;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
