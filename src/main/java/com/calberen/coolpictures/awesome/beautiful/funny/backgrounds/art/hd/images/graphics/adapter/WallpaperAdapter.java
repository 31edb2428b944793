/*
 * Lays out Category2 entries as GIF cells inflated from layout_gif_item. The cell side is worked
 * out once in the constructor. Each bind sizes the image to that side and attaches a Fresco
 * controller for the entry's URL that starts animating once loaded. It also sets a click listener
 * that passes the position to the PositionCallback. getIdAt lets the caller turn that position
 * into the entry's id.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Three-column grid of GIFs. Each square cell plays its GIF, and a tap reports the cell's adapter
 * position.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.GifHolder> {

    /**
     * Cell side in pixels from getColumnWidth(3, 3); it is used for both width and height, so
     * every cell is square.
     */
    private int size;
    private ArrayList<Category2> gifs;
    private PositionCallback itemClickListener;

    public WallpaperAdapter(Context context, ArrayList<Category2> gifs, PositionCallback itemListener) {
        this.gifs = gifs;
        this.itemClickListener = itemListener;
        this.size = new ContentController(context).getColumnWidth(3, 3);
    }

    @Override
    public GifHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_gif_item, viewGroup, false);
        return new GifHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GifHolder holder, int position) {
        // RelativeLayout params assume the image's parent in layout_gif_item is a RelativeLayout.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        holder.image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(gifs.get(position).getUrl()))
                .setAutoPlayAnimations(true)
                .build());

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time, so it stays right
                // after rows above are inserted or removed.
                itemClickListener.onPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifs.size();
    }

    public String getIdAt(int position) {
        return gifs.get(position).getId();
    }

    static class GifHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        private GifHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_gif);
        }
    }
}
