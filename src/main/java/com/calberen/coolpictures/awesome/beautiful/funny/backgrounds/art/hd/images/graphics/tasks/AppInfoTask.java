/*
 * Posts the request body to AppConfig.apiUrl on a background thread and copies the returned
 * settings into static AppConfig fields: ad ids and switches, content toggles, the package name
 * and an AppInfo record. onPreExecute calls listener.onStart on the UI thread. doInBackground then
 * runs fetchAppInfo, and onPostExecute hands the "1" or "0" code, along with status and message,
 * to onResult. A response without an HD_WALLPAPER key still returns "1" and leaves AppConfig
 * unchanged.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.StatusCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.AppInfo;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppInfoTask extends AsyncTask<String, Integer, String> {

    private RequestBody params;
    private StatusCallback listener;
    /**
     * These defaults are what gets delivered when no entry in the array carries a "success" key.
     */
    private String status = "0";
    private String message = "";

    protected String fetchAppInfo(String... args) {
        try {
            String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

            JSONObject obj = new JSONObject(jsonResponse);
            // If the key is absent the loop is skipped and the task still reports "1".
            if (obj.has("HD_WALLPAPER")) {

                JSONArray jArray = obj.getJSONArray("HD_WALLPAPER");

                for (int a = 0; a < jArray.length(); a++) {
                    JSONObject object = jArray.getJSONObject(a);
                    // Entries without "success" carry the configuration, and entries with it carry
                    // only status and message. If several configuration entries arrive, each
                    // overwrites AppConfig and the last one wins.
                    if (!object.has("success")) {
                        String name = object.getString("app_name");
                        String logo = object.getString("app_logo");
                        String desc = object.getString("app_description");
                        String version = object.getString("app_version");
                        String author = object.getString("app_author");
                        String customUrl = object.getString("app_contact");
                        String adminEmail = object.getString("app_email");
                        String websiteUrl = object.getString("app_website");
                        String privacyURL = object.getString("app_privacy_policy");
                        String developed = object.getString("app_developed_by");

                        // Fields are assigned one by one. If a later key is missing or fails to
                        // parse, the earlier AppConfig fields stay changed, appInfo is not
                        // replaced, and the task returns "0".
                        AppConfig.bannerAdId = object.getString("banner_ad_id");
                        AppConfig.interstitialAdId = object.getString("interstital_ad_id");
                        // Boolean.parseBoolean is true only for "true" in any letter case; "1",
                        // "yes" or an empty string give false.
                        AppConfig.showBanners = Boolean.parseBoolean(object.getString("banner_ad"));
                        AppConfig.showInterstitials = Boolean.parseBoolean(object.getString("interstital_ad"));
                        AppConfig.publisherIds = object.getString("publisher_id");
                        // A non-integer value makes Integer.parseInt throw, which ends the loop
                        // through the catch below.
                        AppConfig.interstitialClicks = Integer.parseInt(object.getString("interstital_ad_click"));
                        AppConfig.showGifs = Boolean.parseBoolean(object.getString("gif_on_off"));
                        AppConfig.showPortrait = Boolean.parseBoolean(object.getString("portrait"));
                        AppConfig.showLandscape = Boolean.parseBoolean(object.getString("landscape"));
                        AppConfig.showSquare = Boolean.parseBoolean(object.getString("square"));
                        AppConfig.packageName = object.getString("package_name");

                        AppConfig.appInfo = new AppInfo(name, logo, desc, version, author, customUrl, adminEmail, websiteUrl, privacyURL, developed);
                    } else {
                        status = object.getString("success");
                        message = object.getString("MSG");
                    }
                }
            }
            // "1" only means the request and parsing finished; the server's own outcome is carried
            // in status and message.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        // The listener is called before the superclass hook, with the status and message left by
        // the last matching entry.
        listener.onResult(result, status, message);
        super.onPostExecute(result);
    }

    public AppInfoTask(StatusCallback listener, RequestBody params) {
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... arg0) {
        return fetchAppInfo(arg0);
    }

    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        // onStart fires before any network work begins.
        listener.onStart();
        super.onPreExecute();
    }
}
