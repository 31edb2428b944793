/*
 * A OneSignal extender service that replaces the default push notification with one it builds
 * itself. onNotificationProcessing copies the title, body, image URL and category fields from the
 * payload into instance fields. It then calls showNotification, which reads those fields. That
 * method picks the tap target, downloads the big picture synchronously and posts the notification
 * under a fixed id. Returning true tells OneSignal not to display its own notification.
 */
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

import androidx.core.app.NotificationCompat;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SplashActivity;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.NotificationExtenderService;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NotificationExtenderExample extends NotificationExtenderService {

    private NotificationManager notificationManager;
    /**
     * The same id is used to create the channel and to tag the builder, so notifications land in
     * that channel on API 26+.
     */
    private String channelId = "hdwall_ch_1";
    String message, title, imageUrl;
    String categoryId, categoryName, externalLink;

    /**
     * From API 21 it also sets the builder's colour and returns the notification icon, and older
     * versions get the app icon. Callers must use the returned id.
     */
    private int applySmallIcon(NotificationCompat.Builder builder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(getAccentColor());
            return R.drawable.ic_notification;
        }
        return R.mipmap.app_icon;
    }

    /**
     * Blocks while downloading and returns null if opening or reading fails. BitmapFactory also
     * yields null for data it cannot decode.
     */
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
            // The try-with-resources closes the stream once decoding ends, even if decoding
            // throws.
            try (InputStream in = is) {
                return BitmapFactory.decodeStream(in);
            }
        }
        catch (IOException e) {
            
        }
        return null;
    }

    private void showNotification() {
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        Intent intent;
        // An external link is opened only when cat_id is "0" and the link is present, not "false"
        // and not blank. For example, cat_id "5" opens SplashActivity with the category id and
        // name as extras.
        if("0".equals(categoryId) && externalLink != null && !externalLink.equals("false") && !externalLink.trim().isEmpty()){
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalLink));
        } else {
            intent = new Intent(this, SplashActivity.class);
            intent.putExtra("cid",categoryId);
            intent.putExtra("cname",categoryName);
        }
        // Channels are required from Android O. Creating an existing channel again leaves it as
        // is, so this runs on every notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "HDWall Channel", importance);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced by those of the newest notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationsound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setSound(notificationsound)
                .setChannelId(channelId)
                .setLights(Color.RED, 800, 800);

        builder.setSmallIcon(applySmallIcon(builder));

        builder.setContentTitle(title);
        builder.setSubText(message);
        // The image is fetched inline on this thread. If the download fails, the big-picture style
        // gets a null bitmap.
        if(imageUrl != null){
            Bitmap image = downloadBitmap(imageUrl);
            builder.setStyle(
                    new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(message)
            );
        } else {
            builder.setContentText(message);
        }
        builder.setContentIntent(pendingIntent);
        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1, builder.build());
    }

    private int getAccentColor() {
        return 0x3F51B5;
    }

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        this.title =  notification.payload.title;
        this.message =  notification.payload.body;
        this.imageUrl =  notification.payload.bigPicture;
        // additionalData.getString throws when a key is absent. Fields after the failing key keep
        // their earlier values, which are null on first use, and the failure is only printed.
        try {
            this.categoryId =  notification.payload.additionalData.getString("cat_id");
            this.categoryName =  notification.payload.additionalData.getString("cat_name");
            this.externalLink =  notification.payload.additionalData.getString("external_link");
        } catch (Exception ex){
            ex.printStackTrace();
        }
        showNotification();

        return true;
    }
}
