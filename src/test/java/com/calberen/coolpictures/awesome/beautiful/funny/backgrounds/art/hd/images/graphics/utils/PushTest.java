/*
 * Feeds OneSignal notification payloads to NotificationExtenderExample under Robolectric and
 * checks what the posted notification opens. The push helper builds the payload, runs the
 * service's onNotificationProcessing and reads the notification the shadow NotificationManager
 * recorded. It checks the title on the way and returns the Intent held by the notification's
 * content PendingIntent. The test then expects a category payload to open SplashActivity with
 * "cid" and "cname" extras, and a payload with an external link to open an ACTION_VIEW intent on
 * that URL.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.AppTestBase;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.SplashActivity;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    @Test
    public void notificationOpensCategoryOrLink() throws Exception {
        Intent cat = push("{\"cat_id\":\"2\",\"cat_name\":\"City\",\"external_link\":\"false\"}");
        assertEquals(SplashActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("2", cat.getStringExtra("cid"));
        assertEquals("City", cat.getStringExtra("cname"));

        // Here external_link holds a URL instead of "false", so the expected target changes from
        // the category screen to a plain view intent on that address.
        Intent link = push("{\"cat_id\":\"0\",\"cat_name\":\"\",\"external_link\":\"https://www.example.org/news\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/news", link.getDataString());
    }

    private static Intent push(String data) throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = new OSNotificationPayload();
        result.payload.title = "New wallpapers";
        result.payload.body = "Have a look";
        result.payload.additionalData = new JSONObject(data);
        // The service is built and created through Robolectric so it has a working context before
        // onNotificationProcessing is called directly with the hand-made result.
        Robolectric.buildService(NotificationExtenderExample.class).create().get().onNotificationProcessing(result);
        List<Notification> all = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last entry of the notifications the shadow manager has recorded is read.
        Notification n = all.get(all.size() - 1);
        assertEquals("New wallpapers", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The shadow gives back the Intent the PendingIntent was made from, so the target can be
        // checked without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }
}
