/*
 * Binds a list of Category objects to rows inflated from layout_categories, one row per list
 * entry. onCreateViewHolder inflates a row, and CategoryHolder looks up its three views once.
 * onBindViewHolder then fills those views from the category at that position, building the image
 * address through a ContentController made in the constructor. getIdAt gives the tap handler the
 * id behind a position.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * List adapter for categories. Each row shows the category image, its name and its wallpaper
 * count. Taps are handled by the list's item touch listener, not here.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /**
     * Held by reference, not copied: the adapter reads the caller's list directly, so changes to
     * that list only show after a notify call.
     */
    private ArrayList<Category> categories;
    private ContentController displayHelper;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.displayHelper = new ContentController(context);
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_categories, viewGroup, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        Category category = categories.get(position);
        holder.name.setText(category.getName());
        holder.count.setText(category.getTotalWallpapers());
        // Category images pass an empty type string to getImageUrl, while the detail screen passes
        // each photo's own type.
        holder.image.setImageURI(Uri.parse(displayHelper.getImageUrl(category.getImage(), "")));
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * position must lie in 0..getItemCount()-1, or get throws.
     */
    public String getIdAt(int position) {
        return categories.get(position).getId();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView count;
        private SimpleDraweeView image;

        private CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_cat_name);
            count = itemView.findViewById(R.id.tv_cat_count);
            image = itemView.findViewById(R.id.iv_cat);
        }
    }
}
