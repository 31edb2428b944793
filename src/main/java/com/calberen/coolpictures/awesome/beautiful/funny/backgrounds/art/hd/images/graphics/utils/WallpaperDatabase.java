/*
 * Keeps three SQLite tables: categories, wallpapers tagged with a list name so one table serves
 * several lists, and favourite GIFs. Writers update a row by its key and insert only when nothing
 * matched, so refetching the same items replaces them without duplicates while the autoincrement
 * _id keeps each row's first position. Readers walk a cursor, build item objects and close the
 * cursor in finally. Wallpaper reads filter type and colours in Java after the query, so a limit
 * counts only rows that pass.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Category2;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.WallpaperItem;

import java.util.ArrayList;

/**
 * Local copy of categories and wallpaper lists for offline use, plus favourite wallpapers (list
 * "fav") and favourite GIFs. Rows of a list come back in the order they were added unless a sort
 * is asked for.
 */
public class WallpaperDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "wallpapers.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE_CATEGORIES = "categories";
    private static final String TABLE_WALLPAPERS = "wallpapers";
    private static final String TABLE_GIFS = "gifs";

    public WallpaperDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value is TEXT, numbers included, and the sorts cast them when ordering; _id only
        // fixes order, while cid and id hold the server's keys.
        db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, name TEXT, "
                + "image TEXT, thumb TEXT, total_wallpapers TEXT)");
        // Uniqueness of (list, id) comes from addWallpaper's update-then-insert, not from a table
        // constraint.
        db.execSQL("CREATE TABLE " + TABLE_WALLPAPERS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, list TEXT, id TEXT, cid TEXT, "
                + "category_name TEXT, image TEXT, image_thumb TEXT, colors TEXT, total_views TEXT, total_rate TEXT, "
                + "average_rate TEXT, user_rating TEXT, tags TEXT, type TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_GIFS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, url TEXT, downloads TEXT, "
                + "total_rating TEXT, average_rating TEXT, user_rating TEXT, tags TEXT, resolution TEXT, size TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table, so raising DB_VERSION loses the cached lists and all favourites.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WALLPAPERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GIFS);
        onCreate(db);
    }

    /**
     * getWritableDatabase creates the file and runs onCreate on first use, so calling this early
     * moves that work ahead of the first read or write.
     */
    public void open() {
        getWritableDatabase();
    }

    // Categories

    /**
     * A category already stored (same id) is updated in place, so a refetch adds no duplicate.
     */
    public void addCategory(Category c) {
        ContentValues values = new ContentValues();
        values.put("cid", c.getId());
        values.put("name", c.getName());
        values.put("image", c.getImage());
        values.put("thumb", c.getThumb());
        values.put("total_wallpapers", c.getTotalWallpapers());
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed, and 0 means the category is new; updating
        // rather than replacing keeps its _id and so its place in getCategories.
        if (db.update(TABLE_CATEGORIES, values, "cid = ?", new String[]{c.getId()}) == 0) {
            db.insert(TABLE_CATEGORIES, null, values);
        }
    }

    /**
     * Removes every cached category; wallpapers and GIFs live in other tables and stay.
     */
    public void clearCategories() {
        getWritableDatabase().delete(TABLE_CATEGORIES, null, null);
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // Ordered by _id, which is the order categories were first added.
        Cursor cursor = getReadableDatabase().query(TABLE_CATEGORIES, null, null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                categories.add(new Category(
                        cursor.getString(cursor.getColumnIndexOrThrow("cid")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image")),
                        cursor.getString(cursor.getColumnIndexOrThrow("thumb")),
                        cursor.getString(cursor.getColumnIndexOrThrow("total_wallpapers"))));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    // Wallpapers

    /**
     * A wallpaper already in the list (same id) is updated in place and keeps its position.
     */
    public void addWallpaper(WallpaperItem w, String list) {
        ContentValues values = new ContentValues();
        values.put("list", list);
        values.put("id", w.getId());
        values.put("cid", w.getCid());
        values.put("category_name", w.getCategoryName());
        values.put("image", w.getImage());
        values.put("image_thumb", w.getImageThumb());
        values.put("colors", w.getColors());
        values.put("total_views", w.getTotalViews());
        values.put("total_rate", w.getTotalRate());
        values.put("average_rate", w.getAverageRate());
        values.put("user_rating", w.getUserRating());
        values.put("tags", w.getTags());
        values.put("type", w.getType());
        SQLiteDatabase db = getWritableDatabase();
        // Scoped by list, so the same wallpaper in "fav" and in another list is two separate rows,
        // and updating one never touches the other.
        if (db.update(TABLE_WALLPAPERS, values, "list = ? AND id = ?", new String[]{list, w.getId()}) == 0) {
            db.insert(TABLE_WALLPAPERS, null, values);
        }
    }

    /**
     * Empties one list only; passing "fav" here would remove every favourite wallpaper.
     */
    public void clearTable(String list) {
        getWritableDatabase().delete(TABLE_WALLPAPERS, "list = ?", new String[]{list});
    }

    /**
     * Removes one category's rows from one list, leaving that category's rows in other lists.
     */
    public void clearWallpapers(String list, String cid) {
        getWritableDatabase().delete(TABLE_WALLPAPERS, "list = ? AND cid = ?", new String[]{list, cid});
    }

    /**
     * sort "views" or "rate" orders by total views or average rate, highest first; "" keeps the
     * order the rows were added in.
     */
    public ArrayList<WallpaperItem> getWallpapers(String list, String sort, String type, String colors) {
        String orderBy = "_id ASC";
        if ("views".equals(sort)) {
            // Counts are stored as TEXT, so the cast is needed: text order would put "9" above
            // "10". Ties keep added order through _id, and a non-numeric value casts to 0.
            orderBy = "CAST(total_views AS INTEGER) DESC, _id ASC";
        } else if ("rate".equals(sort)) {
            orderBy = "CAST(average_rate AS REAL) DESC, _id ASC";
        }
        // Any sort other than "views" or "rate" falls back to added order.
        return queryWallpapers("list = ?", new String[]{list}, orderBy, type, colors, -1);
    }

    public ArrayList<WallpaperItem> getWallpapers(String cid, String type, String colors) {
        // Reads only the "catlist" list, narrowed to one category.
        return queryWallpapers("list = ? AND cid = ?", new String[]{"catlist", cid}, "_id ASC", type, colors, -1);
    }

    public ArrayList<WallpaperItem> getFavouriteWallpapers(String type, String colors, String limit) {
        // limit is parsed here: "10" returns at most ten matching favourites, "-1" returns all,
        // and text that is not a number throws NumberFormatException.
        return queryWallpapers("list = ?", new String[]{"fav"}, "_id ASC", type, colors, Integer.parseInt(limit));
    }

    /**
     * Looks only at the "fav" list; the same id cached in other lists does not count.
     */
    public boolean isFavourite(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE_WALLPAPERS, new String[]{"_id"}, "list = ? AND id = ?",
                new String[]{"fav", id}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void addToFavourites(WallpaperItem w) {
        addWallpaper(w, "fav");
    }

    /**
     * Deletes only the "fav" row, leaving copies in other lists.
     */
    public void removeFromFavourites(String id) {
        getWritableDatabase().delete(TABLE_WALLPAPERS, "list = ? AND id = ?", new String[]{"fav", id});
    }

    /**
     * Rows matching the selection, narrowed to the type ("" keeps all) and the comma-separated
     * colours ("" keeps all; one shared colour is enough); limit -1 keeps all.
     */
    private ArrayList<WallpaperItem> queryWallpapers(String selection, String[] args, String orderBy, String type,
                                                     String colors, int limit) {
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_WALLPAPERS, null, selection, args, null, null, orderBy);
        try {
            // The limit is checked on every step, so rows are read only until enough pass the
            // filters; with limit 2 and the first three rows failing the type, reading goes on to
            // the fifth row or later, and limit 0 returns an empty list.
            while (cursor.moveToNext() && (limit < 0 || wallpapers.size() < limit)) {
                WallpaperItem item = new WallpaperItem(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("cid")),
                        cursor.getString(cursor.getColumnIndexOrThrow("category_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image")),
                        cursor.getString(cursor.getColumnIndexOrThrow("image_thumb")),
                        cursor.getString(cursor.getColumnIndexOrThrow("colors")),
                        cursor.getString(cursor.getColumnIndexOrThrow("total_views")),
                        cursor.getString(cursor.getColumnIndexOrThrow("total_rate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("average_rate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("user_rating")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tags")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")));
                // Filtering here rather than in SQL lets the colour match split comma lists and
                // ignore case.
                if (matchesType(item.getType(), type) && matchesColors(item.getColors(), colors)) {
                    wallpapers.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return wallpapers;
    }

    private boolean matchesType(String itemType, String type) {
        // An empty filter accepts every row; otherwise the comparison ignores case, and a row
        // whose type is null never matches.
        return type.isEmpty() || type.equalsIgnoreCase(itemType);
    }

    private boolean matchesColors(String itemColors, String colors) {
        if (colors.isEmpty()) {
            return true;
        }
        // Every selected colour is compared with every colour of the row: filter "Red, blue"
        // matches a row with "green,BLUE" through blue.
        for (String selected : colors.split(",")) {
            for (String colour : itemColors.split(",")) {
                if (selected.trim().equalsIgnoreCase(colour.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    // Favourite GIFs

    public boolean isFavoriteGif(String gifId) {
        // GIF rows carry no list column, so every row in this table is a favourite.
        Cursor cursor = getReadableDatabase().query(TABLE_GIFS, new String[]{"_id"}, "id = ?", new String[]{gifId},
                null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void addFavoriteGif(Category2 g) {
        // Returns early for an id already stored, so adding twice keeps one row with the first
        // saved values.
        if (isFavoriteGif(g.getId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", g.getId());
        values.put("url", g.getUrl());
        values.put("downloads", g.getDownloads());
        values.put("total_rating", g.getTotalRating());
        values.put("average_rating", g.getAverageRating());
        values.put("user_rating", g.getUserRating());
        values.put("tags", g.getTags());
        values.put("resolution", g.getResolution());
        values.put("size", g.getSize());
        getWritableDatabase().insert(TABLE_GIFS, null, values);
    }

    /**
     * Deleting an id that is not stored changes nothing.
     */
    public void removeFavoriteGif(String gifId) {
        getWritableDatabase().delete(TABLE_GIFS, "id = ?", new String[]{gifId});
    }

    public ArrayList<Category2> getGifs() {
        ArrayList<Category2> gifs = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_GIFS, null, null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                // The row goes through the constructor, so an empty or null stored user rating
                // comes back as "0".
                Category2 gif = new Category2(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("url")),
                        cursor.getString(cursor.getColumnIndexOrThrow("downloads")),
                        cursor.getString(cursor.getColumnIndexOrThrow("total_rating")),
                        cursor.getString(cursor.getColumnIndexOrThrow("average_rating")),
                        cursor.getString(cursor.getColumnIndexOrThrow("user_rating")),
                        cursor.getString(cursor.getColumnIndexOrThrow("tags")));
                // Resolution and size are set afterwards because the constructor has no parameters
                // for them.
                gif.setResolution(cursor.getString(cursor.getColumnIndexOrThrow("resolution")));
                gif.setSize(cursor.getString(cursor.getColumnIndexOrThrow("size")));
                gifs.add(gif);
            }
        } finally {
            cursor.close();
        }
        return gifs;
    }

    /**
     * Only a GIF kept as favourite has a row; for any other id nothing changes.
     */
    public void updateGifDetails(String id, String downloads, String totalRating, String resolution, String size) {
        ContentValues values = new ContentValues();
        values.put("downloads", downloads);
        values.put("total_rating", totalRating);
        values.put("resolution", resolution);
        values.put("size", size);
        // Average and user rating are not part of this update, so they keep the values saved with
        // the favourite.
        getWritableDatabase().update(TABLE_GIFS, values, "id = ?", new String[]{id});
    }
}
