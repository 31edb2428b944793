/*
 * Fetches GIF entries, turns each into a Category2 and hands the collected list to
 * ItemListCallback.onLoaded, together with a "1" or "0" code and any status and message entry.
 * Nothing is stored locally.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

public class GifsTask extends AsyncTask<String, Integer, String> {

    private RequestBody params;
    private ArrayList<Category2> gifs;
    private ItemListCallback listener;
    private String status = "0";
    private String message = "";

    protected String fetchGifs(String... args) {

        // The request is made before the try block, so only the JSON parsing below is covered by
        // the catch.
        String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);
        try {
            JSONObject obj = new JSONObject(jsonResponse);
            JSONArray jArray = obj.getJSONArray("HD_WALLPAPER");

            for (int a = 0; a < jArray.length(); a++) {
                JSONObject object = jArray.getJSONObject(a);

                if (!object.has("success")) {
                    String id = object.getString("id");
                    // The gif_image value is stored with its spaces escaped as %20.
                    String name = object.getString("gif_image").replace(" ", "%20");
                    String views = object.getString("total_views");
                    String rateCount = object.getString("total_rate");
                    String rating = object.getString("rate_avg");
                    String category = object.getString("gif_tags");

                    // The sixth constructor argument is always passed as an empty string.
                    Category2 item = new Category2(id, name, views, rateCount, rating, "", category);
                    gifs.add(item);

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
        // The list may be partial when parsing stopped at a bad entry.
        listener.onLoaded(result, status, message, gifs);
        super.onPostExecute(result);
    }

    public GifsTask(ItemListCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
        gifs = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchGifs(args);
    }

    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
