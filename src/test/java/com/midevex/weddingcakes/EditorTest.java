/*
 * Drives the editor through AppTestBase: picking a cake, switching it from the background list,
 * styling text into a sticker and dragging that sticker. MetricPaint replaces Paint's ascent and
 * descent so that text has a height. It also keeps the last paint measured, so tests can check the
 * colour and typeface the editor drew with. sticker types text and returns the newest child of
 * EditActivity.intentLayout, and find searches a view tree by type.
 */
package com.midevex.weddingcakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;

/** The cake picker and the editor's background, text and sticker jobs. */
@Config(shadows = EditorTest.MetricPaint.class)
public class EditorTest extends AppTestBase {

    /** Legacy graphics measure no font: give text a height from its size, and keep the paint. */
    @Implements(Paint.class)
    public static class MetricPaint extends ShadowPaint {
        /**
         * The last paint whose ascent was asked for; tests read it after the editor draws text.
         */
        static Paint measured;
        @RealObject
        Paint paint;

        @Implementation
        protected float ascent() {
            measured = paint;
            // Together with descent below, text of size 40 gets an ascent of -36 and a descent of
            // 10, 46 px in all.
            return -0.9f * getTextSize();
        }

        @Implementation
        protected float descent() {
            return 0.25f * getTextSize();
        }
    }

    static int cakeShown(EditActivity editor) {
        // The resource id the cake image's drawable was made from, read from its shadow.
        return shadowOf(((ImageView) editor.findViewById(R.id.intentImageView)).getDrawable()).getCreatedFromResId();
    }

    static ClipArt sticker(EditActivity editor, String text) {
        click(editor, R.id.textlayout);
        ((EditText) editor.findViewById(R.id.userText)).setText(text);
        click(editor, R.id.textOk);
        RelativeLayout cake = EditActivity.intentLayout;
        return (ClipArt) cake.getChildAt(cake.getChildCount() - 1);
    }

    @Test
    public void pickedCakeOpensInTheEditor() throws Exception {
        EditActivity editor = openEditor(5);
        assertEquals(5, AppRegistry.imageIndex);
        // Grid position 5 shows image6, so the picker and the editor index the same array.
        assertEquals(R.drawable.image6, cakeShown(editor));
    }

    @Test
    public void backgroundListSetsTheCakeAndOkOrCancelClosesIt() throws Exception {
        EditActivity editor = openEditor(0);
        View list = editor.findViewById(R.id.backgroundlayout);
        // Runs twice, closing once with OK and once with Cancel; either button must hide the list.
        for (int close : new int[]{R.id.ok, R.id.cancel}) {
            click(editor, R.id.BGlayout);
            assertEquals(View.VISIBLE, list.getVisibility());
            RecyclerView cakes = (RecyclerView) editor.findViewById(R.id.bgrecyclerview);
            assertEquals(26, cakes.getAdapter().getItemCount());
            tapItem(cakes, 21);
            // Tapping item 21 changes the cake at once, before any closing button is pressed.
            assertEquals(R.drawable.cake2, cakeShown(editor));
            click(editor, close);
            assertEquals(View.GONE, list.getVisibility());
        }
    }

    @Test
    public void textGetsFaceStyleAndColourAndBecomesOneSticker() throws Exception {
        EditActivity editor = openEditor(1);
        click(editor, R.id.textlayout);
        EditText input = (EditText) editor.findViewById(R.id.userText);
        ((Spinner) editor.findViewById(R.id.textfontstyle)).setSelection(4);
        idle();
        ((Spinner) editor.findViewById(R.id.textfontstyleboldoritealic)).setSelection(Typeface.BOLD_ITALIC);
        idle();
        // Spinner position 4 maps to the font file f5.ttf.
        assertEquals("fonts/f5.ttf", shadowOf(input.getTypeface()).getFontDescription().getFamilyName());
        // The style spinner's position was Typeface.BOLD_ITALIC, and the typeface must report that
        // same value.
        assertEquals(Typeface.BOLD_ITALIC, input.getTypeface().getStyle());

        RecyclerView colours = (RecyclerView) editor.findViewById(R.id.colorrecyclerview);
        tapItem(colours, 2);
        assertEquals(Color.parseColor("#4f70b0"), input.getCurrentTextColor());
        // Cell 0 opens ColorPickerDialog, whose bars start from the current colour 0x4f, 0x70,
        // 0xb0.
        tapItem(colours, 0);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first bar in depth-first order is red.
        SeekBar red = find(picker, SeekBar.class);
        red.setProgress(200);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        idle();
        // After OK (button -1, the positive button), only red has changed: 200, with the old green
        // and blue.
        assertEquals(Color.rgb(200, 0x70, 0xb0), input.getCurrentTextColor());

        input.setText("Anna");
        click(editor, R.id.textOk);
        // The paint that drew the sticker must carry the input's colour and typeface.
        assertEquals(Color.rgb(200, 0x70, 0xb0), MetricPaint.measured.getColor());
        assertEquals(input.getTypeface(), MetricPaint.measured.getTypeface());
        assertEquals(2, EditActivity.intentLayout.getChildCount());

        Bitmap empty = ((BitmapDrawable) ((ImageView) sticker(editor, "").getChildAt(0)).getDrawable()).getBitmap();
        // An empty input still leaves a sticker as wide as the textstyltext string has characters,
        // and the child count stays 2.
        assertEquals(editor.getString(R.string.textstyltext).length(), empty.getWidth());
        assertEquals(2, EditActivity.intentLayout.getChildCount());

        click(editor, R.id.textlayout);
        // Cancel hides the text panel and adds nothing.
        click(editor, R.id.textCancel);
        assertEquals(View.GONE, editor.findViewById(R.id.textDialogLinear).getVisibility());
        assertEquals(2, EditActivity.intentLayout.getChildCount());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Searches depth-first in pre-order: the loop runs only for view groups and returns the
        // first match found.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void stickerMovesByDragAndATapOnTheCakeDeselectsIt() throws Exception {
        EditActivity editor = openEditor(2);
        ClipArt clipArt = sticker(editor, "Tom");
        float x = clipArt.getX(), y = clipArt.getY();
        // Actions 0, 2 and 1 are down, move and up; the move from (10, 10) to (40, 30) must shift
        // the sticker by 30 and 20.
        clipArt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 10, 10, 0));
        clipArt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 5, 2, 40, 30, 0));
        clipArt.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 9, 1, 40, 30, 0));
        // The sticker stays selected after the up and loses the selection only when the cake image
        // is clicked.
        assertTrue(clipArt.isSelected());
        assertEquals(x + 30, clipArt.getX(), 0.01);
        assertEquals(y + 20, clipArt.getY(), 0.01);
        assertNotEquals(clipArt.getBackground().getCurrent(), null);

        click(editor, R.id.intentImageView);
        assertFalse(clipArt.isSelected());
    }
}
