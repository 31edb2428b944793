/*
 * Sends the given request body to the API URL off the main thread and pulls success and MSG from
 * the entries of the reply's HD_WALLPAPER array. It passes them, with a "1" or "0" parse result,
 * to the ResultCallback; onStart is called before the request and onResult after it.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class StatusCheckTask extends AsyncTask<String, String, String> {

    private ResultCallback callback;
    private RequestBody params;
    /**
     * These defaults reach the callback unchanged when no entry is read, such as with an empty
     * array or a reply that fails to parse.
     */
    private String status = "0";
    private String message = "";

    public StatusCheckTask(ResultCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String result = NetworkUtils.postUrl(AppConfig.apiUrl, params);
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                // Later entries replace earlier ones, so for an array of three the third entry's
                // values are reported.
                status = jsonObj.getString("success");

                message = jsonObj.getString("MSG");

            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPreExecute() {

        callback.onStart();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String jsonStr) {
        deliverResult(jsonStr);
    }

    private void deliverResult(String result) {
        callback.onResult(result, status, message);
        super.onPostExecute(result);
    }
}
