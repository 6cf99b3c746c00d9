/*
 * Holds a sticker bitmap placed by one Matrix and centres it, shrunk to fit, once the view has a
 * size. onTouchEvent claims a gesture only when it starts on the bitmap or on the delete circle,
 * and otherwise returns false. Each drag or pinch rebuilds the matrix from startMatrix plus the
 * total change since the gesture began. Flip and opacity are applied only when drawing, so
 * mainBitmap itself is never altered.
 */
package com.midebex.army.photosuit.editor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A sticker drawn over its whole parent. The bitmap is placed by a matrix: one finger drags it,
 * two fingers scale and rotate it. While selected it shows a frame and a delete control on its
 * top-left corner. Touches outside the bitmap go on to the views below.
 */
public class ImageSticker extends View {

    public interface OperationListener {
        void onDeleteClick();
    }

    /**
     * The first non-null bitmap, kept while changeBitmap swaps mainBitmap.
     */
    private Bitmap rootBitmap;
    private Bitmap mainBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix at the start of a gesture; each MOVE resets matrix to it before applying
     * the total change.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete circle in pixels (12dp); taps count within 1.5 times this radius.
     */
    private final float deleteRadius;
    /**
     * Distance a single finger must travel before a drag starts, so a small wobble still counts as
     * a tap.
     */
    private final int touchSlop;
    private OperationListener operationListener;
    private float opacity = 1f;
    private boolean flip;
    private boolean inTouch;
    /**
     * Set after the first centring, so later size changes or bitmap swaps keep the user's
     * placement.
     */
    private boolean placed;

    /**
     * deleting means the gesture began on the delete control, moved means it became a drag or
     * pinch, and twoFingers means a pinch is active.
     */
    private boolean deleting, moved, twoFingers;
    private float downX, downY, startSpacing, startAngle;

    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        rootBitmap = bitmap;
        mainBitmap = bitmap;
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setStrokeWidth(2 * density);
        // Added without layout params, so ask the parent for its full size.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Replaces the shown bitmap (not mirrored: flip is applied when drawing). Position is kept.
     */
    public void changeBitmap(Bitmap bitmap) {
        if (rootBitmap == null) {
            rootBitmap = bitmap;
        }
        mainBitmap = bitmap;
        // Places the bitmap only if nothing was placed yet, e.g. for a sticker built with a null
        // bitmap.
        placeInCentre();
        invalidate();
    }

    public Bitmap getMainBitmap() {
        return mainBitmap;
    }

    public Bitmap getRootBitmap() {
        return rootBitmap;
    }

    public void setOpacity(float opacity) {
        // Clamped to the range 0 to 1; e.g. 0.5 gives paint alpha round(127.5) = 128.
        this.opacity = Math.max(0f, Math.min(1f, opacity));
        bitmapPaint.setAlpha(Math.round(this.opacity * 255));
        invalidate();
    }

    public float getOpacity() {
        return opacity;
    }

    public void flipHorizontally() {
        setFlip(!flip);
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
        invalidate();
    }

    public boolean getFlip() {
        return flip;
    }

    /**
     * Controls whether the frame and delete control are drawn; the delete hit test also works only
     * while this is true.
     */
    public void setisIntouch(boolean inTouch) {
        this.inTouch = inTouch;
        invalidate();
    }

    public boolean getIsInTouch() {
        return inTouch;
    }

