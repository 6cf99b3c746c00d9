package com.midebex.army.photosuit.editor.bgeraser;

import android.content.Context;
import android.graphics.Bitmap;

import com.midebex.army.photosuit.editor.utils.Constant;

public class BGEraseExtra {

    /**
     * Decodes the cut-out saved by the eraser; null when the path gives no image.
     */
    public static Bitmap getBitmap(String path, Context context) {
        return new Constant().loadImageFromStorage(context, path);
    }
}
