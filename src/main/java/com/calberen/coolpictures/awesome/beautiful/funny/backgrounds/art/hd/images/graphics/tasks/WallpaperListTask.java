/*
 * Fetches wallpapers by posting the given body to the API URL and splitting the HD_WALLPAPER array
 * of the reply into WallpaperItem entries and a status entry. Both are handed to the
 * WallpaperListCallback on the main thread. onLoadStart fires before the request; onLoaded later
 * receives "1" or "0", the status, the message and the list.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.WallpaperListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class WallpaperListTask extends AsyncTask<String, String, String> {

    private WallpaperListCallback callback;
    private RequestBody params;
    private String message = "";
    private String status = "0";

    /**
     * Filled in reply order on the worker thread and read in onPostExecute after doInBackground
     * returns.
     */
    private ArrayList<WallpaperItem> wallpapers;

    public WallpaperListTask(WallpaperListCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
        this.wallpapers = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The post runs before the try, so only the JSON parsing and key lookups below are turned
        // into the "0" result.
        String result = NetworkUtils.postUrl(AppConfig.apiUrl, params);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                WallpaperItem wallpaper;
                // Entries without "success" are wallpapers; otherwise the entry carries the status
                if (!jsonObj.has("success")) {

                    String id = jsonObj.getString("id");
                    String cid = jsonObj.getString("cid");
                    String category_name = jsonObj.getString("category_name");
                    // Spaces in image paths become %20, so "my wall.jpg" turns into
                    // "my%20wall.jpg" and the strings can be used as URLs.
                    String wallpaper_image = jsonObj.getString("wallpaper_image").replace(" ", "%20");
                    String wallpaper_image_thumb = jsonObj.getString("wallpaper_image_thumb").replace(" ", "%20");
                    String total_views = jsonObj.getString("total_views");
                    String total_rate = jsonObj.getString("total_rate");
                    String rate_avg = jsonObj.getString("rate_avg");
                    String wall_tags = jsonObj.getString("wall_tags");
                    String wallpaper_type = jsonObj.getString("wallpaper_type");
                    String wall_colors = jsonObj.getString("wall_colors");

                    // The constructor's argument order differs from the read order: wall_colors
                    // goes sixth, and the tenth argument is passed as an empty string.
                    wallpaper = new WallpaperItem(id, cid, category_name, wallpaper_image,
                            wallpaper_image_thumb, wall_colors, total_views, total_rate,
                            rate_avg, "", wall_tags, wallpaper_type);
                    wallpapers.add(wallpaper);

                } else {
                    // If several status entries appear, the last one's values are kept; with none,
                    // status stays "0" and message stays "".
                    status = jsonObj.getString("success");
                    message = jsonObj.getString("MSG");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wallpapers parsed before a failing entry remain in the list and are still delivered
        // alongside "0".
        return "0";
    }

    @Override
    protected void onPreExecute() {

        callback.onLoadStart();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String jsonStr) {
        deliverResult(jsonStr);
    }

    private void deliverResult(String result) {
        callback.onLoaded(result, status, message, wallpapers);
        super.onPostExecute(result);
    }
}
