/*
 * Tests the background-eraser flow. SelectBackgroundScreen scales the photo into bitmap2, and a
 * grid tap hands that bitmap to ErasBackgroundScreen through its static bmp and starts it for a
 * result. Brush strokes change eraseBitmap: erase clears alpha and repair paints the original
 * back. Each stroke is pushed to undoStack, and undone strokes wait on redoStack. Returning the
 * eraser's result to the select screen opens MainScreen with the erased photo as faceBitmap.
 */
package com.midebex.army.photosuit.editor.activityes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.bgeraser.BGEraserConstants;
import com.midebex.army.photosuit.editor.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    @Before
    public void reset() {
        // Activities hand bitmaps to one another through these statics, so each test clears them
        // to avoid seeing another test's photo.
        MainScreen.faceBitmap = null;
        MainScreen.suitBitmap = null;
        MainScreen.frameNo = 0;
        SelectBackgroundScreen.bitmap1 = null;
        SelectBackgroundScreen.bitmap2 = null;
        ErasBackgroundScreen.bmp = null;
        Constant.tempImagePath = null;
    }

    // Left half red, right half blue.
    private static Bitmap photo(int w, int h) {
        // Fills blue, then clips to the left half before painting red. For w=160, x 0..79 is red
        // and 80..159 is blue.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, w / 2, h);
        c.drawColor(Color.RED);
        return b;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Uses the current uptime as both down time and event time for a single-pointer event, and
     * recycles the event after dispatch.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // Horizontal stroke whose brush runs along y; the finger is cursorOffset (140) below it.
    private static void stroke(ErasBackgroundScreen.EraserView v, float x1, float x2, float y) {
        // Moves follow every 10 px from x1+10 up to and including x2. For 40..120 that means moves
        // at 50, 60 and so on up to 120, which is eight moves.
        touch(v, MotionEvent.ACTION_DOWN, x1, y + 140);
        for (float x = x1 + 10; x <= x2; x += 10) {
            touch(v, MotionEvent.ACTION_MOVE, x, y + 140);
        }
        // Robolectric frames do not draw; one draw lets onDraw put the live stroke into the mask.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(v, MotionEvent.ACTION_UP, x2, y + 140);
        // Runs any work the finished stroke posted before the test reads the mask or the stacks.
        idle();
    }

    @Test
    public void erasedSuitPhotoReachesMainScreen() {
        Bitmap source = photo(160, 200);
        // The source is scaled to screen width with its aspect kept, and the asserts below check
        // this by cross-multiplying: 160 times the new height equals 200 times the new width.
        SelectBackgroundScreen.setBitmap1(source);
        SelectBackgroundScreen select = Robolectric.buildActivity(SelectBackgroundScreen.class).setup().get();
        idle();
        RecyclerView grid = select.findViewById(R.id.recycler_select_bg);
        // Grid position 1 sets frameNo to 1 and starts the eraser for a result with REQUEST_CODE,
        // passing the bitmap2 instance itself as bmp.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lin_root).performClick();

        ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(ErasBackgroundScreen.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BGEraserConstants.REQUEST_CODE, started.requestCode);
        assertEquals(1, MainScreen.frameNo);
        Bitmap photo = ErasBackgroundScreen.bmp;
        assertSame(SelectBackgroundScreen.bitmap2, photo);
        assertEquals(select.getResources().getDisplayMetrics().widthPixels, photo.getWidth());
        assertEquals(source.getWidth() * photo.getHeight(), source.getHeight() * photo.getWidth());
        assertEquals(Color.RED, photo.getPixel(10, 10));

        ErasBackgroundScreen eraser = Robolectric.buildActivity(ErasBackgroundScreen.class, started.intent).setup().get();
        idle();
        eraser.findViewById(R.id.imgErase).performClick();
        stroke(eraser.drawImg, 40, 120, 100);
        // The stroke along y=100 in erase mode leaves (80,100) fully transparent in the mask.
        assertEquals(0, Color.alpha(eraser.drawImg.eraseBitmap.getPixel(80, 100)));

        eraser.findViewById(R.id.tv_applay).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        Intent result = shadowOf(eraser).getResultIntent();

        // Feeding the result back makes the select screen start MainScreen and finish. faceBitmap
        // keeps the photo's size: the stroked pixel is transparent, (80,300) below it is still
        // red, and the right edge is still blue.
        shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(MainScreen.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
        Bitmap face = MainScreen.faceBitmap;
        assertEquals(photo.getWidth(), face.getWidth());
        assertEquals(photo.getHeight(), face.getHeight());
        assertEquals(0, Color.alpha(face.getPixel(80, 100)));
        assertEquals(Color.RED, face.getPixel(80, 300));
        assertEquals(Color.BLUE, face.getPixel(photo.getWidth() - 20, 100));
    }

    @Test
    public void undoRedoResetAndRepairFollowTheStrokes() {
        ErasBackgroundScreen.bmp = photo(320, 400);
        ErasBackgroundScreen eraser = Robolectric.buildActivity(ErasBackgroundScreen.class).setup().get();
        idle();
        ErasBackgroundScreen.EraserView v = eraser.drawImg;
        eraser.findViewById(R.id.imgErase).performClick();
        stroke(v, 40, 120, 100);
        assertEquals(0, Color.alpha(v.eraseBitmap.getPixel(80, 100)));

        // Undo brings back the mask from before the stroke and redo reapplies it. After a second
        // undo, exactly one stroke waits on the redo stack.
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(Color.RED, v.eraseBitmap.getPixel(80, 100));
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(0, Color.alpha(v.eraseBitmap.getPixel(80, 100)));
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(1, eraser.redoStack.size());

        // A new stroke empties the redo stack, so the undone stroke can no longer be redone.
        stroke(v, 200, 280, 100);
        assertTrue(eraser.redoStack.isEmpty());
        eraser.findViewById(R.id.imgReset).performClick();
        // Reset is confirmed through the dialog's positive button. It empties both stacks and
        // restores the photo, so the spot at (240,100) stroked just before is blue again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(eraser.undoStack.isEmpty());
        assertTrue(eraser.redoStack.isEmpty());
        assertEquals(Color.BLUE, v.eraseBitmap.getPixel(240, 100));

        eraser.findViewById(R.id.imgErase).performClick();
        stroke(v, 200, 280, 100);
        assertEquals(0, Color.alpha(v.eraseBitmap.getPixel(240, 100)));
        // Repair mode paints the original pixels back into the cleared spot. Undo and redo handle
        // a repair stroke the same way they handle an erase stroke.
        eraser.findViewById(R.id.imgRepair).performClick();
        stroke(v, 200, 280, 100);
        assertEquals(Color.BLUE, v.eraseBitmap.getPixel(240, 100));
        eraser.findViewById(R.id.undo).performClick();
        assertEquals(0, Color.alpha(v.eraseBitmap.getPixel(240, 100)));
        eraser.findViewById(R.id.redo).performClick();
        assertEquals(Color.BLUE, v.eraseBitmap.getPixel(240, 100));
    }

    @Test
    public void tallPhotoFitsTheScreen() {
        // This 100x400 photo is fitted to the screen height instead of the width, and its width
        // becomes height/4 to keep the 1:4 shape.
        SelectBackgroundScreen.setBitmap1(photo(100, 400));
        SelectBackgroundScreen select = Robolectric.buildActivity(SelectBackgroundScreen.class).setup().get();
        int height = select.getResources().getDisplayMetrics().heightPixels;
        assertEquals(height, SelectBackgroundScreen.bitmap2.getHeight());
        assertEquals(height / 4, SelectBackgroundScreen.bitmap2.getWidth());
    }

    @Test
    public void zoomAllLocksTheBrushAndSaveKeepsTheScreenAsTapped() {
        ErasBackgroundScreen.bmp = photo(320, 400);
        ErasBackgroundScreen eraser = Robolectric.buildActivity(ErasBackgroundScreen.class).setup().get();
        idle();
        ErasBackgroundScreen.EraserView v = eraser.drawImg;
        eraser.findViewById(R.id.imgErase).performClick();
        // With zoom-all on, the stroke changes nothing and (80,100) stays red. Tapping erase again
        // brings the brush back, so the same stroke then clears the pixel.
        eraser.findViewById(R.id.imgZoomall).performClick();
        stroke(v, 40, 120, 100);
        assertEquals(Color.RED, v.eraseBitmap.getPixel(80, 100));
        eraser.findViewById(R.id.imgErase).performClick();
        stroke(v, 40, 120, 100);
        assertEquals(0, Color.alpha(v.eraseBitmap.getPixel(80, 100)));

        List<Runnable> later = new ArrayList<>();
        // The save is queued so that the undo below runs before the save task. The saved image
        // must still match the screen at the save tap.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        eraser.findViewById(R.id.save).performClick();
        eraser.findViewById(R.id.undo).performClick();
        later.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(EditStickrsScreen.class.getName(),
                shadowOf(eraser).getNextStartedActivity().getComponent().getClassName());
        // The stroked point is mapped into the saved image by adding the offsets of ln1 and the
        // view. Its colour is panel_light, so the saved image shows the background through the
        // erased spot rather than the photo that the later undo restored.
        Bitmap saved = new Constant().loadImageFromStorage(eraser, Constant.tempImagePath);
        View ln1 = eraser.findViewById(R.id.ln1);
        assertEquals(eraser.getColor(R.color.panel_light),
                saved.getPixel(ln1.getLeft() + v.getLeft() + 80, ln1.getTop() + v.getTop() + 100));
    }
}
