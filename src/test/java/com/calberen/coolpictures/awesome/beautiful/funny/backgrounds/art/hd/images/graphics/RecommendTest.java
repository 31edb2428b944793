/*
 * Drives RecommendActivity under Robolectric to check its list of recommendation rows and its
 * offline state. The first test waits for two rows and lays out the window. It then taps each row
 * with a synthetic down/up pair and reads back the VIEW intent the activity starts. The second
 * test removes the active network before the activity is built, and expects the not-connected text
 * in the empty view instead of a list.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.RecommendActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecommendTest extends AppTestBase {

    @Test
    public void rowsOpenStoreAndLink() {
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_recom);
        waitUntil(() -> count(list) == 2);
        // tap reads each child's bounds, which stay zero until the window has been laid out, so
        // this layout must come before any tap.
        layout(a.getWindow().getDecorView());
        assertEquals("market://details?id=com.example.colorcamera", tap(a, list, 0));
        assertEquals("https://www.example.org/wallpaper-tips", tap(a, list, 1));
    }

    @Test
    public void offlineShowsMessage() {
        // This is done before the activity is built, because the assertions run straight after
        // setup with no wait, so the missing network must already apply during setup.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        TextView empty = a.findViewById(R.id.tv_empty_recom);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(a.getString(R.string.internet_not_connected), empty.getText().toString());
    }

    private static String tap(RecommendActivity a, RecyclerView list, int row) {
        // getChildAt counts visible children, not adapter positions; the two match here because
        // the two-row list is unscrolled and starts at row 0.
        View child = list.getChildAt(row);
        // getLeft and getTop are relative to the parent, which is the list itself, so this centre
        // point is in the coordinates that dispatchTouchEvent on the list expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 10 ms after the down at the same point, so the pair reads as a short tap
        // rather than a drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent i = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }
}
