/*
 * Posts the given body to the API URL in the background and parses the JSON reply's HD_WALLPAPER
 * array for a success flag and MSG text. It reports them through ResultCallback on the main
 * thread, after calling onStart before the work begins.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class StatusUpdateTask extends AsyncTask<String, String, String> {

    private ResultCallback callback;
    private RequestBody params;
    /**
     * Only overwritten by entries in the reply; if none is read, the callback gets "0" and "".
     */
    private String status = "0";
    private String message = "";

    public StatusUpdateTask(ResultCallback callback, RequestBody params) {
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

                status = jsonObj.getString("success");

                message = jsonObj.getString("MSG");

            }
            // A parsed reply gives "1" regardless of its status value. A missing key or invalid
            // JSON gives "0", with status and message holding whatever was read before the
            // failure.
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
