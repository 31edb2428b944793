/*
 * Posts a prepared rating body on a background thread, reads the reply's HD_WALLPAPER array and
 * hands the outcome to the callback on the main thread. onStart runs first, then doInBackground
 * calls sendRate, then onPostExecute passes through deliverResult to onProgress. The parsed
 * message and average are kept in fields written in the background and read once the work has
 * finished. As an AsyncTask, each instance can be executed only once.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ProgressCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a GIF rating and reports through the callback whether the reply parsed ("true" or
 * "false"), the server's message and the new average rating.
 */
public class RateGifTask extends AsyncTask<String, Integer, Boolean> {

    private RequestBody params;
    private String status = "0";
    private String message = "";
    private String averageRate = "0";
    private ProgressCallback listener;

    protected Boolean sendRate(String... args) {

        String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jArray = jsonObject.getJSONArray("HD_WALLPAPER");

            // Each element overwrites the fields, so with several elements the last one wins; an
            // empty array keeps the defaults and still returns true.
            for (int a = 0; a < jArray.length(); a++) {

                JSONObject object = jArray.getJSONObject(a);
                status = object.getString("success");
                message = object.getString("MSG");
                // Replies that refuse the rating may carry no average.
                if (object.has("rate_avg")) {
                    averageRate = object.getString("rate_avg");
                }
            }

            // true only means the reply parsed; a reply that refuses the rating also ends here.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void deliverResult(Boolean result) {
        // A non-numeric average such as "" leaves the rating at 0 instead of stopping delivery.
        float rating = 0;
        try {
            rating = Float.parseFloat(averageRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        listener.onProgress(String.valueOf(result), message, rating);
        super.onPostExecute(result);
    }

    public RateGifTask(ProgressCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return sendRate(arg0);
    }

    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
