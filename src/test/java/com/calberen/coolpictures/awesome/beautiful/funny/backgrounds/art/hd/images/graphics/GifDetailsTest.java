/*
 * Covers the GIF details screen against the test server. It checks shown details, rating once, the
 * favourite toggle, and reporting behind a login dialog. It also checks saving after a broken
 * download, sharing the saved file, and opening the full-screen view. Every test first goes
 * through open(), which fills the shared AppConfig.gifs list and only then starts the screen with
 * a "pos" index into it. Dialogs are taken from ShadowDialog.getLatestDialog. Results that arrive
 * from background work are awaited through toasts or the activity's visible texts.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.GIFsDetailsActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.GIFsViewActivity;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.ItemListCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.GifsTask;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.AppConfig;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GifDetailsTest extends AppTestBase {

    /**
     * Runs the "search_gif" request with every filter empty and adds the reply's items to
     * AppConfig.gifs.
     */
    private GIFsDetailsActivity open(int pos) {
        new GifsTask(new ItemListCallback() {
            public void onStart() {
            }

            public void onLoaded(String r, String s, String m, ArrayList<Category2> items) {
                AppConfig.gifs.addAll(items);
            }
        }, new ContentController(RuntimeEnvironment.getApplication()).buildRequest("search_gif", 0, "", "", "", "",
                "", "", "", "", "", "", "", "")).execute();
        // Seven is the number of GIFs the server returns for this request. Starting the screen
        // before that could index past the list.
        waitUntil(() -> AppConfig.gifs.size() == 7);
        GIFsDetailsActivity a = Robolectric.buildActivity(GIFsDetailsActivity.class, new Intent().putExtra("pos", pos)).setup().get();
        // The resolution text fills in once the shown GIF's details have arrived, so assertions
        // made after this see loaded values.
        waitUntil(() -> text(a, R.id.tv_gif_resolution).length() > 0);
        return a;
    }

    private static String text(GIFsDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Messages are looked for in the activity's visible view tree, not in toasts.
     */
    private static void waitForMessage(GIFsDetailsActivity a, String message) {
        waitUntil(() -> texts(a.getWindow().getDecorView()).contains(message));
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void showsDetailsAndRatesOnce() {
        GIFsDetailsActivity a = open(4);
        assertEquals("90X120", text(a, R.id.tv_gif_resolution));
        // The size depends on the file, so only its "N KB" form is checked.
        assertTrue(text(a, R.id.tv_gif_size).matches("\\d+ KB"));
        assertEquals("30", text(a, R.id.tv_gif_downloads));

        a.findViewById(R.id.ll_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The dialog title is filled in after a lookup, so it is awaited before rating.
        waitUntil(() -> "Rate this GIF".equals(((TextView) rate.findViewById(R.id.tv_rate_dialog)).getText().toString()));
        ((RatingBar) rate.findViewById(R.id.rating_add)).setRating(5);
        click(rate, R.id.button_submit_rating);
        waitForMessage(a, "Thanks for rating");
        // The average from the server's reply is written back into the shared list at the shown
        // position.
        assertEquals("4.6", AppConfig.gifs.get(4).getAverageRating());

        a.findViewById(R.id.ll_rate).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The title changes at once, and a second rating of 2 must be refused, leaving the average
        // unchanged.
        assertEquals("Thanks for your rating", ((TextView) again.findViewById(R.id.tv_rate_dialog)).getText().toString());
        ((RatingBar) again.findViewById(R.id.rating_add)).setRating(2);
        click(again, R.id.button_submit_rating);
        waitForMessage(a, "You have already rated");
        assertEquals("4.6", AppConfig.gifs.get(4).getAverageRating());

        String downloads = AppConfig.gifs.get(5).getDownloads();
        // Port 1 on loopback refuses connections, so the details lookup for page 5 fails.
        AppConfig.apiUrl = "http://127.0.0.1:1/api.php";
        ((ViewPager) a.findViewById(R.id.vp_wall_details)).setCurrentItem(5);
        boolean[] lookedUp = {false};
        // AsyncTask.SERIAL_EXECUTOR runs tasks one at a time in order, so once this marker runs,
        // any AsyncTask started earlier with execute() has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> lookedUp[0] = true);
        waitUntil(() -> lookedUp[0]);
        ShadowLooper.idleMainLooper();
        // A failed lookup must leave the item's download count as it was.
        assertEquals(downloads, AppConfig.gifs.get(5).getDownloads());
    }

    @Test
    public void favouritesAndReportsShownGifAfterLogin() {
        GIFsDetailsActivity a = open(4);
        WallpaperDatabase db = new WallpaperDatabase(a);
        a.findViewById(R.id.button_gif_fav).performClick();
        // The GIF at position 4 has id "3".
        assertTrue(db.isFavoriteGif("3"));
        a.findViewById(R.id.button_gif_fav).performClick();
        assertFalse(db.isFavoriteGif("3"));

        ((ViewPager) a.findViewById(R.id.vp_wall_details)).setCurrentItem(5);
        a.findViewById(R.id.fav_report).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // An empty reason only raises a toast and keeps the sheet open.
        click(sheet, R.id.button_report_submit);
        assertEquals("Please write a reason", ShadowToast.getTextOfLatestToast());
        ((EditText) sheet.findViewById(R.id.et_report)).setText("Spam link");
        // With nobody logged in, submitting opens the login dialog instead of sending.
        click(sheet, R.id.button_report_submit);

        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("ann@example.com");
        // An empty password is refused locally, before any request is made.
        click(login, R.id.button_login);
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        click(login, R.id.button_login);
        // The server rejects the wrong password, and the user stays logged out.
        waitUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppConfig.isLoggedIn);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret123");
        click(login, R.id.button_login);
        waitUntil(() -> AppConfig.isLoggedIn);
        assertEquals("1", AppConfig.currentUser.getId());

        // The sheet is still open, so submitting again now sends the report with the logged-in
        // user's id.
        click(sheet, R.id.button_report_submit);
        waitUntil(() -> server.reports().size() == 1);
        JsonObject report = server.reports().get(0);
        // Item "2" is the GIF on page 5. The typed reason travels in "search_text".
        assertEquals("2", report.get("item_id").getAsString());
        assertEquals("1", report.get("user_id").getAsString());
        assertEquals("Spam link", report.get("search_text").getAsString());
        assertEquals("gif", report.get("report_type").getAsString());
    }

    @Test
    public void savesSharesAndViewsGif() throws Exception {
        // Granting storage access lets the save go beyond the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GIFsDetailsActivity a = open(0);
        // Where a successful save of item 0 must end up.
        File saved = new File(Environment.getExternalStorageDirectory(), "HD Wallpapers/GIFs/gif7.gif");
        // This server answers 200, writes 10 bytes, then throws, so the download breaks in the
        // middle of the body.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(new byte[10]);
            ex.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        broken.start();
        Category2 gif = AppConfig.gifs.get(0);
        // Only the url of item 0 is swapped and the other fields are kept, so the screen downloads
        // from the broken server.
        AppConfig.gifs.set(0, new Category2(gif.getId(), "http://127.0.0.1:" + broken.getAddress().getPort() + "/gif7.gif",
                gif.getDownloads(), gif.getTotalRating(), gif.getAverageRating(), gif.getUserRating(), gif.getTags()));
        a.findViewById(R.id.ll_download).performClick();
        waitForMessage(a, "Something went wrong, please try again");
        broken.stop(0);
        AppConfig.gifs.set(0, gif);
        // After the failed download no file, not even a partial one, is left at the save path.
        assertFalse(saved.exists());

        a.findViewById(R.id.ll_download).performClick();
        waitForMessage(a, "GIF saved");
        assertTrue(saved.length() > 0);
        // After a save the downloads counter shows the server's new value of "21".
        waitUntil(() -> text(a, R.id.tv_gif_downloads).equals("21"));
        // A third tap finds the existing file and does not download again.
        a.findViewById(R.id.ll_download).performClick();
        waitForMessage(a, "This GIF is already saved");

        a.findViewById(R.id.ll_share).performClick();
        Intent[] chooser = new Intent[1];
        // Sharing starts after background work, so the started intent is polled for.
        waitUntil(() -> (chooser[0] = nextStarted(a)) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The shared stream is the saved local file, not the remote url.
        assertEquals(saved.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        ViewPager pager = a.findViewById(R.id.vp_wall_details);
        // Without smooth scrolling and after layout, the current page's child sits at left equal
        // to the pager's scrollX. That is how the shown page is picked out of the pager's cached
        // children.
        pager.setCurrentItem(1, false);
        layout(a.getWindow().getDecorView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).findViewById(R.id.imagegif).performClick();
            }
        }
        Intent view = nextStarted(a);
        assertEquals(GIFsViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));
        GIFsViewActivity full = Robolectric.buildActivity(GIFsViewActivity.class, view).setup().get();
        SimpleDraweeView image = full.findViewById(R.id.iv_gif_view);
        // The image controller's text includes the url of item 1, so the full view shows the
        // tapped GIF.
        assertTrue(image.getController().toString()
                .contains(AppConfig.gifs.get(1).getUrl()));
        image.performClick();
        // Tapping the full-screen image closes the activity.
        assertTrue(full.isFinishing());
    }
}
