/*
 * Binds colour strings to square TextView cells sized from the shorter screen dimension. Cell 0 is
 * a grey "+" cell, and every other cell is filled with the colour its hex string parses to.
 */
package com.midevex.weddingcakes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The text colours, a square cell each, a tenth of the screen's width. Cell 0 opens the colour
 * picker: colorHexes[0] is empty and the cell shows a "+".
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private final Context context;
    private final String[] colorHexes;
    private final int side;

    public ColorAdapter(Context context, String[] colorHexes, int width, int height) {
        this.context = context;
        this.colorHexes = colorHexes;
        // A tenth of the shorter side: a 1080 by 1920 screen gives 108 px cells.
        this.side = Math.min(width, height) / 10;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(side, side);
        // Margins are a tenth of the cell, so a 108 px cell gets 10 px.
        params.setMargins(side / 10, side / 10, side / 10, side / 10);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        return new ColorHolder(cell);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        // Position 0 never parses its string, so colorHexes[0] need not hold a colour.
        if (position == 0) {
            cell.setText("+");
            cell.setTextColor(Color.BLACK);
            cell.setBackgroundColor(Color.LTGRAY);
        } else {
            // Clears the "+" that a recycled holder may still carry from position 0.
            cell.setText("");
            cell.setBackgroundColor(Color.parseColor(colorHexes[position]));
        }
    }

    @Override
    public int getItemCount() {
        return colorHexes.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View itemView) {
            super(itemView);
        }
    }
}
