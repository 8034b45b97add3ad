/*
 * Builds an AlertDialog with a colour preview above three 0 to 255 bars for red, green and blue,
 * each started from the matching channel of initialColor. Every bar change repaints the preview
 * from getColor, which reads all three bars. OK passes that colour to the listener's one-argument
 * onColorSelected, and Cancel only closes the dialog. Callers create the dialog and then call
 * show.
 */
package com.midevex.weddingcakes;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Lets the user mix any colour from red, green and blue; OK hands it to the listener.
 */
public class ColorPickerDialog {

    public interface ColorSelectedListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean is_Shadow_color);
    }

    private final AlertDialog dialog;
    private final SeekBar[] channelBars = new SeekBar[3];
    private final TextView preview;

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectedListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new TextView(context);
        layout.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, SpalshActivity.dpToPx(48));

        // The alpha of initialColor is dropped, because getColor builds an opaque colour from the
        // three bars alone.
        int[] channels = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channelBars.length; i++) {
            channelBars[i] = new SeekBar(context);
            channelBars[i].setMax(255);
            // Progress is set before the listener is attached, so no callback runs while later
            // bars are still null.
            channelBars[i].setProgress(channels[i]);
            channelBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channelBars[i]);
        }
        // Painted only after the loop, when getColor can read all three bars.
        preview.setBackgroundColor(getColor());

        dialog = new AlertDialog.Builder(context)
                .setTitle("Pick a colour")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Reads the bars at the moment OK is pressed, not the initial colour.
                        listener.onColorSelected(getColor());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    int getColor() {
        // Bars at 200, 112 and 176 give 0xFFC870B0.
        return Color.rgb(channelBars[0].getProgress(), channelBars[1].getProgress(), channelBars[2].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
