/*
 * Robolectric tests for the home screen's more-apps grid and for the ad handling that follows the
 * splash screen. Each test runs the splash screen first, then advances the main looper before
 * reading a screen, because the splash stores ad settings in DataHelper and ad results arrive as
 * posted tasks. The ad settings are checked against fixed values, and the editor and main screens
 * are checked for how they react when ads do not load. reset clears the static fields that the
 * splash and MainScreen set and grants both storage permissions, so each test starts from the same
 * state.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.activityes.EditStickrsScreen;
import com.midebex.army.photosuit.editor.activityes.FirstScreenScreen;
import com.midebex.army.photosuit.editor.activityes.MainScreen;
import com.midebex.army.photosuit.editor.activityes.StartingActivity;
import com.midebex.army.photosuit.editor.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() {
        DataHelper.customAdModel = null;
        DataHelper.adMobModel = null;
        AdLoader.isSucess = false;
        Constant.tempImagePath = null;
        MainScreen.faceBitmap = null;
        MainScreen.suitBitmap = null;
        MainScreen.frameNo = 0;
        // Grants both storage permissions so the screens proceed as if the user had allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity splash() {
        Activity splash = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Advances the main looper clock by one second, running the splash screen's delayed work,
        // including the start of the next activity that callers read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    private static void assertStore(Activity activity, String pk) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store link is the Play Store details URL with the package name appended as id.
        assertEquals("https://play.google.com/store/apps/details?id=" + pk, intent.getDataString());
    }

    private static void assertShownWhole(View cell, int id, int maxLines) {
        TextView text = cell.findViewById(id);
        Layout layout = text.getLayout();
        // Index of the last laid-out line; the checks below look only at it because truncation or
        // overflow shows on the last line.
        int last = layout.getLineCount() - 1;
        // last < maxLines means at most maxLines lines: with maxLines 2, a three-line layout gives
        // last 2 and fails.
        assertTrue(text.getWidth() > 0 && last < maxLines);
        assertEquals(0, layout.getEllipsisCount(last));
        // The last line must end at the text's length, so every character was laid out.
        assertEquals(text.getText().length(), layout.getLineEnd(last));
        // The last line's bottom must fit in the view's height minus its top and bottom padding,
        // or the text would be clipped.
        assertTrue(layout.getLineBottom(last) <= text.getHeight() - text.getTotalPaddingBottom() - text.getTotalPaddingTop());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moreAppsGridShowsDefaultAppsAndOpensStore() {
        Intent next = shadowOf(splash()).getNextStartedActivity();
        assertEquals(FirstScreenScreen.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(FirstScreenScreen.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView rec = home.findViewById(R.id.rec_apps);
        // Three items: a banner cell of view type 1 at position 0, then two app rows of view type
        // 2.
        assertEquals(3, rec.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rec.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = rec.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder third = rec.findViewHolderForAdapterPosition(2);
        assertEquals(1, first.getItemViewType());
        assertEquals(R.id.lin_root, first.itemView.getId());
        assertTrue(first.itemView.findViewById(R.id.ivBanner) instanceof SquareImageView);
        assertEquals(2, second.getItemViewType());
        assertEquals(R.id.lout_app, second.itemView.getId());
        assertEquals("Collage Maker", ((TextView) second.itemView.findViewById(R.id.txtappname)).getText().toString());
        assertEquals("Sticker Editor", ((TextView) third.itemView.findViewById(R.id.txtappname)).getText().toString());
        assertShownWhole(second.itemView, R.id.txtappname, 2);
        assertShownWhole(second.itemView, R.id.tvInstal, 1);

        // Clicking the banner and an app row must each open the store page for that entry's
        // package.
        first.itemView.performClick();
        assertStore(home, "com.example.photo.frames");
        third.itemView.performClick();
        assertStore(home, "com.example.sticker.editor");
    }

    @Test
    public void moreAppsWithoutConfigAsksForInternet() {
        // Without the splash screen the ad settings stay as reset left them, and the screen asks
        // for a connection instead of filling the grid.
        Robolectric.buildActivity(FirstScreenScreen.class).setup();
        assertEquals("Please connect internet and restart app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsFromDefaultsHideNativeSlotAndReloadInterstitial() {
        Activity splash = splash();
        assertEquals(30000, DataHelper.getITimeInterval());
        // Settings the splash stored in DataHelper; the ids below are the fixed values it must end
        // up with.
        AdMobModel ids = DataHelper.adMobModel;
        assertEquals("ca-app-pub-3940256099942544~3347511713", ids.getApp_id());
        assertEquals("ca-app-pub-3940256099942544/1033173712", ids.getInterstitial_ad_id());
        assertEquals("ca-app-pub-3940256099942544/2247696110", ids.getNative_ad_id());
        assertEquals("ca-app-pub-3940256099942544/6300978111", ids.getBanner_ad_id());

        Activity editor = Robolectric.buildActivity(EditStickrsScreen.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The native ad slot must be hidden once the posted load result has run on the idled
        // looper.
        assertEquals(View.GONE, editor.findViewById(R.id.frm_adview).getVisibility());

        // Two AdmobAdLoader objects built on different activities are compared, so the checks
        // below concern the interstitial they hand out, which MainScreen is expected to replace
        // within two seconds with a new one that has not loaded.
        InterstitialAd before = new AdmobAdLoader(splash).getInterstitialAd();
        assertNotNull(before);
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        InterstitialAd after = new AdmobAdLoader(main).getInterstitialAd();
        assertNotSame(before, after);
        assertFalse(after.isLoaded());
        // No dialog may appear, since the interstitial never finishes loading.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
