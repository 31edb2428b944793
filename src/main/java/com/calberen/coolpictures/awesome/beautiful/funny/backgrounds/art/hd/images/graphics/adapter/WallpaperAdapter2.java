package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;

import java.util.ArrayList;

/**
 * WallpaperAdapter3's grid with one loading footer row after the wallpapers. The footer shows
 * until hideFooter is called, when no further page will come, and never in an empty grid: a list
 * cleared for a new colour filter counts 0, so EndlessScrollListener waits for its first page.
 */
public class WallpaperAdapter2 extends WallpaperAdapter3 {

    private final int footerType = 0;
    private boolean showFooter = true;

    public WallpaperAdapter2(Context context, String type, ArrayList<WallpaperItem> wallpapers, PositionCallback itemListener) {
        super(context, type, wallpapers, itemListener);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + (showFooter && super.getItemCount() > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? footerType : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == footerType) {
            View footerView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.layout_progress, viewGroup, false);
            return new FooterHolder(footerView);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        // The footer has nothing to bind.
        if (!isFooter(pos)) {
            super.onBindViewHolder(vh, pos);
        }
    }

    /**
     * True only for the slot right after the last wallpaper, and only while the footer shows.
     */
    public boolean isFooter(int position) {
        return showFooter && position == super.getItemCount();
    }

    public void hideFooter() {
        if (showFooter) {
            showFooter = false;
            notifyDataSetChanged();
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        private FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
