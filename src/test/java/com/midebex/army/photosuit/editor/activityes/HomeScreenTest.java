/*
 * Tests the splash delay and the home screen, FirstScreenScreen. With storage permissions held,
 * each home row starts a known intent. Answers to the permission request either bind the rows,
 * show a denial message, or show a dialog that asks again. A picked gallery photo goes to the crop
 * screen, and back asks for a rating until the isRate preference is set. The home helper grants
 * permissions, if asked, before creating the activity, and reset clears the static width and ad
 * state.
 */
package com.midebex.army.photosuit.editor.activityes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midebex.army.photosuit.editor.AppController;
import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.MyPreference;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;
import com.midebex.army.photosuit.editor.utils.adutils.DataHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private static final String R_PERM = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String W_PERM = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String[] PERMS = {R_PERM, W_PERM};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The splash computes this width. Zeroing it lets the splash test see only the value its
        // own run stores.
        AppController.width = 0;
        AdLoader.isSucess = false;
        DataHelper.customAdModel = null;
        DataHelper.adMobModel = null;
    }

    /**
     * Permissions are granted before setup because the home screen checks them while it is
     * created. Passing false makes it request them instead.
     */
    private FirstScreenScreen home(boolean granted) {
        if (granted) shadowOf(app).grantPermissions(PERMS);
        FirstScreenScreen a = Robolectric.buildActivity(FirstScreenScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Returns the intent the click started, or null when the click started none.
     */
    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void splashOpensHomeAfterOneSecond() {
        Activity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // A width of 400dp at xhdpi, which is 2x, gives the 800 px the splash stores.
        assertEquals(800, AppController.width);
        // At 900 ms nothing has started yet. The next 100 ms reaches the one-second delay, which
        // opens the home screen and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstScreenScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedHomeRowsOpenTheirTargets() {
        FirstScreenScreen a = home(true);
        // With both permissions already held, the screen makes no request.
        assertNull(shadowOf(a).getLastRequestedPermission());
        // The gallery icon and its row open the same image picker for a result with request code
        // 553, filtered to external images.
        for (int id : new int[]{R.id.iv_gallery, R.id.lin_gallery}) {
            a.findViewById(id).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(553, pick.requestCode);
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
            assertEquals("image/*", pick.intent.getType());
        }
        Intent pp = click(a, R.id.tv_pp);
        assertEquals(Intent.ACTION_VIEW, pp.getAction());
        assertEquals("https://policy.example/police-photo-suit/", pp.getDataString());
        String store = "https://play.google.com/store/apps/details?id=";
        assertEquals(store + "com.traditional.couple.photo.suit.photo.editor", click(a, R.id.lin_app1).getDataString());
        assertEquals(store + "com.midebex.army.photosuit.editor", click(a, R.id.lin_app2).getDataString());
        assertEquals(store + "com.photoframe.love.free", click(a, R.id.lin_app3).getDataString());
        assertEquals(MyWorkScreen.class.getName(), click(a, R.id.lin_mywork).getComponent().getClassName());
        a.findViewById(R.id.cv_card1).performClick();
        // Card 1 only shows a toast, and its text is matched exactly as the app spells it.
        assertEquals("Coming Soom...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionAnswersBindOrWarnAndAskAgain() {
        FirstScreenScreen a = home(false);
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(PERMS, first.requestedPermissions);
        int ok = PackageManager.PERMISSION_GRANTED, no = PackageManager.PERMISSION_DENIED;

        // With one permission denied, the screen shows the denial text, no dialog appears and the
        // gallery view gets no click listener.
        a.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{ok, no});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(a.getWindow().getDecorView(), "Permission Denied, You cannot access data and camera."));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(a.findViewById(R.id.iv_gallery).hasOnClickListeners());

        // With rationale wanted only for the read permission, a double denial still shows no
        // dialog. Once the write permission also wants rationale, the denial below shows one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(R_PERM, true);
        a.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{no, no});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(W_PERM, true);
        a.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{no, ok});
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's positive button requests both permissions again with the first request
        // code, as a new request.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        assertNotSame(first, again);
        assertArrayEquals(PERMS, again.requestedPermissions);
        assertEquals(first.requestCode, again.requestCode);

        // A full grant binds the gallery click, which then starts the picker.
        a.onRequestPermissionsResult(first.requestCode, PERMS, new int[]{ok, ok});
        a.findViewById(R.id.iv_gallery).performClick();
        assertEquals(553, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickedPhotoGoesToCropper() throws Exception {
        FirstScreenScreen a = home(true);
        File photo = File.createTempFile("face", ".jpg");
        a.findViewById(R.id.iv_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A start for result is also queued as a plain started activity. Popping it here keeps the
        // null check below about new starts only.
        assertSame(pick, shadowOf(a).getNextStartedActivity());

        // A cancelled result and an OK result without data are both ignored, so no crop screen
        // starts.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The file path from the picked URI is passed as uriPhoto, along with ImgNo 3.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropScreen.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("uriPhoto"));
        assertEquals(3, crop.getIntExtra("ImgNo", 0));
    }

    @Test
    public void backAsksForRatingUntilRated() {
        FirstScreenScreen a = home(true);
        // On an unrated install, back shows the rating dialog. Cancelling it finishes the activity
        // and leaves isRate false.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_camcel).performClick();
        assertTrue(a.isFinishing());
        assertFalse(MyPreference.getBooleanValue(app, "isRate", false));

        FirstScreenScreen b = home(true);
        b.onBackPressed();
        d = ShadowDialog.getLatestDialog();
        // Submit stores isRate as true, dismisses the dialog, keeps the activity open and starts
        // the market page for this package.
        d.findViewById(R.id.tv_submit).performClick();
        assertTrue(MyPreference.getBooleanValue(app, "isRate", false));
        assertFalse(d.isShowing());
        assertFalse(b.isFinishing());
        Intent market = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        // Once the app is rated, back finishes directly without a new dialog, so the latest dialog
        // is still the old one.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * Searches depth first for a TextView whose text exactly equals the string. contentEquals
     * compares against the CharSequence, so styled text matches by its characters.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
