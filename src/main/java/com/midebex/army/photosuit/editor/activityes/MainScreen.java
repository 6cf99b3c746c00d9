/*
 * Editor that places the user's face over a chosen suit inside rel_bg, then saves the combined
 * view and moves on to EditStickrsScreen. State is shared through static fields: FirstScreenScreen
 * fills faceBitmap before starting this screen, and frameNo keeps the selected suit across
 * instances. onCreate shows an interstitial, and Init loads the face and calls setUpBottomMenu.
 * setUpBottomMenu fills the suit list from the "suits" asset folder and sizes the height seekbar
 * after the first layout pass. The background eraser comes back through onActivityResult with a
 * file path whose bitmap replaces the face.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.adapters.StickerItemClickLister;
import com.midebex.army.photosuit.editor.adapters.SuitListAdapter;
import com.midebex.army.photosuit.editor.bgeraser.BGEraseExtra;
import com.midebex.army.photosuit.editor.bgeraser.BGEraserConstants;
import com.midebex.army.photosuit.editor.bgeraser.BackgroundEraser;
import com.midebex.army.photosuit.editor.utils.Constant;
import com.midebex.army.photosuit.editor.utils.Touch;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;

import java.util.ArrayList;

/**
 * Handles the toolbar-strip icons through onClick and suit selection through onStickerListClick
 * from SuitListAdapter.
 */
public class MainScreen extends AppCompatActivity implements View.OnClickListener, StickerItemClickLister {
    /**
     * Passed to BackgroundEraser.start as its debug argument.
     */
    private static final boolean DEBUG = true;

    public Context mContext;

    ImageView iv_suit, iv_suit1, iv_eraser, iv_face, mainView, iv_flip_face, iv_flip_suit;
    /**
     * Static, so these bitmaps outlive this activity. Other screens can set faceBitmap before this
     * one opens.
     */
    public static Bitmap faceBitmap, suitBitmap;
    /**
     * Index into suitList. Because it is static, a reopened editor starts on the last chosen suit.
     */
    public static int frameNo;
    SeekBar seekbar_sixpacks;
    public ArrayList<Bitmap> suitList = new ArrayList<>();
    ProgressDialog dialog;
    RelativeLayout rel_bg;
    /**
     * Holds the most recent seekbar value, written both during dragging and when tracking stops.
     */
    int oldheight = 0;
    /**
     * The suit view's measured height from the first pre-draw pass. It becomes the seekbar's
     * starting value.
     */
    int finalHeight = 0;

    SuitListAdapter menuListAdapter;
    RecyclerView recycler_main_menu;

