package com.midebex.army.photosuit.editor.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with a two-finger pinch, through its
 * translation and scale properties.
 */
public class Touch implements View.OnTouchListener {
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 8f;

    private float downX, downY;
    private float startSpacing, startScale;
    private boolean pinching;

    public Touch(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Event coordinates are local to the view, so they do not change while the view follows
        // the finger; a local delta mapped through the view's matrix is the move in the parent.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinching = true;
                    startSpacing = spacing(view, event);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    // The finger left on the screen carries on dragging from where it is.
                    pinching = false;
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    downX = event.getX(keep);
                    downY = event.getY(keep);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() >= 2) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(view, event) / startSpacing;
                        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (!pinching) {
                    float[] move = toParent(view, event.getX() - downX, event.getY() - downY);
                    view.setTranslationX(view.getTranslationX() + move[0]);
                    view.setTranslationY(view.getTranslationY() + move[1]);
                }
                break;
        }
        return true;
    }

    /**
     * Distance between the first two fingers, in the parent's pixels.
     */
    private static float spacing(View view, MotionEvent event) {
        float[] v = toParent(view, event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        return (float) Math.hypot(v[0], v[1]);
    }

    private static float[] toParent(View view, float dx, float dy) {
        float[] v = {dx, dy};
        view.getMatrix().mapVectors(v);
        return v;
    }
}
