/*
 * Lets the user dress up a photo saved by an earlier screen: it puts background images behind it,
 * lays stickers from nine asset folders on top, and lets the user flip, tint and fade each sticker
 * before saving the result. The bottom menu sets stickerType and fills the sticker list with that
 * folder's bitmaps. A click in the sticker list either replaces the background or adds an
 * ImageSticker to mContentRootView. Tapping a sticker makes it imageSticker, the one shared target
 * of the edit bar, color palette and opacity seekbar. Saving clears selections, captures the root
 * layout's drawing cache on the UI thread, writes it in the background, then opens
 * ShareImageScreen with the saved path.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.adapters.BottomMenuAdapter;
import com.midebex.army.photosuit.editor.adapters.BottomMenuClickLister;
import com.midebex.army.photosuit.editor.adapters.RecycropAdapter;
import com.midebex.army.photosuit.editor.adapters.StickerItemClickLister;
import com.midebex.army.photosuit.editor.adapters.StickerListAdapter;
import com.midebex.army.photosuit.editor.utils.Constant;
import com.midebex.army.photosuit.editor.utils.ImageSticker;
import com.midebex.army.photosuit.editor.utils.Touch;
import com.midebex.army.photosuit.editor.utils.adutils.AdLoader;
import com.midebex.army.photosuit.editor.view.StickerView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The activity is its own callback for the bottom menu, the sticker list, the edit-bar buttons and
 * the color palette, so every user action goes through the methods below.
 */
