/*
 * Feeds a list of CategoryItem entries to rows inflated from layout_recommend_item.
 * RecommendHolder finds the image view once, and each bind loads that entry's image into it.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.CategoryItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * One row per recommended entry, showing its image. Taps are handled by the list's item touch
 * listener.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendHolder> {

    /**
     * The caller's list, held by reference; the row count follows its size.
     */
    private ArrayList<CategoryItem> items;

    public RecommendAdapter(Context context, ArrayList<CategoryItem> items) {
        this.items = items;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_recommend_item, viewGroup, false);
        return new RecommendHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        // The item's own URL is used as is, without going through ContentController as the
        // category and detail screens do; SimpleDraweeView fetches it through Fresco.
        holder.image.setImageURI(Uri.parse(items.get(position).getImageUrl()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RecommendHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        private RecommendHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_recom);
        }
    }
}
