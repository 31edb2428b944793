/*
 * Binds a list of WallpaperItem entries into grid cells of one fixed size, each showing an image,
 * a category label and a favourite toggle backed by WallpaperDatabase. The constructor works out
 * the cell width and height once from the category string, and every bind reuses those values for
 * the image and overlay sizes. Image addresses come from ContentController.getImageUrl together
 * with the adapter's category. Liking or unliking writes to the local database and shows a
 * snackbar, and tapping an image reports the holder's current adapter position to the
 * PositionCallback.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.interfaces.PositionCallback;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.ContentController;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils.WallpaperDatabase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class WallpaperAdapter3 extends RecyclerView.Adapter {

    /**
     * Only one view type is ever reported, so every row is inflated from the same layout and bound
     * through ImageHolder.
     */
    private final int viewType = 1;
    /**
     * Width and height start at zero and are set once by computeSize; every bound cell shares
     * them.
     */
    private int width = 0;
    private int height = 0;

    private String category;
    private ArrayList<WallpaperItem> wallpapers;
    private ArrayList<WallpaperItem> filteredWallpapers;
    private Context context;
    private WallpaperDatabase localDb;
    private ContentController displayHelper;
    private PositionCallback itemClickListener;

    public WallpaperAdapter3(Context context, String category, ArrayList<WallpaperItem> wallpapers, PositionCallback itemListener) {
        this.wallpapers = wallpapers;
        // filteredWallpapers starts as the same list reference as wallpapers, not a copy of it.
        this.filteredWallpapers = wallpapers;
        this.context = context;
        this.category = category;
        this.localDb = new WallpaperDatabase(context);
        this.displayHelper = new ContentController(context);
        // This call has to come after displayHelper is assigned, because computeSize calls
        // getColumnWidth on it.
        computeSize(category);
        itemClickListener = itemListener;
    }

    // Cell size depends on the wallpaper orientation
    private void computeSize(String category) {
        // The category must not be null, since equals is called on it. An empty or portrait
        // category gives a tall cell: width 200 gives height (int)(200 * 1.55) = 310. Landscape
        // with width 200 gives (int)(200 * 0.54) = 108. Any other category gives a square cell.
        if (category.equals("") || category.equals(context.getString(R.string.portrait))) {
            width = displayHelper.getColumnWidth(3, 3);
            height = (int) (width * 1.55);
        } else if (category.equals(context.getString(R.string.landscape))) {
            width = displayHelper.getColumnWidth(2, 3);
            height = (int) (width * 0.54);
        } else {
            width = displayHelper.getColumnWidth(3, 3);
            height = width;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from wallpapers, so it is the same list that onBindViewHolder indexes.
        return wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_image_wall, viewGroup, false);
        return new ImageHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
        final ImageHolder holder = (ImageHolder) vh;

        // The liked state is read from the database on every bind, so a recycled holder shows the
        // favourite state of its new item rather than its old one.
        holder.likeButton.setLiked(localDb.isFavourite(wallpapers.get(pos).getId()));
        holder.title.setText(wallpapers.get(pos).getCategoryName());
        // The overlay covers the bottom 40 percent of the cell, truncated to int: a height of 310
        // gives 124.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(width, (int) (0.4 * height));
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.divider.setLayoutParams(rp);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image gets the exact cell size, and CENTER_CROP fills that size whatever the
        // source's aspect ratio.
        holder.image.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        // Parse the image URL
        Uri uri = Uri.parse(displayHelper.getImageUrl(wallpapers.get(pos).getImage(), category));
        holder.image.setImageURI(uri);

        // The listeners are attached again on every bind. They look up holder.getAdapterPosition()
        // when the event fires instead of capturing pos, so they act on the item the holder shows
        // at that moment.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Adding passes the whole item to the database, while removing below passes only
                // its id.
                localDb.addToFavourites(wallpapers.get(holder.getAdapterPosition()));
                displayHelper.showSnackbar(holder.rootLayout, context.getString(R.string.added_to_fav));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                localDb.removeFromFavourites(wallpapers.get(holder.getAdapterPosition()).getId());
                displayHelper.showSnackbar(holder.rootLayout, context.getString(R.string.removed_from_fav));
            }
        });

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onPosition(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever items before it are inserted
        // or removed.
        return (long) position;
    }

    /**
     * Looks up the child views once, when the holder is created, so binding does no findViewById
     * calls.
     */
    private class ImageHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View divider;
        private LikeButton likeButton;
        private SimpleDraweeView image;
        private RelativeLayout rootLayout;

        private ImageHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_wall_cat);
            divider = itemView.findViewById(R.id.view_wall);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootlayout);
            likeButton = (LikeButton) itemView.findViewById(R.id.button_wall_fav);
            image = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
        }
    }

    /**
     * Indexes wallpapers directly, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public String getWallpaperId(int position){
        return wallpapers.get(position).getId();
    }
}
