/*
 * Request code and result extra key shared by the eraser launch and its result.
 */
package com.midebex.army.photosuit.editor.bgeraser;

public class BGEraserConstants {
    public static final int REQUEST_CODE = 1001;
    public static final String IMAGE_PATH = "image_path";
}
