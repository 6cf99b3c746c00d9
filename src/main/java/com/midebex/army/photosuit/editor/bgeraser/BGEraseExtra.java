package com.midebex.army.photosuit.editor.bgeraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BGEraseExtra {

    /**
     * Decodes the cut-out saved by the eraser; null when the path gives no image.
     */
    public static Bitmap getBitmap(String path, Context context) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
