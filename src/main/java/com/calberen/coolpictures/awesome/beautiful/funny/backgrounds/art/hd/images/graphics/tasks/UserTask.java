/*
 * Posts a user request and reads back "success". When it equals "1" the task keeps user_id and
 * name, and otherwise it keeps the MSG text. All of these go to DetailCallback.onDetails with a
 * "1" or "0" code once the background work ends.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.DetailCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

public class UserTask extends AsyncTask<String, Integer, String> {

    private RequestBody params;
    private DetailCallback listener;

    /**
     * These stay as empty strings unless an entry reports success "1".
     */
    private String userId = "";
    private String name = "";
    private String status = "0";
    private String message = "";

    protected String fetchUser(String... args) {

        try {
            String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

            JSONObject obj = new JSONObject(jsonResponse);
            JSONArray jArray = obj.getJSONArray("HD_WALLPAPER");

            for (int a = 0; a < jArray.length(); a++) {

                JSONObject object = jArray.getJSONObject(a);
                status = object.getString("success");

                // Any value other than "1", such as "0", takes the message branch and leaves
                // userId and name from earlier entries or empty.
                if (status.equals("1")) {
                    userId = object.getString("user_id");
                    name = object.getString("name");
                } else {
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
        // A successful login leaves the message empty, and a failed one leaves userId and name
        // empty, unless an earlier entry filled them.
        listener.onDetails(result, status, message, userId, name);
        super.onPostExecute(result);
    }

    public UserTask(DetailCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected String doInBackground(String... arg0) {
        return fetchUser(arg0);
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
