/*
 * Posts the given form body to the API URL in the background and reads a status and message from
 * the HD_WALLPAPER array of the JSON reply. It calls onStart before the request and reports both
 * values to the ResultCallback on the main thread.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class SimpleStatusTask extends AsyncTask<String, String, String> {

    private ResultCallback callback;
    private RequestBody params;

    /**
     * These stay "0" and "" if the array is empty or parsing fails before the first entry is read.
     */
    private String status = "0";
    private String message = "";

    public SimpleStatusTask(ResultCallback callback, RequestBody params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String result = NetworkUtils.postUrl(AppConfig.apiUrl, params);
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("HD_WALLPAPER");
            // Each entry overwrites status and message, so the last entry wins; with two entries,
            // only the second one's values are delivered.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                status = jsonObj.getString("success");

                message = jsonObj.getString("MSG");

            }
            // Returns "1" even when the array was empty, so callers must check status separately.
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
