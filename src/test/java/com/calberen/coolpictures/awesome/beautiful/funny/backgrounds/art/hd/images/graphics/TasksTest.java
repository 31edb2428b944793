/*
 * Exercises the network tasks and helpers directly, without screens. run() builds a task through a
 * Maker, executes it, waits for its callback and returns its three strings. req() builds request
 * bodies through ContentController with fixed device and report fields. One test runs the user,
 * report and status tasks against the test server and checks RequestSigner and NetworkUtils. One
 * checks StatusBarView's height and EndlessScrollListener's paging. One serves hand-written
 * replies from a local HttpServer to see how the list and rate tasks treat a status entry mixed in
 * with items.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Context;
import android.graphics.Insets;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.view.WindowInsets;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.RecommendAdapter;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.tasks.*;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.*;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import static org.junit.Assert.*;

public class TasksTest extends AppTestBase {

    /**
     * This is the constructor shape the task classes share, so UserInfoTask::new,
     * SimpleStatusTask::new and the others all fit the one runner.
     */
    interface Maker {
        AsyncTask<String, ?, String> make(ResultCallback c, RequestBody b);
    }

    private static String[] run(Maker m, RequestBody body) {
        // The three slots hold the callback's arguments in order: result, status, message.
        String[] out = new String[3];
        m.make(new ResultCallback() {
            public void onStart() {
            }

            public void onResult(String r, String s, String msg) {
                out[0] = r;
                out[1] = s;
                out[2] = msg;
            }
        }, body).execute();
        // The wait ends only once the first argument is set, so every task run here must report a
        // non-null first value.
        waitUntil(() -> out[0] != null);
        return out;
    }

    private static RequestBody req(String method, String email, String password) {
        // The arguments are positional; only the method name, email and password change between
        // calls.
        return new ContentController(RuntimeEnvironment.getApplication()).buildRequest(method, 0, "device-1", "", "",
                "spam", "3", "", email, password, "", "", "1", "Other");
    }

    @Test
    public void publicCallsAgainstServer() throws Exception {
        String[] user = run(UserInfoTask::new, req("user_login", "ann@example.com", "secret123"));
        // A login reply of "1", "1" and an empty message must also fill AppConfig.currentUser with
        // the server's user.
        assertArrayEquals(new String[]{"1", "1", ""}, user);
        assertEquals("1", AppConfig.currentUser.getId());
        assertEquals("Ann Tester", AppConfig.currentUser.getName());

        // The three task types below must read the same report reply identically.
        String[] reported = {"1", "1", "Reported successfully"};
        assertArrayEquals(reported, run(SimpleStatusTask::new, req("user_report", "", "")));
        assertArrayEquals(reported, run(ResultTask::new, req("user_report", "", "")));
        // An unknown method still gives result "1", but status "0" and the server's message.
        assertArrayEquals(new String[]{"1", "0", "Unknown method"}, run(StatusCheckTask::new, req("nope", "", "")));

        // Gson serialises the signer's fields. The sign must be the md5 of the key followed by
        // that object's own salt, so it can be recomputed from the salt.
        JsonObject signed = new Gson().toJsonTree(new RequestSigner()).getAsJsonObject();
        assertEquals(RequestSigner.md5("YOUR_API_KEY" + signed.get("salt").getAsString()), signed.get("sign").getAsString());
        // This checks against a fixed 32-character lowercase hex digest, which pins both the
        // hashing and the hex formatting.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", RequestSigner.md5("abc"));
        // A round trip through base64Encode and Android's decoder must return the JSON unchanged,
        // including its quotes and space.
        assertEquals("{\"a\":\"b c\"}", new String(Base64.decode(RequestSigner.base64Encode("{\"a\":\"b c\"}"), Base64.DEFAULT)));

        // Any path appended to the ad request URL must return a JSON array of two entries.
        assertEquals(2, new JSONArray(NetworkUtils.fetchUrl(AppConfig.requestAdsUrl + "x")).length());
        // A port is bound and then closed, so nothing listens on it. postUrl must then return an
        // empty string instead of throwing.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals("", NetworkUtils.postUrl("http://127.0.0.1:" + closed.getLocalPort() + "/", req("x", "", "")));
    }

    @Test
    public void statusBarAndEndlessScroll() {
        Context ctx = RuntimeEnvironment.getApplication();
        StatusBarView bar = new StatusBarView(ctx, null);
        // The view is given a 48-pixel top system inset.
        bar.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 48, 0, 0)).build());
        // A height spec of 0 is UNSPECIFIED with size 0, so the 48 measured below can only come
        // from the inset.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        assertEquals(48, bar.getMeasuredHeight());

        RecyclerView list = new RecyclerView(ctx);
        LinearLayoutManager lm = new LinearLayoutManager(ctx);
        list.setLayoutManager(lm);
        // Ten equal rows; doubling this list later gives 20.
        ArrayList<CategoryItem> rows = new ArrayList<>(Collections.nCopies(10, new CategoryItem("1", "u", "p", "")));
        list.setAdapter(new RecommendAdapter(ctx, rows));
        List<String> loads = new ArrayList<>();
        EndlessScrollListener l = new EndlessScrollListener(lm) {
            public void onLoadMore(int page, int total) {
                loads.add(page + ":" + total);
            }
        };
        // The list is laid out with 10 rows before the first onScrolled.
        layout(list);
        l.onScrolled(list, 0, 1);
        l.onScrolled(list, 0, 1);
        rows.addAll(rows);
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        l.onScrolled(list, 0, 1);
        // Across the three scrolls, exactly one load is asked for: page 1 at 10 items. Growing the
        // data to 20 without moving near the end must not ask again.
        assertEquals(List.of("1:10"), loads);
        list.scrollToPosition(19);
        layout(list);
        l.onScrolled(list, 0, 1);
        // Scrolling to the last of 20 rows asks for page 2 with a total of 20.
        assertEquals(List.of("1:10", "2:20"), loads);
    }

    @Test
    public void statusEntryAmongItems() throws Exception {
        String[] reply = new String[1];
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // Single quotes in the replies become double quotes, so the JSON literals in this test
            // can be written without escapes.
            byte[] b = reply[0].replace('\'', '"').getBytes("UTF-8");
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        try {
            AppConfig.apiUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            String status = "{'success':'1','MSG':'Last page'}";
            String wall = "{'id':'%s','cid':'1','category_name':'Nature','wallpaper_image':'http://h/a b.png',"
                    + "'wallpaper_image_thumb':'t.png','total_views':'1','total_rate':'1','rate_avg':'4',"
                    + "'wall_tags':'sea','wallpaper_type':'Portrait','wall_colors':'red'}";
            // The status object sits between two wallpapers. The task must take its success and
            // MSG, and keep only the two wallpapers as items, so the second item is id 6.
            reply[0] = "{'HD_WALLPAPER':[" + String.format(wall, 5) + "," + status + "," + String.format(wall, 6) + "]}";
            Object[] w = new Object[1];
            new WallpaperListTask(new WallpaperListCallback() {
                public void onLoadStart() {
                }

                public void onLoaded(String r, String s, String m, ArrayList<WallpaperItem> items) {
                    w[0] = List.of(r, s, m, items.size(), items.get(0).getImage(), items.get(1).getId());
                }
            }, req("get_latest", "", "")).execute();
            waitUntil(() -> w[0] != null);
            // The space in the image URL must come back encoded as %20.
            assertEquals(List.of("1", "1", "Last page", 2, "http://h/a%20b.png", "6"), w[0]);

            String gif = "{'id':'%s','gif_image':'http://h/c d.gif','total_views':'3','total_rate':'1','rate_avg':'4','gif_tags':'cat'}";
            // Here the status entry comes first, before the two gifs 7 and 8.
            reply[0] = "{'HD_WALLPAPER':[" + status + "," + String.format(gif, 7) + "," + String.format(gif, 8) + "]}";
            Object[] g = new Object[1];
            new GifsTask(new ItemListCallback() {
                public void onStart() {
                }

                public void onLoaded(String r, String s, String m, ArrayList<Category2> items) {
                    g[0] = List.of(r, s, m, items.size(), items.get(0).getUrl(), items.get(1).getId());
                }
            }, req("search_gif", "", "")).execute();
            waitUntil(() -> g[0] != null);
            assertEquals(List.of("1", "1", "Last page", 2, "http://h/c%20d.gif", "8"), g[0]);

            // An empty total_rate must be reported as a rating of 0 with status "true".
            reply[0] = "{'HD_WALLPAPER':[{'total_rate':''}]}";
            Object[] rate = new Object[1];
            new RateTask(new RatingCallback() {
                public void onStart() {
                }

                public void onUpdate(String s, String m, float rating) {
                    rate[0] = List.of(s, rating);
                }
            }, req("get_gif_rate", "", "")).execute();
            waitUntil(() -> rate[0] != null);
            assertEquals(List.of("true", 0f), rate[0]);
        } finally {
            http.stop(0);
        }
    }
}
