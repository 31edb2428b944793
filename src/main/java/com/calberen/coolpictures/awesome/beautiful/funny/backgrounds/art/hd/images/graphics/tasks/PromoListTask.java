/*
 * Loads promotion entries in the background and hands them to the callback on the main thread. It
 * fetches the ad URL with the given path appended and reads the reply as a JSON array. Each
 * element becomes a CategoryItem in the task's list. onStart fires before the request, and
 * onLoaded later receives "1" or "0" together with that list.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.SearchCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.CategoryItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.NetworkUtils;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;

public class PromoListTask extends AsyncTask<String, String, String> {

    private SearchCallback callback;
    private String path;
    /**
     * Filled on the worker thread in doInBackground and read in onPostExecute; AsyncTask orders
     * these, so the callback sees every item that was added.
     */
    private ArrayList<CategoryItem> items;

    public PromoListTask(String path, SearchCallback callback) {
        this.callback = callback;
        this.path = path;
        this.items = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String result = NetworkUtils.fetchUrl(AppConfig.requestAdsUrl + path);
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                // Defaults keep the field unused by this type as "" rather than null in the
                // CategoryItem.
                String pack = "";
                String site = "";

                // getString throws if a key is missing, which ends the loop and yields "0".
                String type = jsonObj.getString("type");

                String image_url = jsonObj.getString("image_url");

                // Type "1" promotes an app by package name, other types link to a website
                if (type.equals("1")) {
                    pack = jsonObj.getString("package_name");
                } else {
                    site = jsonObj.getString("website_url");
                }

                CategoryItem obj = new CategoryItem(type, image_url, pack, site);
                items.add(obj);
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
        callback.onLoaded(result, items);
        super.onPostExecute(result);
    }
}
