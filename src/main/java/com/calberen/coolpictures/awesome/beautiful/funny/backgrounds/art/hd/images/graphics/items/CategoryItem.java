/*
 * Holds four strings for one recommended entry, all set once in the constructor. Which of
 * packageName and url carries meaning depends on type, and the class itself never checks that the
 * matching one is filled.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items;

import java.io.Serializable;

/**
 * A recommended app or site: type "1" carries a package name, other types a website url.
 */
public class CategoryItem implements Serializable {

    private String type;
    private String imageUrl;
    private String packageName;
    private String url;

    public CategoryItem(String type, String imageUrl, String packageName, String url) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.packageName = packageName;
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }
}
