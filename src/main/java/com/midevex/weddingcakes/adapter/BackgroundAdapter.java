/*
 * Binds an array of drawable resource ids to square ImageView cells whose side is a quarter of the
 * screen's width, so four fill a row.
 */
package com.midevex.weddingcakes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The cake images, a square cell each, a quarter of the screen's width.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.CakeHolder> {

    private final Context context;
    private final int[] drawableIds;

    public BackgroundAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public CakeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int side = context.getResources().getDisplayMetrics().widthPixels / 4;
        ImageView cakeImage = new ImageView(context);
        cakeImage.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        // Padding is a sixteenth of the side: a 1080 px screen gives 270 px cells with 16 px of
        // padding.
        cakeImage.setPadding(side / 16, side / 16, side / 16, side / 16);
        return new CakeHolder(cakeImage);
    }

    /**
     * Each bind sets the image again, because recycled holders still show the resource of their
     * earlier position.
     */
    @Override
    public void onBindViewHolder(CakeHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds[position]);
    }

    @Override
    public int getItemCount() {
        // The count comes from the array, so every id gets a cell.
        return drawableIds.length;
    }

    static class CakeHolder extends RecyclerView.ViewHolder {
        CakeHolder(View itemView) {
            super(itemView);
        }
    }
}
