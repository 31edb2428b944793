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
    public static String requestAdsUrl = "http://wallpapers.example/request_ads.php?package=";
    public static final String imagesBaseUrl = apiUrl.replace("api.php","") + "images/";

    // Static variables
    public static UserItem currentWallpaper;
    public static AppInfo currentBanner;
    public static ArrayList<WallpaperItem> photos = new ArrayList<>();
    public static ArrayList<Category2> categories = new ArrayList<>();
    public static ArrayList<Collection> collections = new ArrayList<>();
    public static int selectedIndex = 0, pageCount = 0, columnCount = 5, selectedCategory = 0;
    public static Boolean isLoggedIn = false, adsEnabled = false, notificationsEnabled = false, showRating = true, showBanners = true, showInterstitials = true, allowDownloads = true, allowSharing = true;
    public static String userName = "", userToken = "", publisherIds ="", userEmail = "", deviceId ="";
    public static Uri cameraUri;
    public static File cacheFile;

    public static Boolean isConsentRequired = false, isPremium = false;

    public static Boolean isDarkMode = false;

    public static Boolean isFirstLaunch = true;


}