    /**
     * Hides the frame and the delete control.
     */
    public void disableAll() {
        setisIntouch(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first non-zero size triggers the initial placement.
        placeInCentre();
    }

    /**
     * First placement, once both the bitmap and the view size are known: centred, shrunk to fit.
     */
    private void placeInCentre() {
        if (placed || mainBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Never scales up: a 2000x1000 bitmap in a 1000x800 view gets min(1, 0.5, 0.8) = 0.5 and
        // is offset by (0, 150) to centre the 1000x500 result.
        float scale = Math.min(1f, Math.min((float) getWidth() / mainBitmap.getWidth(),
                (float) getHeight() / mainBitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - mainBitmap.getWidth() * scale) / 2,
                (getHeight() - mainBitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The bitmap's corners in view coordinates: left-top, right-top, right-bottom, left-bottom.
     */
    private float[] corners() {
        float w = mainBitmap.getWidth();
        float h = mainBitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        // Maps the unflipped rectangle; flipping mirrors the image inside the same rectangle, so
        // the frame does not change.
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap == null) {
            return;
        }
        canvas.save();
        // concat keeps the canvas's existing transform and adds the sticker's transform on top.
        canvas.concat(matrix);
        if (flip) {
            // Mirrors about the bitmap's vertical centre line in bitmap coordinates, so the
            // flipped image occupies the same rectangle.
            canvas.scale(-1, 1, mainBitmap.getWidth() / 2f, 0);
        }
        canvas.drawBitmap(mainBitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (inTouch) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Modulo 8 wraps the last edge from left-bottom back to left-top, which closes the
                // frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            float d = deleteRadius / 2;
            deletePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
            deletePaint.setColor(Color.WHITE);
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, deletePaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, deletePaint);
        }
    }

    private boolean onDelete(float x, float y) {
        float[] c = corners();
        // With the 12dp radius, a touch counts within 18dp of the top-left corner.
        return Math.hypot(x - c[0], y - c[1]) <= deleteRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix singular, and then no point counts as on the bitmap.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // The touch is mapped back into bitmap pixels, so the test follows rotation and scale.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mainBitmap.getWidth() && p[1] <= mainBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete control is tested first, and only while the frame shows, because its
                // circle reaches outside the bitmap.
                deleting = inTouch && onDelete(event.getX(), event.getY());
                if (!deleting && !onBitmap(event.getX(), event.getY())) {
                    // Returning false on DOWN means no more events of this gesture come here, so
                    // the views below can handle it.
                    return false;
                }
                moved = false;
                twoFingers = false;
                startDrag(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored, and a pinch never starts during a delete gesture.
                if (event.getPointerCount() == 2 && !deleting) {
                    twoFingers = true;
                    // Setting moved keeps the final UP from counting as a click.
                    moved = true;
                    startMatrix.set(matrix);
                    startSpacing = spacing(event);
                    startAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2 && twoFingers) {
                    // The finger left on the screen carries on dragging.
                    twoFingers = false;
                    // With two pointers, the other finger is index 1 when index 0 lifts and index
                    // 0 otherwise; startDrag re-bases on that finger so the sticker does not jump.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    startDrag(event.getX(keep), event.getY(keep));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (deleting) {
                    break;
                }
                if (twoFingers && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    matrix.set(startMatrix);
                    // Skips scaling when the two fingers start at the same point, which would
                    // otherwise divide by zero.
                    if (startSpacing > 0) {
                        // The scale is relative to the start: fingers moving from 100 to 150
                        // pixels apart give 1.5, applied to startMatrix around their midpoint.
                        float scale = spacing(event) / startSpacing;
                        matrix.postScale(scale, scale, midX, midY);
                    }
                    // The rotation is the change in the angle of the line between the fingers
                    // since the pinch began.
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                    invalidate();
                } else if (!twoFingers) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    // Below touchSlop the sticker stays put, and once past it moved stays true for
                    // the rest of the gesture; with a 16-pixel slop, a 10-pixel wobble is still a
                    // tap.
                    if (!moved && Math.hypot(dx, dy) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        matrix.set(startMatrix);
                        // dx and dy are totals since the gesture began, applied to startMatrix
                        // rather than added step by step.
                        matrix.postTranslate(dx, dy);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (deleting) {
                    // Deletes only if the finger is still over the control when lifted, so sliding
                    // off cancels the delete.
                    if (onDelete(event.getX(), event.getY())) {
                        delete();
                    }
                } else if (!moved) {
                    // A tap on the bitmap reaches any OnClickListener set on this view.
                    performClick();
                }
                break;
        }
        // Consumes every later event of a gesture this view has claimed.
        return true;
    }

    private void delete() {
        // The view removes itself from its parent before notifying the listener.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (operationListener != null) {
            operationListener.onDeleteClick();
        }
    }

    private void startDrag(float x, float y) {
        downX = x;
        downY = y;
        startMatrix.set(matrix);
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
