/*
 * Process-wide settings and shared state, kept as public static fields that any class can read or
 * overwrite with no synchronization. Implementing Serializable carries none of these values,
 * because Java serialization skips static fields.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.net.Uri;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.AppInfo;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Collection;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.UserItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    // App configuration
    public static String apiUrl = "http://wallpapers.example/ULTRA-Cool/api.php";
    /**
     * Ends with "package=", so callers append a package name to form the full request address.
     */
    public static String requestAdsUrl = "http://wallpapers.example/request_ads.php?package=";
    /**
     * Computed once at class load: "api.php" is cut from apiUrl and "images/" is appended, giving
     * the folder beside the script. Reassigning apiUrl later does not change this value.
     */
    public static final String imagesBaseUrl = apiUrl.replace("api.php","") + "images/";

    // Static variables
    public static UserItem currentUser;
    public static AppInfo appInfo;
    public static ArrayList<WallpaperItem> photos = new ArrayList<>();
    public static ArrayList<Category2> gifs = new ArrayList<>();
    public static ArrayList<Collection> collections = new ArrayList<>();
    /**
     * Boxed Booleans on the next line unbox on use, so assigning null to one of them throws when
     * it is read as a condition.
     */
    public static int selectedIndex = 0, pageCount = 0, interstitialClicks = 5, selectedCategory = 0;
    public static Boolean isLoggedIn = false, adsEnabled = false, showBanners = true, showInterstitials = true, showPortrait = true, showLandscape = true, showSquare = true;
    public static String packageName = "", searchText = "", publisherIds ="", bannerAdId = "", interstitialAdId ="";
    public static Uri imageUri;
    public static File cacheFile;

    public static Boolean showColors = false, isPremium = false;

    public static Boolean showGifs = false;

    public static Boolean isFirstLaunch = true;


}
