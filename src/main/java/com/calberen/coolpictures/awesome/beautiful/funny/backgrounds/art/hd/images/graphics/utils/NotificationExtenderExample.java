package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.i;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SplashActivity;
import com.onesignal.af;
import com.onesignal.s;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NotificationExtenderExample extends s {

    private NotificationManager notificationManager;
    private String channelId = "hdwall_ch_1";
    String message, title, imageUrl;
    String categoryId, categoryName, externalLink;

    private int applySmallIcon(i.d builder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.e(getAccentColor());
            return R.drawable.ic_notification;
        }
        return R.mipmap.app_icon;
    }

    public static Bitmap downloadBitmap(String url) {
        try {
            URL mUrl = new URL(url);
            InputStream is = null;
            if("http://wallpapers.example/ULTRA-Cool/".contains("https://")){
                HttpsURLConnection myConnection = (HttpsURLConnection) mUrl.openConnection();
                myConnection.setDoInput(true);
                myConnection.connect();
                is = myConnection.getInputStream();
            } else {
                HttpURLConnection myConnection = (HttpURLConnection) mUrl.openConnection();
                myConnection.setDoInput(true);
                myConnection.connect();
                is = myConnection.getInputStream();
            }
            return BitmapFactory.decodeStream(is);
        }
        catch (IOException e) {
            
        }
        return null;
    }

    private void showNotification() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intent;
        if("0".equals(categoryId) && externalLink != null && !externalLink.equals("false") && !externalLink.trim().isEmpty()){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("cid",categoryId);
            intent.putExtra("cname",categoryName);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "HDWall Channel", importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationsound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        i.d builder = new i.d(this)
                .b(true)
                .a(notificationsound)
                .b(true)
                .b(channelId)
                .a(Color.RED, 800, 800);

        builder.a(applySmallIcon(builder));

        builder.a((CharSequence) title);
        builder.c(message);
        if(imageUrl != null){
            Bitmap image = downloadBitmap(imageUrl);
            builder.a(
                    new i.b_2().a(image).a(message)
            );
        } else {
            builder.b((CharSequence) message);
        }
        builder.a(pendingIntent);
        notificationManager.notify(1, builder.b());
    }

    private int getAccentColor() {
        return 0x3F51B5;
    }

    @Override
    protected boolean a(af notification) {
        this.title =  notification.c.d;
        this.message =  notification.c.e;
        this.imageUrl =  notification.c.i;
        try {
            this.categoryId =  notification.c.f.getString("cat_id");
            this.categoryName =  notification.c.f.getString("cat_name");
            this.externalLink =  notification.c.f.getString("external_link");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        showNotification();

        return true;
    }
}