    public static void setFaceBitmap(Bitmap faceBitmap) {
        MainScreen.faceBitmap = faceBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_main);
        new AdLoader().showInterstitialAd(MainScreen.this, 1);
        mContext = this;
        Init();
        setTollbarData();
    }

    private void Init() {
        rel_bg = findViewById(R.id.rel_bg);
        iv_suit = findViewById(R.id.iv_suit);
        iv_suit1 = findViewById(R.id.iv_suit1);
        iv_eraser = findViewById(R.id.iv_eraser);
        iv_flip_face = findViewById(R.id.iv_flip_face);
        iv_flip_suit = findViewById(R.id.iv_flip_suit);
        seekbar_sixpacks = findViewById(R.id.seekbar_sixpacks);
        iv_face = findViewById(R.id.iv_face);
        // Face drag gestures are handled by Touch, which is attached only to the face view.
        iv_face.setOnTouchListener(new Touch(getApplicationContext()));
        // When nothing has been set statically, the face view keeps whatever drawable the layout
        // gives it.
        if (faceBitmap != null) {
            iv_face.setImageBitmap(faceBitmap);
        }
        mainView = iv_face;
        mainView.setRotationY(0);
        iv_suit1.setOnClickListener(this);
        iv_eraser.setOnClickListener(this);
        iv_flip_face.setOnClickListener(this);
        iv_flip_suit.setOnClickListener(this);
        // Refreshes the static bitmaps from any drawables already on the views. getImageToBitmap
        // requires these drawables to be BitmapDrawable instances.
        boolean suit = iv_suit.getDrawable() != null;
        boolean face = iv_face.getDrawable() != null;
        if (suit) suitBitmap = getImageToBitmap(iv_suit);
        if (face) faceBitmap = getImageToBitmap(iv_face);
        setUpBottomMenu();
    }

    public void setTollbarData() {
        ImageView iv_applay = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tital.setText(getString(R.string.app_name));
        iv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache is enabled before SaveImgOperation reads it on the UI thread.
                rel_bg.setDrawingCacheEnabled(true);
                // The dialog cannot be closed by an outside tap. SaveImgOperation dismisses it
                // after saving.
                dialog = new ProgressDialog(MainScreen.this);
                dialog.setMessage("Please wait...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                new SaveImgOperation().execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_suit1:
                recycler_main_menu.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_eraser:
                recycler_main_menu.setVisibility(View.GONE);
                // Sends the current faceBitmap to the eraser. The edited result comes back through
                // onActivityResult.
                BackgroundEraser.start(this, "uriPhoto", DEBUG, faceBitmap);
                break;
            case R.id.iv_flip_face: {
                recycler_main_menu.setVisibility(View.GONE);
                iv_face.setDrawingCacheEnabled(true);
                Bitmap face_mBMP = getImageToBitmap(iv_face);
                int w = face_mBMP.getWidth();
                int h = face_mBMP.getHeight();
                Matrix m = new Matrix();
                m.postScale(-1, 1);
                // Scaling by (-1, 1) mirrors horizontally, so a pixel at x = 0 ends up at x = w -
                // 1 in a new w×h bitmap. The flipped copy replaces both the view image and the
                // static faceBitmap.
                Bitmap face = Bitmap.createBitmap(face_mBMP, 0, 0, w, h, m, true);
                faceBitmap = face;
                iv_face.setImageBitmap(face);
                break;
            }
            case R.id.iv_flip_suit: {
                recycler_main_menu.setVisibility(View.GONE);
                iv_suit.setDrawingCacheEnabled(true);
                Bitmap suit_mBMP = getImageToBitmap(iv_suit);
                int w = suit_mBMP.getWidth();
                int h = suit_mBMP.getHeight();
                // Unlike the face flip, this starts from iv_suit's own transform matrix, so any
                // transform already on the view is combined with the mirror.
                Matrix m = iv_suit.getMatrix();
                m.postScale(-1, 1);
                Bitmap suit = Bitmap.createBitmap(suit_mBMP, 0, 0, w, h, m, true);
                suitBitmap = suit;
                iv_suit.setImageBitmap(suit);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + " ?? " + resultCode);
        // Acts only on the eraser's request code with a non-null Intent. If the returned path
        // yields no bitmap, the current face is left unchanged.
        if ((requestCode == BGEraserConstants.REQUEST_CODE && data != null)) {
            if (data.getExtras() != null) {
                String filepath = data.getExtras().getString(BGEraserConstants.IMAGE_PATH);
                Bitmap bitmap = BGEraseExtra.getBitmap(filepath, this);
                if (bitmap != null) {
                    setFaceBitmap(bitmap);
                    iv_face.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * onPreExecute grabs rel_bg's drawing cache on the UI thread, doInBackground writes it through
     * Constant, and onPostExecute waits 100 ms before closing the progress dialog and opening the
     * sticker screen.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        Bitmap saveBitmap;

        @Override
        protected void onPreExecute() {
            // Reads the cache enabled by the apply button's handler, which is why that handler
            // turns caching on before execute().
            saveBitmap = rel_bg.getDrawingCache();
        }

        @Override
        protected String doInBackground(String... params) {
            new Constant().saveToInternalStorage(getApplicationContext(), saveBitmap);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), EditStickrsScreen.class));
                }
            }, 100);
        }
    }

    private Bitmap getImageToBitmap(ImageView imageView) {

        // Returns the drawable's own bitmap rather than a copy. A null drawable or a
        // non-BitmapDrawable throws here.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        return bitmap;
    }

    //Bottom Menu List

    public void setUpBottomMenu() {
        recycler_main_menu = findViewById(R.id.recycler_main_menu);
        recycler_main_menu.setHasFixedSize(true);
        recycler_main_menu.setNestedScrollingEnabled(false);
        LinearLayoutManager stickerLayoutmanager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recycler_main_menu.setLayoutManager(stickerLayoutmanager);
        menuListAdapter = new SuitListAdapter(getApplicationContext(), false);
        menuListAdapter.setClickListener(this);
        recycler_main_menu.setAdapter(menuListAdapter);
        // Replaces suitList with the bitmaps loaded from the "suits" asset folder. Each list
        // position matches an adapter position used by onStickerListClick.
        suitList = EditStickrsScreen.getAssetList(getApplicationContext(), "suits");
        menuListAdapter.addData(suitList);
        menuListAdapter.notifyDataSetChanged();
        // frameNo must be a valid index. Its default of 0 needs at least one suit asset.
        iv_suit.setImageBitmap(suitList.get(frameNo));
        getIvHeight();
        seekbar_sixpacks.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The seekbar value is used directly as the suit's pixel height, so moving it
                // resizes the view on the next layout.
                iv_suit.getLayoutParams().height = progress;
                oldheight = progress;
                iv_suit.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                oldheight = seekBar.getProgress();
            }
        });
    }

    private void getIvHeight() {
        // The listener removes itself on its first call, so the seekbar is set up only once. For
        // example, a measured height of 800 gives a maximum of 1800 and a progress of 800. Setting
        // that progress triggers onProgressChanged, which pins the layout height at 800.
        iv_suit.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                iv_suit.getViewTreeObserver().removeOnPreDrawListener(this);
                finalHeight = iv_suit.getMeasuredHeight();
                Log.e("TAG", "setUpBottomMenu: " + finalHeight);
                seekbar_sixpacks.setMax(finalHeight + 1000);
                seekbar_sixpacks.setProgress(finalHeight);
                return true;
            }
        });
    }

    @Override
    public void onStickerListClick(View view, int position) {
        // Remembers the choice in the static frameNo, shows that suit, and highlights its list
        // item.
        frameNo = position;
        iv_suit.setImageBitmap(suitList.get(position));
        menuListAdapter.setSelected(position);
    }

}
