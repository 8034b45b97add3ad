/*
 * Builds a draggable sticker from a bitmap: a padded RelativeLayout whose background shows a
 * dashed frame only while the view is selected. A touch down first clears the selection of every
 * ClipArt child of EditActivity.intentLayout, then selects this one. Each move then shifts the
 * sticker by the finger's travel in screen coordinates.
 */
package com.midevex.weddingcakes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A sticker on the editor's cake: shows its bitmap, is selected (a dashed frame) when touched and
 * follows a drag.
 */
public class ClipArt extends RelativeLayout {

    private float lastRawX, lastRawY;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        addView(image);

        // Padding leaves room for the frame around the image; dpToPx truncates, so at density 2.75
        // the 4 dp become 11 px.
        int padding = SpalshActivity.dpToPx(4);
        setPadding(padding, padding, padding, padding);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(SpalshActivity.dpToPx(2), Color.WHITE, SpalshActivity.dpToPx(6), SpalshActivity.dpToPx(3));
        frame.setColor(Color.argb(60, 0, 0, 0));
        StateListDrawable background = new StateListDrawable();
        // The first state set that matches wins, and the empty set matches every state, so the
        // transparent entry must be added after the selected one.
        background.addState(new int[]{android.R.attr.state_selected}, frame);
        background.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        setLayoutParams(params);
    }

    /**
     * Deselects every sticker on the editor's cake.
     */
    public static void disableAll() {
        for (int i = 0; i < EditActivity.intentLayout.getChildCount(); i++) {
            if (EditActivity.intentLayout.getChildAt(i) instanceof ClipArt) {
                EditActivity.intentLayout.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                disableAll();
                setSelected(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the view's own coordinates move with it. A down
                // at (10, 10) followed by a move to (40, 30) shifts the sticker by (30, 20).
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                break;
        }
        // Stored for every action, so the first move is measured from the down point.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        // Consuming the down is what makes the following moves reach this view.
        return true;
    }
}