public class EditStickrsScreen extends AppCompatActivity implements BottomMenuClickLister,
        StickerItemClickLister, View.OnClickListener, RecycropAdapter.PositionClicked {

    KProgressHUD hud;
    Context context;
    /**
     * Holds the photo loaded from Constant.tempImagePath; Init recycles any earlier one before
     * loading again.
     */
    Bitmap bitmap;
    BottomMenuAdapter menuListAdapter;
    StickerListAdapter suitListAdapter;
    RecycropAdapter recycropAdapter;
    private ProgressDialog dialog;
    RelativeLayout mContentRootView;
    ImageView iv_police_img,iv_background, yes_sixpacks, no_sixpacks;
    RecyclerView recycler_menu_bottom,recycler_stickers,pick_color_sixpacks;
    LinearLayout bottom_relative2_sixpacks, seekbar_opacity_radius1_sixpacks,
            lin_bottom_menu, flip_sixpacks, color_sixpacks, opacity_sixpacks;

    SeekBar opacity_seekbar_sixpacks;

    /**
     * Set by every sticker list click, whatever the category; onStickerListClick reads it back
     * only for backgrounds.
     */
    public int background_position =0;
    /**
     * Each list holds the decoded bitmaps of one asset folder, loaded once in onCreate; the same
     * list object is handed to the sticker adapter, so an adapter position indexes it directly.
     */
    public ArrayList<Bitmap> bg = new ArrayList<>();
    public ArrayList<Bitmap> capsList = new ArrayList<>();
    public ArrayList<Bitmap> hairList = new ArrayList<>();
    public ArrayList<Bitmap> whairList = new ArrayList<>();
    public ArrayList<Bitmap> lipsList = new ArrayList<>();
    public ArrayList<Bitmap> gunsList = new ArrayList<>();
    public ArrayList<Bitmap> beardList = new ArrayList<>();
    public ArrayList<Bitmap> mouchList = new ArrayList<>();
    public ArrayList<Bitmap> glassList = new ArrayList<>();
    /**
     * 0 means backgrounds and 1 to 8 mean sticker folders; onBottomMenuClick writes it and
     * onStickerListClick reads it. For example, menu position 2 sets it to 2, and a later click on
     * item 4 adds gunsList.get(4).
     */
    public int stickerType =0;
    /**
     * Pre-incremented before use as a view id, so the first sticker gets id 2, the next 3, and so
     * on.
     */
    public int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_editor);
        context=this;
        mViews = new ArrayList<View>();
        setTollbarData();

        // All nine folders are decoded on the main thread before Init runs, so start-up time grows
        // with the number and size of the asset images.
        bg = getAssetList(getApplicationContext(), "bg");
        capsList = getAssetList(getApplicationContext(), "caps");
        hairList = getAssetList(getApplicationContext(), "hair");
        gunsList = getAssetList(getApplicationContext(), "gun");
        beardList = getAssetList(getApplicationContext(), "man_beard");
        mouchList = getAssetList(getApplicationContext(), "mouch");
        glassList = getAssetList(getApplicationContext(), "glass");
        lipsList = getAssetList(getApplicationContext(), "lips");
        whairList = getAssetList(getApplicationContext(), "whair");
        FrameLayout frame_ad = findViewById(R.id.frm_adview);
        new AdLoader().showNativeAd(EditStickrsScreen.this, frame_ad,false);
        Init();
    }

    private void Init() {

        mContentRootView = findViewById(R.id.mContentRootView);
        iv_police_img = findViewById(R.id.iv_police_img);
        iv_background = findViewById(R.id.iv_background);

                bottom_relative2_sixpacks = findViewById(R.id.bottom_relative2_sixpacks);
                lin_bottom_menu = findViewById(R.id.lin_bottom_menu);
                yes_sixpacks = findViewById(R.id.yes_sixpacks);
                no_sixpacks = findViewById(R.id.no_sixpacks);
                seekbar_opacity_radius1_sixpacks = findViewById(R.id.seekbar_opacity_radius1_sixpacks);
                pick_color_sixpacks = findViewById(R.id.pick_color_sixpacks);
                opacity_seekbar_sixpacks = findViewById(R.id.opacity_seekbar_sixpacks);
                flip_sixpacks = findViewById(R.id.flip_sixpacks);
                color_sixpacks = findViewById(R.id.color_sixpacks);
                opacity_sixpacks = findViewById(R.id.opacity_sixpacks);

        // The field is null on the first call, so nothing is recycled then; this only matters if
        // Init runs again on the same instance.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        bitmap = new Constant().loadImageFromStorage(context,Constant.tempImagePath);
        iv_police_img.setImageBitmap(bitmap);
        // This touch listener sits on the photo view itself, apart from the sticker views and the
        // root layout.
        iv_police_img.setOnTouchListener(new Touch(getApplicationContext()));

        setUpBottomMenu();
        setStickerList();
        // Any touch that reaches the root layout drops the current sticker selection and returns
        // to the bottom menu; returning true consumes the whole gesture.
        mContentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
               setDesable();
                return true;
            }
        });
        mContentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDesable();
            }
        });

        yes_sixpacks.setOnClickListener(this);
        no_sixpacks.setOnClickListener(this);
        flip_sixpacks.setOnClickListener(this);
        color_sixpacks.setOnClickListener(this);
        opacity_sixpacks.setOnClickListener(this);
        opacity_seekbar_sixpacks.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The progress is divided by 255, so a progress of 255 gives opacity 1.0 and 128
                // gives about 0.502. This writes to whichever sticker is current at that moment.
                imageSticker.setOpacity(i / 255.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Clicks from recycropAdapter index this same array in EffectsClick, so both must be
        // built from it.
        rainbow = context.getResources().getIntArray(R.array.lip_items1);
        recycropAdapter = new RecycropAdapter(context, rainbow);
        // Horizontal strip of color swatches; each click calls back EffectsClick with the swatch
        // position.
        pick_color_sixpacks.setLayoutManager(new LinearLayoutManager(EditStickrsScreen.this, LinearLayoutManager.HORIZONTAL, false));
        recycropAdapter.setPositionClicked(this);
        pick_color_sixpacks.setAdapter(recycropAdapter);

    }

    /**
     * Hides both option panels first, so at most one of the palette and the seekbar is ever shown.
     * Case 0 flips the current sticker and keeps the edit bar open. Cases 1 and 2 reveal the
     * palette or the seekbar. Any other value leaves both hidden.
     */
    public void setStickerManu(int interger1) {
        pick_color_sixpacks.setVisibility(View.GONE);
        seekbar_opacity_radius1_sixpacks.setVisibility(View.GONE);

        switch (interger1) {
            case 0:
                if (imageSticker != null) {
                    imageSticker.flipHorizontally();

                    if (bottom_relative2_sixpacks.getVisibility() == View.GONE) {
                        bottom_relative2_sixpacks.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                pick_color_sixpacks.setVisibility(View.VISIBLE);
                break;
            case 2:
                seekbar_opacity_radius1_sixpacks.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the screen to browsing: every sticker loses its selection, the option panels and
     * edit bar are hidden, and the bottom menu is shown again. The visibility checks only skip
     * calls that would change nothing.
     */
    public void setDesable(){
        disableall();
        if (pick_color_sixpacks.getVisibility() == View.VISIBLE) {
            pick_color_sixpacks.setVisibility(View.GONE);
        }
        if(seekbar_opacity_radius1_sixpacks.getVisibility() == View.VISIBLE){
            seekbar_opacity_radius1_sixpacks.setVisibility(View.GONE);}
        if (bottom_relative2_sixpacks.getVisibility() == View.VISIBLE) {
            bottom_relative2_sixpacks.setVisibility(View.GONE);
        }
        if (lin_bottom_menu.getVisibility() == View.GONE) {
            lin_bottom_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The apply button is hidden and only save is offered; back closes the screen without saving
     * anything.
     */
    public void setTollbarData() {
        final ImageView iv_applay = findViewById(R.id.tv_applay);
        final ImageView iv_save = findViewById(R.id.tv_save);
        iv_applay.setVisibility(View.GONE);
        iv_save.setVisibility(View.VISIBLE);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears each sticker's selection before the layout is captured. The try block
                // silently ignores any exception from the sticker view's edit state.
                disableall();
                try {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {
                }
                // The sticker list is hidden before the capture in onPreExecute. The dialog shown
                // here is dismissed only in SaveImgOperation's delayed runnable.
                recycler_stickers.setVisibility(View.GONE);
                dialog = new ProgressDialog(EditStickrsScreen.this);
                dialog.setMessage("Please wait...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                new SaveImgOperation().execute();
            }
        });
    }

    /**
     * The order of entries from Constant.getEditBottomMenuList decides the positions that
     * onBottomMenuClick maps to categories 0 to 8.
     */
    public void setUpBottomMenu() {
        recycler_menu_bottom = findViewById(R.id.recycler_bottom_menu);
        recycler_menu_bottom.setHasFixedSize(true);
        recycler_menu_bottom.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_menu_bottom.setLayoutManager(layoutManager3);
        menuListAdapter = new BottomMenuAdapter(getApplicationContext());
        menuListAdapter.setClickListener(this);
        recycler_menu_bottom.setAdapter(menuListAdapter);
        menuListAdapter.addData(Constant.getEditBottomMenuList());
        menuListAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter starts with no data; onBottomMenuClick fills it whenever a category is picked.
     */
    public void setStickerList() {
        recycler_stickers = findViewById(R.id.recycler_sticker_list);
        recycler_stickers.setHasFixedSize(true);
        recycler_stickers.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler_stickers.setLayoutManager(layoutManager3);
        suitListAdapter = new StickerListAdapter(getApplicationContext(), true);
        suitListAdapter.setClickListener(this);
        recycler_stickers.setAdapter(suitListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Keeps all changes made to the sticker and just leaves edit mode.
            case R.id.yes_sixpacks:
                setDesable();
                break;
            // Drops the current sticker from the root layout, then returns to browsing.
            case R.id.no_sixpacks:
                if (imageSticker != null) {
                    imageSticker.changeBitmap(current_bitmap);
                    imageSticker.setOpacity(curr_opacity);
                }
                mContentRootView.removeView(imageSticker);
                setDesable();
                break;

            // Each of the three option buttons routes to setStickerManu with its panel index: 0
            // flip, 1 color, 2 opacity.
            case R.id.flip_sixpacks:
                setStickerManu(0);

                break;
            case R.id.color_sixpacks:
                // color feature
                setStickerManu(1);

                break;
            case R.id.opacity_sixpacks:
                setStickerManu(2);
                break;
        }
    }

    /**
     * Always shows the sticker list, even for a position outside 0 to 8; such a position leaves
     * stickerType and the adapter's data as they were.
     */
    @Override
    public void onBottomMenuClick(View mView, int position) {
        recycler_stickers.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                stickerType=0;
                suitListAdapter.addData(bg);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 1:
                stickerType=1;
                suitListAdapter.addData(capsList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 2:
                stickerType=2;
                suitListAdapter.addData(gunsList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 3:
                stickerType=3;
                suitListAdapter.addData(hairList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 4:
                stickerType=4;
                suitListAdapter.addData(whairList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 5:
                stickerType=5;
                suitListAdapter.addData(lipsList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 6:
                stickerType=6;
                suitListAdapter.addData(beardList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 7:
                stickerType=7;
                suitListAdapter.addData(mouchList);
                suitListAdapter.notifyDataSetChanged();
                break;
            case 8:
                stickerType=8;
                suitListAdapter.addData(glassList);
                suitListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Category 0 replaces the background image behind the photo, and every other category adds a
     * new sticker. The position must lie inside the list that matches stickerType, because it
     * indexes that list directly.
     */
    @Override
    public void onStickerListClick(View mView, int position) {
        background_position=position;
        if(stickerType==0){
            iv_background.setImageBitmap(bg.get(background_position));
        }else if(stickerType==1){
            addSticker(capsList.get(position));
        }else if(stickerType==2){
            addSticker(gunsList.get(position));
        }else if(stickerType==3){
            addSticker(hairList.get(position));
        }else if(stickerType==4){
            addSticker(whairList.get(position));
        }else if(stickerType==5){
            addSticker(lipsList.get(position));
        }else if(stickerType==6){
            addSticker(beardList.get(position));
        }else if(stickerType==7){
            addSticker(mouchList.get(position));
        }else if(stickerType==8){
            addSticker(glassList.get(position));
        }
    }

    /**
     * Builds a sticker, adds it to the root layout and makes it current. It saves the sticker's
     * bitmap, opacity and flip into current_bitmap, curr_opacity and curr_flip. disableall runs
     * first, so the new sticker is the only one marked as in touch.
     */
    public void addSticker(Bitmap stickerBm) {
        disableall();
        final ImageSticker newSticker = new ImageSticker(getApplicationContext(), stickerBm);
        mContentRootView.addView(newSticker);
        // Raises the whole root layout within its parent, above sibling views such as the ad frame
        // and the lists.
        mContentRootView.bringToFront();
        newSticker.setId(++count);
        setCurrentEdit(newSticker);
        // Both invalidate and postInvalidate are called with requestLayout, so the new child is
        // measured and drawn on the next pass.
        mContentRootView.invalidate();
        mContentRootView.requestLayout();
        mContentRootView.postInvalidate();
        imageSticker = newSticker;
        newSticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                setDesable();
            }
        });
        current_bitmap = newSticker.getMainBitmap();
        curr_opacity = newSticker.getOpacity();
        curr_flip = newSticker.getFlip();

        // The new sticker starts selected, so its first tap skips the deselect branch of the click
        // listener below.
        newSticker.setisIntouch(true);
        newSticker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap on an unselected sticker clears every other selection and takes a new
                // snapshot of its bitmap, opacity and flip. A tap on a sticker already in touch
                // keeps the snapshot it has.
                if (!newSticker.getIsInTouch()) {
                    disableall();
                    newSticker.setisIntouch(true);
                    current_bitmap = newSticker.getMainBitmap();
                    curr_opacity = newSticker.getOpacity();
                    curr_flip = newSticker.getFlip();
                }
                imageSticker = newSticker;

                if (imageSticker != null) {
                    // Syncs the seekbar to this sticker, for example opacity 0.5 gives progress
                    // 127. If the progress changes, the seekbar listener fires and writes 127/255,
                    // about 0.498, back to the sticker.
                    opacity_seekbar_sixpacks.setProgress((int) (imageSticker.getOpacity() * 255));
                }
                if (bottom_relative2_sixpacks.getVisibility() == View.GONE) {
                    bottom_relative2_sixpacks.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only records the sticker as current; the StickerView overload below also switches edit
     * state.
     */
    private void setCurrentEdit(ImageSticker imageSticker) {
        this.imageSticker = imageSticker;
    }

    /**
     * The last tinted bitmap built by setColors, which is also handed to the current sticker.
     */
    Bitmap result;
    private ArrayList<View> mViews;
    private StickerView mCurrentView;
    /**
     * The sticker that the palette, the seekbar and the edit buttons act on.
     */
    ImageSticker imageSticker;

    /**
     * Walks only the direct children of the root layout and skips every child that is not an
     * ImageSticker, such as a StickerView.
     */
    public void disableall() {
        for (int k = 0; k < mContentRootView.getChildCount(); k++) {
            if (mContentRootView.getChildAt(k) instanceof ImageSticker) {
                ImageSticker f = (ImageSticker) mContentRootView.getChildAt(k);
                f.disableAll();
                f.setisIntouch(false);
            }
        }
    }

    /**
     * Lists the asset folder, builds "folder/name" paths, sorts them and decodes each file in
     * order. If listing fails, an empty list is returned. A file that fails to open is skipped,
     * which shifts every later position down by one.
     */
    public static ArrayList<Bitmap> getAssetList(Context con, String path) {
        ArrayList<String> filepaths = new ArrayList<>();
        ArrayList<Bitmap> imgs = new ArrayList<>();
        System.gc();
        String[] listFile;
        try {
            listFile = con.getAssets().list(path);
            if (listFile.length > 0) {
                for (String name : listFile) {
                    filepaths.add(path+ File.separator +name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Plain string order, so "bg/10.png" comes before "bg/2.png"; file names decide the order
        // of items in the list.
        Collections.sort(filepaths);
        for (int i1 = 0; i1 < filepaths.size(); i1++) {
            try (InputStream in = con.getAssets().open(filepaths.get(i1))) {
                // BitmapFactory.decodeStream returns null for data it cannot decode, and that null
                // is still added, so it keeps its position.
                imgs.add(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgs;
    }


    private void addStickerView(int bitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView1) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView1;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView1) {
                int position = mViews.indexOf(stickerView1);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerView2 = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Snapshot of the current sticker, taken when it is added or first tapped.
     */
    public Bitmap current_bitmap;
    public float curr_opacity;
    public boolean curr_flip;


    /**
     * Color values read from R.array.lip_items1 in Init.
     */
    int[] rainbow;

    @Override
    public void EffectsClick(View view, int position) {
        // The palette position indexes rainbow directly; the adapter is refreshed after the tint
        // is applied.
        setColors(rainbow[position]);
        recycropAdapter.notifyDataSetChanged();
    }

    /**
     * Each tint is computed from the sticker's root bitmap, not from the bitmap now shown.
     * MULTIPLY scales each channel by the color's channel over 255: a channel of 200 under a color
     * channel of 128 becomes about 100, and white leaves pixels unchanged. The color's alpha
     * scales pixel alpha in the same way.
     */
    public void setColors(int color) {
        Bitmap sourceBitmap = imageSticker.getRootBitmap();
        if (sourceBitmap != null) {
            // Canvas needs a mutable bitmap, so the source is copied as mutable ARGB_8888 and the
            // tinted source is drawn over its own copy. For opaque pixels, the tinted value
            // replaces the copied one.
            result = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(result);
            ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            paint.setColorFilter(filter);
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);
            imageSticker.changeBitmap(result);
            // After changeBitmap, the flip is set again only when the sticker was flipped, so a
            // flipped sticker stays flipped with its new bitmap.
            if (imageSticker.getFlip()) {
                imageSticker.setFlip(true);
            }
        }
    }


    /**
     * Saves the composed layout off the UI thread and then opens the share screen.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        String prth = "";
        Bitmap captureView;

        @Override
        protected void onPreExecute() {
            // The view is drawn into its cache here, on the UI thread.
            mContentRootView.setDrawingCacheEnabled(true);
            captureView = mContentRootView.getDrawingCache();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The saved path travels to onPostExecute through the prth field rather than through
            // the task's result string.
            prth = new Constant().saveToInternalStorageFinal(getApplicationContext(), captureView);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The cache is disabled only after the save, because disabling the drawing cache
            // destroys the captured bitmap.
            mContentRootView.setDrawingCacheEnabled(false);
            // Created in onPostExecute on the UI thread, so the runnable also runs there about 100
            // ms later. It dismisses the dialog and passes the saved path to ShareImageScreen
            // under the extra key "prth".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), ShareImageScreen.class);
                    intent.putExtra("prth",prth);
                    startActivity(intent);
                }
            }, 100);
        }

    }
}
