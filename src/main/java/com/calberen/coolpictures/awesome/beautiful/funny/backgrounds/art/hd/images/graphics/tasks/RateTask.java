/*
 * Posts a rating request, reads total_rate from the response on a background thread and, back on
 * the UI thread, passes the result as a float to RatingCallback.onUpdate. The loop keeps only the
 * last entry's total_rate. An empty array leaves the default "0", which is delivered as 0.0 with a
 * result of true.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.RatingCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateTask extends AsyncTask<String, Integer, Boolean> {

    private RequestBody params;
    /**
     * The default "0" parses to 0.0 when no entry supplies a value.
     */
    private String totalRate = "0";
    private RatingCallback listener;

    protected Boolean fetchRate(String... args) {

        String jsonResponse = NetworkUtils.postUrl(AppConfig.apiUrl, params);

        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jArray = jsonObject.getJSONArray("HD_WALLPAPER");

            for (int a = 0; a < jArray.length(); a++) {

                JSONObject object = jArray.getJSONObject(a);
                // Each entry overwrites the previous value, and a missing key throws, which leads
                // to false.
                totalRate = object.getString("total_rate");
            }

            return true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected void deliverResult(Boolean result) {
        // The Boolean arrives as "true" or "false". A non-numeric total_rate is delivered as 0.
        float rating = 0;
        try {
            rating = Float.parseFloat(totalRate);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The message argument is always empty, and the result arrives as the text "true" or
        // "false".
        listener.onUpdate(String.valueOf(result), "", rating);
        super.onPostExecute(result);
    }

    public RateTask(RatingCallback listener, RequestBody params){
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return fetchRate(arg0);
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
