package com.midevex.weddingcakes;

import android.content.Context;
import android.view.View;

/**
 * The other kind of sticker EditActivity.disableAllClipArt3 looks for; nothing adds one yet.
 */
public class ClipArt3 extends View {

    public ClipArt3(Context context) {
        super(context);
    }

    public void disableAll() {
        setSelected(false);
    }
}
