/*
 * Tests the composer screen (MainScreen) and the sticker editor (EditStickrsScreen) with native
 * graphics, so pixel values are real. The screens share static fields, and the editor displays
 * whatever image was last saved to storage. Because of that, each test starts from reset, which
 * clears those statics and runs AsyncTask work inline. The helpers idle the main looper around
 * recycler row taps so that rows are bound before a click and any posted follow-up has run after
 * it.
 */
package com.midebex.army.photosuit.editor.activityes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.Constant;
import com.midebex.army.photosuit.editor.utils.ImageSticker;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;
import com.midebex.army.photosuit.editor.utils.adutils.DataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposerEditorTest {

    @Before
    public void reset() {
        // These statics outlive each activity and each test, so a face, frame number, saved path
        // or ad model left by one test would otherwise change the next.
        MainScreen.faceBitmap = null;
        MainScreen.suitBitmap = null;
        MainScreen.frameNo = 0;
        Constant.tempImagePath = null;
        DataHelper.adMobModel = null;
        DataHelper.customAdModel = null;
        AdLoader.isSucess = false;
        // With this executor, background saves finish inside the performClick that starts them.
        // The save checks below replace it with a queue to control when the task runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void composerPlacesFaceAndSuitThenOpensEditor() {
        // The face is 40x20, red for x 0..19 and blue for x 20..39. This makes a horizontal flip
        // visible at opposite corners.
        Bitmap face = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(face).drawRect(20, 0, 40, 20, blue);
        MainScreen.faceBitmap = face;
        MainScreen a = Robolectric.buildActivity(MainScreen.class).setup().get();
        ImageView iv_face = a.findViewById(R.id.iv_face), iv_suit = a.findViewById(R.id.iv_suit);
        assertSame(face, bmp(iv_face));

        // After the flip, (0,0) must hold the old x=39 pixel, which is blue, and (39,19) the old
        // x=0 pixel, which is red.
        a.findViewById(R.id.iv_flip_face).performClick();
        assertEquals(Color.BLUE, bmp(iv_face).getPixel(0, 0));
        assertEquals(Color.RED, bmp(iv_face).getPixel(39, 19));

        // The suit list is opened first. The row at position 2 then sets frameNo to 2 and shows
        // the very bitmap instance suitList[2].
        a.findViewById(R.id.iv_suit1).performClick();
        tap(a, R.id.recycler_main_menu, 2, R.id.lin_root);
        assertEquals(2, MainScreen.frameNo);
        assertSame(a.suitList.get(2), bmp(iv_suit));

        ((SeekBar) a.findViewById(R.id.seekbar_sixpacks)).setProgress(123);
        // The seek bar's progress becomes the suit view's layout height in pixels, so progress 123
        // gives height 123.
        assertEquals(123, iv_suit.getLayoutParams().height);

        a.findViewById(R.id.tv_applay).performClick();
        // Applying saves the composition and starts the editor. Idling 100 ms lets that work
        // finish, after which the saved file has the exact size of rel_bg, the container being
        // captured.
        after(100);
        Bitmap saved = new Constant().loadImageFromStorage(a, Constant.tempImagePath);
        View rel_bg = a.findViewById(R.id.rel_bg);
        assertEquals(rel_bg.getWidth(), saved.getWidth());
        assertEquals(rel_bg.getHeight(), saved.getHeight());
        assertEquals(EditStickrsScreen.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorAddsAndEditsStickersSetsBackgroundAndSaves() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        new Constant().saveToInternalStorage(RuntimeEnvironment.getApplication(), photo);
        // The editor loads the image saved just before, which the green pixel at its centre
        // (30,30) confirms.
        EditStickrsScreen e = Robolectric.buildActivity(EditStickrsScreen.class).setup().get();
        assertEquals(Color.GREEN, bmp(e.findViewById(R.id.iv_police_img)).getPixel(30, 30));
        ViewGroup root = e.findViewById(R.id.mContentRootView);
        RecyclerView strip = e.findViewById(R.id.recycler_sticker_list);

        // Bottom menu row 1 fills the strip with one entry per file in the caps assets folder. Row
        // 0, used later, switches the strip to backgrounds.
        tap(e, R.id.recycler_bottom_menu, 1, R.id.lin_root);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(e.getAssets().list("caps").length, strip.getAdapter().getItemCount());
        int children = root.getChildCount();
        // Picking a strip item appends exactly one ImageSticker as the last child of the content
        // root, and that sticker holds the capsList bitmap itself, not a copy.
        tap(e, R.id.recycler_sticker_list, 1, R.id.lin_root);
        assertEquals(children + 1, root.getChildCount());
        ImageSticker s = (ImageSticker) root.getChildAt(children);
        assertSame(e.capsList.get(1), s.getMainBitmap());

        // Clicking the sticker selects it and shows its edit panel. Flip, colour and opacity then
        // act on this selected sticker.
        s.performClick();
        assertEquals(View.VISIBLE, e.findViewById(R.id.bottom_relative2_sixpacks).getVisibility());
        e.findViewById(R.id.flip_sixpacks).performClick();
        assertTrue(s.getFlip());

        e.findViewById(R.id.color_sixpacks).performClick();
        tap(e, R.id.pick_color_sixpacks, 0, R.id.imsingleffect);
        // The expected tint uses the untouched root bitmap at (75,60), so each channel should be
        // the root value times red over 255.
        int red = e.getColor(R.color.lip_red), src = s.getRootBitmap().getPixel(75, 60);
        assertTint(src, red, s.getMainBitmap().getPixel(75, 60));

        e.findViewById(R.id.opacity_sixpacks).performClick();
        ((SeekBar) e.findViewById(R.id.opacity_seekbar_sixpacks)).setProgress(51);
        assertEquals(0.2f, s.getOpacity(), 1e-4);

        // Cancelling while this newly added sticker is in its first edit detaches it from the
        // root. By contrast, the last test shows that cancelling after a confirmed edit keeps the
        // sticker and reverts it.
        e.findViewById(R.id.no_sixpacks).performClick();
        assertEquals(-1, root.indexOfChild(s));

        tap(e, R.id.recycler_bottom_menu, 0, R.id.lin_root);
        tap(e, R.id.recycler_sticker_list, 1, R.id.lin_root);
        assertSame(e.bg.get(1), bmp(e.findViewById(R.id.iv_background)));

        // The saved picture is the one on screen at the tap, whenever the background task runs.
        List<Runnable> later = new ArrayList<>();
        // The save task is only queued here, and the forEach below runs it after the image view
        // has been switched to magenta.
        ShadowPausedAsyncTask.overrideExecutor(later::add);
        e.findViewById(R.id.tv_save).performClick();
        Bitmap magenta = photo.copy(Bitmap.Config.ARGB_8888, true);
        magenta.eraseColor(Color.MAGENTA);
        ((ImageView) e.findViewById(R.id.iv_police_img)).setImageBitmap(magenta);
        later.forEach(Runnable::run);
        after(100);
        Intent share = shadowOf(e).getNextStartedActivity();
        assertEquals(ShareImageScreen.class.getName(), share.getComponent().getClassName());
        // The share screen gets the file path in the "prth" extra, and the file must sit directly
        // inside the app's work directory.
        File out = new File(share.getStringExtra("prth"));
        assertEquals(Constant.getMyWorkDir(e), out.getParentFile());
        Bitmap saved = new Constant().loadImageFromStorage(e, out.getPath());
        assertEquals(root.getWidth(), saved.getWidth());
        // The width equals the content root's, and the centre is green rather than magenta. This
        // shows the root view was captured as it looked at the tap.
        assertEquals(Color.GREEN, saved.getPixel(root.getWidth() / 2, root.getHeight() / 2));
    }

    @Test
    public void suitRowsReportTheirCurrentPosition() {
        MainScreen.faceBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        MainScreen a = Robolectric.buildActivity(MainScreen.class).setup().get();
        a.findViewById(R.id.iv_suit1).performClick();
        tap(a, R.id.recycler_main_menu, 0, R.id.lin_root);
        Bitmap extra = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        a.menuListAdapter.add(0, extra);
        tap(a, R.id.recycler_main_menu, 2, R.id.lin_root);
        assertEquals(2, MainScreen.frameNo);
        a.menuListAdapter.remove(extra);
        assertEquals(a.suitList.size(), a.menuListAdapter.getItemCount());
    }

    @Test
    public void recolourStartsFromRootAndCancelRestoresSelectionState() {
        Bitmap white = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        new Constant().saveToInternalStorage(RuntimeEnvironment.getApplication(), white);
        EditStickrsScreen e = Robolectric.buildActivity(EditStickrsScreen.class).setup().get();
        e.addSticker(white);
        ImageSticker s = e.imageSticker;
        s.performClick();
        e.findViewById(R.id.color_sixpacks).performClick();
        tap(e, R.id.pick_color_sixpacks, 0, R.id.imsingleffect);
        tap(e, R.id.pick_color_sixpacks, 3, R.id.imsingleffect);
        int blue = e.getColor(R.color.lip_blue);
        assertTint(Color.WHITE, blue, s.getMainBitmap().getPixel(15, 15));
        // Confirming keeps the blue tint. The sticker is then reselected, and its current bitmap
        // is kept as the state that cancel must bring back.
        e.findViewById(R.id.yes_sixpacks).performClick();

        s.performClick();
        Bitmap tinted = s.getMainBitmap();
        e.findViewById(R.id.color_sixpacks).performClick();
        tap(e, R.id.pick_color_sixpacks, 4, R.id.imsingleffect);
        assertTint(Color.WHITE, e.getColor(R.color.lip_green), s.getMainBitmap().getPixel(15, 15));
        e.findViewById(R.id.opacity_sixpacks).performClick();
        ((SeekBar) e.findViewById(R.id.opacity_seekbar_sixpacks)).setProgress(51);
        // Cancel after a colour change and an opacity change restores the same bitmap instance and
        // full opacity 1.
        e.findViewById(R.id.no_sixpacks).performClick();
        assertSame(tinted, s.getMainBitmap());
        assertEquals(1f, s.getOpacity(), 1e-4);
    }

    /**
     * Checks each 8-bit channel (shifts 0, 8, 16, 24: blue, green, red, alpha) against a multiply
     * blend, src times colour over 255, within 1.5. For example, a source of 255 and a colour of
     * 200 expects 200.
     */
    private static void assertTint(int src, int colour, int got) {
        for (int sh = 0; sh < 32; sh += 8) {
            assertEquals((src >> sh & 255) * (colour >> sh & 255) / 255f, got >> sh & 255, 1.5);
        }
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; any other drawable fails with
     * ClassCastException.
     */
    private static Bitmap bmp(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    /**
     * The first idle lets the RecyclerView lay out its rows. findViewHolderForAdapterPosition
     * gives null for rows not laid out, which would fail here. The second idle runs work the click
     * posted.
     */
    private static void tap(Activity a, int list, int pos, int view) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(list);
        rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs pending work, then advances the clock by ms so posts delayed within that window also
     * run.
     */
    private static void after(long ms) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
