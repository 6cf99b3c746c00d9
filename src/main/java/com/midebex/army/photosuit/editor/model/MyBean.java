package com.midebex.army.photosuit.editor.model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * One committed eraser stroke. Copies are kept, because the eraser resets its path and keeps
 * changing its matrix and paint after committing.
 */
public class MyBean {
    private final Path path;
    private final Matrix matrix;
    private final Paint paint;

    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Path getPath() {
        return path;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
