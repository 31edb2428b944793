/*
 * Downloads the category list, builds a Category for each entry, collects them in a list and
 * stores each one in WallpaperDatabase as it is parsed. onPreExecute clears the stored categories
 * before calling onStart, so the database holds only what this run adds. onPostExecute passes the
 * code, status, message and list to onLoaded.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ColorListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoriesTask extends AsyncTask<String, Integer, String> {

    private RequestBody params;
    private ArrayList<Category> categories;
    private WallpaperDatabase localDb;
    private ColorListCallback listener;
    private String status = "0";
    private String message = "";

    protected String fetchCategories(String... args) {

        try {
            String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

            JSONObject obj = new JSONObject(jsonResponse);
            // getJSONArray throws when the key is missing, so here a response without HD_WALLPAPER
            // yields "0".
            JSONArray jArray = obj.getJSONArray("HD_WALLPAPER");

            for (int a = 0; a < jArray.length(); a++) {

                JSONObject object = jArray.getJSONObject(a);

                if (!object.has("success")) {
                    String id = object.getString("cid");
                    String name = object.getString("category_name");
                    // Only spaces are escaped: "my pic.jpg" becomes "my%20pic.jpg", and other
                    // characters are left as they are.
                    String image = object.getString("category_image").replace(" ", "%20");
                    String thumb = object.getString("category_image_thumb").replace(" ", "%20");
                    String count = object.getString("category_total_wall");

                    Category item = new Category(id, name, image, thumb, count);
                    categories.add(item);

                    // Each item is saved as soon as it is parsed, so an exception midway leaves
                    // the earlier items in both the database and the list.
                    localDb.addCategory(item);
                } else {
                    status = object.getString("success");
                    message = object.getString("MSG");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    protected void deliverResult(String result) {
        // The list is delivered even when the result is "0", so it may hold only part of the
        // response.
        listener.onLoaded(result, status, message, categories);
        super.onPostExecute(result);
    }

    public CategoriesTask(Context context, ColorListCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
        categories = new ArrayList<>();
        localDb = new WallpaperDatabase(context);
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchCategories(args);
    }

    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        // Clearing runs on the UI thread before the background fetch starts.
        localDb.clearCategories();
        listener.onStart();
        super.onPreExecute();
    }
}
