/*
 * Shows one swatch per Collection in a list and keeps the selected colour names. A tap handler
 * calls toggleSelection, which flips the name in selectedNames and rebinds just that row.
 * onBindViewHolder then redraws the check mark and opacity from selectedNames. getSelectedColors
 * reads the selection back in the list's order, not in the order of taps.
 */
package com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.free.R;
import com.calberen.coolpictures.awesome.beautiful.funny.backgrounds.art.hd.images.graphics.items.Collection;

import java.util.ArrayList;

/**
 * Swatch row of the colour filter. A tap toggles a colour; the selected names, in list order,
 * form the filter string that the API's color field takes.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private ArrayList<Collection> colors;
    /**
     * Selection is kept by name, not position, so two entries with the same name select and clear
     * together, and a selection still holds if the list is reordered.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

    public ColorAdapter(Context context, ArrayList<Collection> colors) {
        this.colors = colors;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_color_item, viewGroup, false);
        return new ColorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        Collection color = colors.get(position);
        holder.name.setText(color.getName());
        // getHex must give a string that Color.parseColor accepts, such as #RRGGBB, or binding
        // throws IllegalArgumentException.
        holder.swatch.setBackgroundColor(Color.parseColor(color.getHex()));
        // A selected swatch shows the check mark and full opacity; others are dimmed.
        boolean selected = selectedNames.contains(color.getName());
        holder.check.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.swatch.setAlpha(selected ? 1f : 0.6f);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public void toggleSelection(int position) {
        String name = colors.get(position).getName();
        if (selectedNames.contains(name)) {
            selectedNames.remove(name);
        } else {
            selectedNames.add(name);
        }
        // Only this row is rebound; the other rows keep their look, since their state has not
        // changed.
        notifyItemChanged(position);
    }

    /**
     * The selected colour names joined by ",", in list order, or "" when none is selected.
     */
    public String getSelectedColors() {
        StringBuilder builder = new StringBuilder();
        // Walking the list rather than selectedNames fixes the order. With Red, Blue and Green
        // listed, tapping Green before Red leaves selectedNames as [Green, Red], but the result is
        // "Red,Green".
        for (int i = 0; i < colors.size(); i++) {
            if (selectedNames.contains(colors.get(i).getName())) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(colors.get(i).getName());
            }
        }
        return builder.toString();
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        private View swatch;
        private TextView name;
        private ImageView check;

        private ColorHolder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.view_color);
            name = itemView.findViewById(R.id.tv_color_name);
            check = itemView.findViewById(R.id.iv_color_check);
        }
    }
}
