/*
 * Robolectric tests, drawing with native graphics, that drive the photo screens end to end. They
 * cover a picked photo shown in the crop screen and passed on as a cropped bitmap to the suit
 * grid, a saved picture shown and then shared through a content Uri, and the saved-work list
 * ordered by file time. Each test builds real activities from intents, clicks their views and
 * reads the intent the activity started next through its shadow. Shared state lives in
 * SelectBackgroundScreen's static bitmaps and in the folder from Constant.getMyWorkDir, which
 * reset clears before every test.
 */
package com.midebex.army.photosuit.editor.activityes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The screens hand bitmaps over through these static fields, which outlive a single
        // activity, so they are cleared to keep one test's crop result out of the next test's
        // checks.
        SelectBackgroundScreen.bitmap1 = null;
        SelectBackgroundScreen.bitmap2 = null;
        // Empties the work folder so MyWorkScreen lists only the files the current test saves; the
        // empty-list and row-count assertions depend on it.
        for (File f : Constant.getMyWorkDir(ctx).listFiles()) f.delete();
    }

    private static Bitmap bmp(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Reads the bitmap an ImageView displays; the cast fails the test if the view holds a drawable
     * that is not a BitmapDrawable.
     */
    private static Bitmap shown(View v) {
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    private static void idle() {
        // Runs the tasks queued on the paused main looper, such as work a screen posts during
        // setup, before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropShowsPhotoAndTickOpensSuitGrid() throws Exception {
        File photo = new File(ctx.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A solid 120x80 red PNG, so the shown size proves the photo was not scaled and the
            // centre pixel (60, 40) proves its colour.
            bmp(120, 80, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The extra carries a plain file path, not a Uri string.
        CropScreen crop = Robolectric.buildActivity(CropScreen.class,
                new Intent(ctx, CropScreen.class).putExtra("uriPhoto", photo.getPath())).setup().get();
        idle();
        Bitmap shown = shown(crop.findViewById(R.id.iv_crop));
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(60, 40));

        // Clicking apply captures the crop frame, so the stored bitmap takes the frame's size
        // rather than the photo's 120x80.
        crop.findViewById(R.id.tv_applay).performClick();
        View frame = crop.findViewById(R.id.rel_crop);
        // A positive width shows the frame was laid out, so the size checks below compare real
        // dimensions.
        assertTrue(frame.getWidth() > 0);
        assertEquals(frame.getWidth(), SelectBackgroundScreen.bitmap1.getWidth());
        assertEquals(frame.getHeight(), SelectBackgroundScreen.bitmap1.getHeight());
        assertTrue(crop.isFinishing());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SelectBackgroundScreen.class.getName(), next.getComponent().getClassName());

        SelectBackgroundScreen bg = Robolectric.buildActivity(SelectBackgroundScreen.class, next).setup().get();
        idle();
        int suits = 0;
        // Counts only the .png entries under assets/suits, so other files in that folder are not
        // expected as grid items.
        for (String name : ctx.getAssets().list("suits")) if (name.endsWith(".png")) suits++;
        assertTrue(suits > 0);
        RecyclerView grid = bg.findViewById(R.id.recycler_select_bg);
        assertEquals(suits, grid.getAdapter().getItemCount());
        bg.findViewById(R.id.iv_back).performClick();
        assertTrue(bg.isFinishing());
    }

    @Test
    public void shareShowsPictureAndSendsPngThroughFileProvider() {
        // Saving returns the path of the written file, which ShareImageScreen receives under the
        // extra name prth.
        String path = new Constant().saveToInternalStorageFinal(ctx, bmp(64, 48, Color.BLUE));
        ShareImageScreen share = Robolectric.buildActivity(ShareImageScreen.class,
                new Intent(ctx, ShareImageScreen.class).putExtra("prth", path)).setup().get();
        Bitmap shown = shown(share.findViewById(R.id.iv_share_img));
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());

        share.findViewById(R.id.lin_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture goes out as a content Uri whose authority is the package name plus
        // .fileprovider, not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals(ctx.getPackageName() + ".fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(new File(path).getName()));
        // Without this read grant the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void myWorkListsNewestFirstAndOpensShare() {
        // With the folder emptied by reset, the screen shows its empty message and an adapter with
        // no items.
        MyWorkScreen empty = Robolectric.buildActivity(MyWorkScreen.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.recycler_mywork)).getAdapter().getItemCount());

        Constant c = new Constant();
        File older = new File(c.saveToInternalStorageFinal(ctx, bmp(30, 20, Color.RED)));
        File newer = new File(c.saveToInternalStorageFinal(ctx, bmp(20, 30, Color.GREEN)));
        // Two saves made back to back must give two distinct files, or the list below would hold
        // one row.
        assertNotEquals(older, newer);
        // Dates the red file one minute before the green one, so newest-first order is fixed even
        // if both saves got the same timestamp.
        older.setLastModified(newer.lastModified() - 60_000);

        MyWorkScreen work = Robolectric.buildActivity(MyWorkScreen.class).setup().get();
        idle();
        assertEquals(View.GONE, work.findViewById(R.id.tv_empty).getVisibility());
        RecyclerView list = work.findViewById(R.id.recycler_mywork);
        assertEquals(2, list.getAdapter().getItemCount());
        File[] expected = {newer, older};
        // Newer is the 20x30 green picture and older the 30x20 red one, so row 0 must show width
        // 20 and row 1 width 30.
        int[] widths = {20, 30};
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(widths[i], shown(row.findViewById(R.id.iv_background)).getWidth());
            row.findViewById(R.id.lin_root).performClick();
            // Each call takes the next started intent off the queue, so every pass checks the
            // intent of its own click.
            Intent open = shadowOf(work).getNextStartedActivity();
            assertEquals(ShareImageScreen.class.getName(), open.getComponent().getClassName());
            assertEquals(expected[i].getAbsolutePath(), open.getStringExtra("prth"));
        }
    }

    @Test
    public void myWorkSkipsUnreadableFileWithoutShiftingRows() throws Exception {
        File good = new File(new Constant().saveToInternalStorageFinal(ctx, bmp(30, 20, Color.RED)));
        // The good picture is dated a minute back, so the empty file made next is the newest and
        // would sit at row 0 if it were listed.
        good.setLastModified(System.currentTimeMillis() - 60_000);
        // A zero-byte file with an image name, which cannot be decoded as a picture.
        new FileOutputStream(new File(Constant.getMyWorkDir(ctx), "IMG_1.png")).close();

        MyWorkScreen work = Robolectric.buildActivity(MyWorkScreen.class).setup().get();
        idle();
        RecyclerView list = work.findViewById(R.id.recycler_mywork);
        assertEquals(1, list.getAdapter().getItemCount());
        // Row 0 must open the good file, showing the skipped file left no offset between rows and
        // their paths.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lin_root).performClick();
        assertEquals(good.getAbsolutePath(), shadowOf(work).getNextStartedActivity().getStringExtra("prth"));
    }
}
