package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter.*;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

/** Reads the ids a grid shows and taps its cells. */
final class Grids {

    static List<String> ids(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter<?> a = list.getAdapter() == null ? null : ((AnimationAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            if (a instanceof WallpaperAdapter) {
                out.add(((WallpaperAdapter) a).getIdAt(i));
            } else if (!(a instanceof WallpaperAdapter2) || !((WallpaperAdapter2) a).isFooter(i)) {
                out.add(((WallpaperAdapter3) a).getWallpaperId(i));
            }
        }
        return out;
    }

    /** The view with the id in the cell at pos, after laying the list out. */
    static View cell(RecyclerView list, int pos, int id) {
        return cell(list, pos).findViewById(id);
    }

    static View cell(RecyclerView list, int pos) {
        AppTestBase.layout(list);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A finger tap on the cell at pos, as the lists' RecyclerItemClickListener reads it. */
    static void touch(RecyclerView list, int pos) {
        View v = cell(list, pos);
        float x = v.getX() + v.getWidth() / 2f, y = v.getY() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls to the last cell, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestBase.layout(list);
    }
}
