/*
 * Shows the suit images as a two-column grid and hands the chosen one, with a screen-sized copy of
 * the photo, to the background eraser. onCreate builds the toolbar and the grid, then scales the
 * static bitmap1 to the display into bitmap2. A tap stores the row index in MainScreen.frameNo and
 * starts the eraser on bitmap2. When the eraser replies with an image path, the loaded image goes
 * to MainScreen.faceBitmap, MainScreen opens and this screen closes. bitmap1 must be set through
 * setBitmap1 before this screen is created.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.adapters.SelectBackgroundListAdapter;
import com.midebex.army.photosuit.editor.adapters.StickerItemClickLister;
import com.midebex.army.photosuit.editor.bgeraser.BGEraseExtra;
import com.midebex.army.photosuit.editor.bgeraser.BGEraserConstants;
import com.midebex.army.photosuit.editor.bgeraser.BackgroundEraser;

import java.util.ArrayList;

public class SelectBackgroundScreen extends AppCompatActivity implements StickerItemClickLister {

    Context context;
    TextView tv_tital;
    RecyclerView recycler_select_bg;
    /**
     * Suit bitmaps read from the "suits" assets. The list is replaced in setUpBottomMenu and
     * copied into the adapter, so a tapped row index matches this list's index.
     */
    public ArrayList<Bitmap> suitList = new ArrayList<>();
    SelectBackgroundListAdapter menuListAdapter;
    /**
     * Shared by every instance: bitmap1 is the photo supplied through setBitmap1 before launch,
     * and bitmap2 is its display-fitted copy that each grid tap passes to the eraser.
     */
    public static Bitmap bitmap1,bitmap2;



    /**
     * Fits the image inside the box, keeping its shape. A box wider than the image (ratioMax >
     * ratioBitmap) keeps maxHeight and derives the width: 400x300 into 1920x1080 gives 1440x1080.
     * Otherwise it keeps maxWidth and derives the height: 400x300 into 1080x1920 gives 1080x810.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        // A zero or negative bound skips scaling and returns the same Bitmap object unchanged.
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Must run before this activity is created, because setUpBottomMenu reads bitmap1's width and
     * height; a null here fails as soon as getWidth is called.
     */
    public static void setBitmap1(Bitmap bitmap) {
        bitmap1 = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_background);
        context=SelectBackgroundScreen.this;
        Init();
    }

    private void Init() {
        setTollbarData();
        setUpBottomMenu();
    }

    public void setTollbarData() {
        tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText("Select Background");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void setUpBottomMenu() {
        recycler_select_bg = findViewById(R.id.recycler_select_bg);
        recycler_select_bg.setHasFixedSize(true);
        recycler_select_bg.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(context, 2);
        recycler_select_bg.setLayoutManager(layoutManager1);
        menuListAdapter = new SelectBackgroundListAdapter(getApplicationContext());
        menuListAdapter.setClickListener(this);
        recycler_select_bg.setAdapter(menuListAdapter);
        // Rows appear in the order getAssetList returns the assets, and that order decides which
        // index a tap reports.
        suitList = EditStickrsScreen.getAssetList(getApplicationContext(), "suits");
        menuListAdapter.addData(suitList);
        menuListAdapter.notifyDataSetChanged();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Uses the full display size in pixels, so bitmap2 fits the whole screen: a 3000x2000
        // photo on a 1080x2340 display has ratios 1.5 and about 0.46, takes the else branch and
        // comes out 1080x720.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        bitmap2 = resize(bitmap1,width,height);
    }

    @Override
    public void onStickerListClick(View v, int position) {
        Log.e("TAG", "onBottomMenuClick:>> " + position);
        // The tapped index goes into the static MainScreen.frameNo before the eraser opens, so it
        // is already set when a result comes back.
        MainScreen.frameNo = position;
        BackgroundEraser.start(SelectBackgroundScreen.this, "", true,bitmap2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "onActivityResult: "+requestCode+" ?? "+resultCode );
        // resultCode is only logged: any reply to the eraser's request code that carries extras is
        // taken, and any other reply leaves this screen open.
        if (requestCode == BGEraserConstants.REQUEST_CODE && data != null && data.getExtras() != null) {
            // The eraser reports its output as a file path under IMAGE_PATH, and
            // BGEraseExtra.getBitmap loads the bitmap from that path.
            MainScreen.faceBitmap = BGEraseExtra.getBitmap(data.getExtras().getString(BGEraserConstants.IMAGE_PATH), SelectBackgroundScreen.this);
           startActivity(new Intent(getApplicationContext(), MainScreen.class));
            // Setting RESULT_OK before finish makes it the result delivered to a caller that
            // started this screen for a result.
            setResult(RESULT_OK);
            finish();
        }
    }


}
