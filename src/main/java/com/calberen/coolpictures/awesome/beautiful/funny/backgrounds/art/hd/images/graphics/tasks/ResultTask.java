/*
 * Sends a request whose only useful output is a status code and a message, and reports them
 * through ResultCallback.onResult together with a "1" or "0" code. When several entries are
 * returned, the last one's values are delivered.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

public class ResultTask extends AsyncTask<String, Integer, String> {

    private RequestBody params;
    private ResultCallback listener;
    private String status = "0";
    private String message = "";

    protected String fetchStatus(String... args) {

        try {
            String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

            JSONObject obj = new JSONObject(jsonResponse);
            JSONArray jArray = obj.getJSONArray("HD_WALLPAPER");

            for (int a = 0; a < jArray.length(); a++) {
                JSONObject object = jArray.getJSONObject(a);
                // Every entry must have both "success" and "MSG". A missing key throws, and the
                // task then reports "0" with the values from earlier entries.
                status = object.getString("success");
                message = object.getString("MSG");
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "0" is returned only after an exception; the status and message still hold their
        // defaults or the last values read.
        return "0";
    }

    protected void deliverResult(String result) {
        listener.onResult(result, status, message);
        super.onPostExecute(result);
    }

    public ResultTask(ResultCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchStatus(args);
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
