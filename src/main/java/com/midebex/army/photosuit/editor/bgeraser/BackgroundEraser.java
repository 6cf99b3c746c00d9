package com.midebex.army.photosuit.editor.bgeraser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.midebex.army.photosuit.editor.activityes.ErasBackgroundScreen;

/**
 * Opens the eraser screen on a bitmap. The result arrives in the caller's onActivityResult with
 * BGEraserConstants.REQUEST_CODE and the cut-out's path under BGEraserConstants.IMAGE_PATH.
 */
public class BackgroundEraser {

    public static void start(Activity activity, String path, boolean debug, Bitmap bitmap) {
        ErasBackgroundScreen.setFaceBitmap(bitmap, 0, 0, 0, 0);
        activity.startActivityForResult(new Intent(activity, ErasBackgroundScreen.class), BGEraserConstants.REQUEST_CODE);
    }
}
