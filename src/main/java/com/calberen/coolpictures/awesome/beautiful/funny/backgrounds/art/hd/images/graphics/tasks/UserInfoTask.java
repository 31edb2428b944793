/*
 * Posts the given body to the API URL in the background and reads the HD_WALLPAPER array of the
 * reply. It stores the user described there in the shared AppConfig.currentUser before reporting
 * to the ResultCallback on the main thread. The callback receives "1" or "0" for the parse, the
 * last status read, and a message this task never fills, so it is always "".
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ResultCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.UserItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class UserInfoTask extends AsyncTask<String, String, String> {

    private ResultCallback callback;
    private RequestBody params;
    private String status = "0";
    private String message = "";

    public UserInfoTask(ResultCallback callback, RequestBody params) {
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

                // Every entry overwrites status and, once its user_id is read, replaces
                // AppConfig.currentUser; the last entry decides both.
                status = jsonObj.getString("success");

                String id = jsonObj.getString("user_id");

                if (id != null) {
                    // name, email and phone are required. A missing one throws, leaves currentUser
                    // as set by any earlier entry, and yields "0".
                    String name = jsonObj.getString("name");
                    String email = jsonObj.getString("email");
                    String phone = jsonObj.getString("phone");
                    AppConfig.currentUser = new UserItem(id, name, email, phone);
                } else {
                    status = "0";
                }
            }
            // An empty array leaves currentUser untouched and status "0", yet still returns "1".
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
