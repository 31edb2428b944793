package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.aa;
import okhttp3.w;
import okhttp3.z;

public class NetworkUtils {

    public static String fetchUrl(String url){
        w client = new w.a_2()
                .a(7000L, TimeUnit.MILLISECONDS)
                .b(7000L, TimeUnit.MILLISECONDS)
                .a();
        z request = new z.a_2()
                .a(url)
                .a();
        try {
            return client.a(request).a().h().d();
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    public static String postUrl(String url, aa body){
        w client = new w.a_2()
                .a(60000L, TimeUnit.MILLISECONDS)
                .b(60000L, TimeUnit.MILLISECONDS)
                .a();
        z request = new z.a_2()
                .a(url)
                .a(body)
                .a();
        try {
           return client.a(request).a().h().d();
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }
}
