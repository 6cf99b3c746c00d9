/*
 * Lets the user erase parts of a photo and paint them back, then saves the result or returns it to
 * the caller. onCreate looks up the controls and places an EraserView that shows the static bmp
 * through a transform matrix. It then wires the buttons and seek bars to the view's tools. The
 * view paints each stroke into a mask bitmap and appends it to the activity's undoStack; undo,
 * redo and reset rebuild the mask from the source photo and the strokes left on that stack. Tool
 * buttons switch the view between drawing and pan, pinch and rotate gestures. bmp must hold the
 * photo before onCreate runs, since both the view and onSizeChanged read it.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.bgeraser.BGEraserConstants;
import com.midebex.army.photosuit.editor.model.MyBean;
import com.midebex.army.photosuit.editor.utils.Constant;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hosts the eraser canvas and its toolbar. The static fields carry the input photo in and let
 * other code reach the running screen.
 */
public class ErasBackgroundScreen extends AppCompatActivity {

    /**
     * Input photo, set through setFaceBitmap. EraserView takes its size in onSizeChanged and uses
     * it as the source for every rebuild of the mask.
     */
    public static Bitmap bmp;
    /**
     * Set to the running instance in onCreate.
     */
    public static Activity activity;
    EraserView drawImg;
    RelativeLayout ln1, rl_capture;
    private LinearLayout imgErase, imgRedo, imgUndo, imgRepair, imgReset, imgZoom, imgZoomall, imgSave;
    private SeekBar seek1, seek2, seek3;
    private TextView txt_erase, txt_repair, txt_zoom, txt_reset;
    ImageView iv_suit;
    private ImageView image_Erase, image_redo, image_undo, image_repair, image_zoom;
    /**
     * Committed strokes in drawing order. The view appends one on each finger-up, and reErase
     * replays all of them. redoStack holds the strokes taken off by undo, with the most recently
     * undone stroke at the end.
     */
    ArrayList<MyBean> undoStack = new ArrayList<>();
    ArrayList<MyBean> redoStack = new ArrayList<>();
    /**
     * Copied from MainScreen.suitBitmap in init and shown in iv_suit.
     */
    private Bitmap bmpSuit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_eraser);
        activity = this;
        // init must come before click, because click attaches listeners to the views that init
        // looks up and calls into drawImg, which init creates.
        init();
        click();
        setTollbarData();
    }

    public void setTollbarData() {
        ImageView tv_applay = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        ImageView iv_back = findViewById(R.id.iv_back);

        // Back closes the screen without setting a result.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tital.setText("Eraser");
        tv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the mask (the photo with erased pixels transparent) to the screen that
                // started the eraser through BackgroundEraser.
                String path = new Constant().saveToInternalStorage(getApplicationContext(), drawImg.eraseBitmap);
                setResult(RESULT_OK, new Intent().putExtra(BGEraserConstants.IMAGE_PATH, path));
                finish();
            }
        });
    }


    /**
     * Each tool handler first resets every label through setColor, then highlights its own label
     * in color_amber.
     */
    private void click() {
        // Save switches the view out of drawing mode first, so onDraw skips the brush cursor, and
        // then snapshots rl_capture.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawImg.zoom();
                // The drawing cache must be on before SaveImgOperation reads getDrawingCache.
                rl_capture.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
            }
        });
        imgErase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor();
                txt_erase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.eraser();
                // After the mode switch, inverseMatrix is recomputed from matrix. Zoom gestures
                // change matrix without touching the inverse, and the inverse is what maps new
                // strokes into the mask.
                if (drawImg.isToggle() && drawImg.eraseBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo rebuilds the mask; the inverse is then re-synced so the next stroke uses
                // the current view transform.
                drawImg.undo();
                if (drawImg.isToggle() && drawImg.eraseBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawImg.redo();
                if (drawImg.isToggle() && drawImg.eraseBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        imgRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor();
                txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.repair();
                if (drawImg.isToggle() && drawImg.eraseBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        // Reset only asks for confirmation here; the stacks are cleared in the dialog's Yes
        // handler.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor();
                txt_reset.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.reset();

            }
        });
        // Zoom turns drawing off, so touches move, scale and rotate the image. rl_capture is
        // disabled while this mode is on.
        imgZoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_capture.setEnabled(false);
                setColor();
                txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
                drawImg.zoom();
                if (drawImg.isToggle() && drawImg.eraseBitmap != null) {
                    drawImg.matrix.invert(drawImg.inverseMatrix);
                }
            }
        });
        // Zoom-all disables the eraser view, so its onTouchEvent returns false and the view stops
        // handling touches. Any tool button enables the view again through setToggle.
        imgZoomall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_capture.setEnabled(true);
                drawImg.setEnabled(false);
            }
        });


        seek1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress sets the brush diameter in view pixels, and values of 25 or less leave
                // the brush unchanged. For example, 60 gives stroke width 60 and radius 30, which
                // also sizes the cursor circle drawn in onDraw.
                if (i > 25) {
                    drawImg.brushPaint.setStrokeWidth(i);
                    drawImg.brushRadius = i / 2.0f;
                }
                drawImg.invalidate();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The distance between finger and brush is twice the progress, so progress 70
                // gives the default of 140.
                drawImg.cursorOffset = i * 2;
                drawImg.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress becomes the radius of the brush's shadow layer.
                drawImg.setEraseSmooth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Only the bitmap is stored; the four size arguments are not used.
     */
    public static void setFaceBitmap(Bitmap bitmap, int with, int height, int with1, int height2) {
        bmp = bitmap;
    }

    private void init() {
        // MainScreen.suitBitmap is read here, so it must be set before this screen opens.
        bmpSuit = MainScreen.suitBitmap;
        rl_capture = findViewById(R.id.rl_capture);
        imgErase = findViewById(R.id.imgErase);
        imgRedo = findViewById(R.id.redo);
        imgUndo = findViewById(R.id.undo);
        imgRepair = findViewById(R.id.imgRepair);
        imgReset = findViewById(R.id.imgReset);
        imgZoom = findViewById(R.id.imgZoom);
        imgZoomall = findViewById(R.id.imgZoomall);
        imgSave = findViewById(R.id.save);
        iv_suit = findViewById(R.id.iv_suit);
        image_Erase = findViewById(R.id.image_erase);
        image_redo = findViewById(R.id.image_redo);
        image_undo = findViewById(R.id.image_undo);
        image_repair = findViewById(R.id.image_repair);
        image_zoom = findViewById(R.id.image_zoom);
        txt_erase = findViewById(R.id.txt_erase);
        txt_repair = findViewById(R.id.txt_repair);
        txt_zoom = findViewById(R.id.txt_zoom);
        txt_reset = findViewById(R.id.txt_reset);
        seek1 = findViewById(R.id.seek1);
        seek2 = findViewById(R.id.seek2);
        seek3 = findViewById(R.id.seek3);
        // These setProgress calls run before click attaches the listeners, so they only position
        // the thumbs. Progress 70 and 10 match the view's default offset of 140 and the
        // setEraseSmooth(10) call below.
        seek3.setProgress(10);
        seek1.setProgress(25);
        seek2.setProgress(70);
        ln1 = findViewById(R.id.ln1);
        // The view is built from the static bmp, so bmp must already hold the photo at this point.
        drawImg = new EraserView(ErasBackgroundScreen.this, this.getApplicationContext(), bmp);
        ln1.addView(drawImg);
        setColor();
        txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber));
        // The screen starts in zoom mode, so the first touches move the image rather than erase
        // it; the label highlighted above marks this mode.
        drawImg.zoom();
        // setBitmap runs again from onSizeChanged once the view has a size, and it clears both
        // stacks each time it runs.
        drawImg.setBitmap(bmp);
        drawImg.setEraseSmooth(10);
        iv_suit.setImageBitmap(bmpSuit);
    }


    /**
     * Returns all four tool labels to the unselected colour, color_amber2.
     */
    public void setColor() {
        Log.d("TAG", "setColor: " + image_Erase);
        txt_erase.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        txt_reset.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        txt_zoom.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
        txt_repair.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_amber2));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eraser_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The menu items mirror the toolbar: reset asks for confirmation, and apply saves the same
        // way the save button does.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.reset) {
            drawImg.reset();
        } else if (itemId == R.id.apply) {
            drawImg.zoom();
            rl_capture.setDrawingCacheEnabled(true);
            new SaveImgOperation().execute();
        }
        return true;
    }

    /**
     * Writes a snapshot of rl_capture to internal storage off the UI thread, then opens the
     * sticker editor.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        Bitmap drawingCache;

        /**
         * Runs on the UI thread and reads the drawing cache, which the caller enabled just before
         * execute.
         */
        protected void onPreExecute() {
            drawingCache = rl_capture.getDrawingCache();
        }

        /**
         * The stored path is not kept; the returned string only signals that the save has
         * completed.
         */
        protected String doInBackground(String... strArr) {
            Constant constant = new Constant();
            constant.saveToInternalStorage(getApplicationContext(), drawingCache);
            return "Executed";
        }

        protected void onPostExecute(String str) {
            // The sticker screen opens 100 ms after the save finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(getApplicationContext(), EditStickrsScreen.class));
                }
            }, 100);
        }
    }

    /**
     * Shows the mask through matrix and edits eraseBitmap, which has the photo's own pixel size.
     * In drawing mode (toggle true), each touch builds a path above the finger, and that path is
     * painted into the mask through inverseMatrix. Otherwise touches pan, pinch-scale and rotate
     * matrix.
     */
    public class EraserView extends View {
        final ErasBackgroundScreen eraserActivity;
        public Context context;
        /**
         * matrix maps mask pixels to view coordinates. savedMatrix holds the value matrix had at
         * the start of a gesture, and each move is applied on top of it.
         */
        public Matrix savedMatrix, matrix;
        public Bitmap eraseBitmap;
        /**
         * touchX and touchY are the latest finger position; cursorX and cursorY are the brush
         * point drawn in onDraw.
         */
        float cursorX, cursorY, touchX, touchY, previewScale;
        float lastDegree, lastAngle, lastSpacing, startAngle, startSpacing, brushRadius;
        private float x, y;
        float[] pointerCoords = null;
        private int width, height;
        /**
         * touchMode is 1 for a one-finger drag and 2 for a pinch, which starts once the fingers
         * are more than 10 px apart.
         */
        int cursorOffset, touchMode;
        /**
         * True while erasing or repairing, false while zoom gestures move the image.
         */
        boolean toggle;
        Canvas maskCanvas;
        Paint brushPaint, cursorPaint;
        /**
         * Inverse of matrix, mapping view coordinates back to mask pixels. It is refreshed only
         * where matrix.invert is called.
         */
        Matrix inverseMatrix;
        Path mPath;
        PointF dragStart, pinchMidpoint;
        /**
         * sourceBitmap keeps the unedited photo for rebuilds and for the repair shader.
         * thumbBitmap is the brush preview drawn at the cursor.
         */
        private Bitmap bitmap, sourceBitmap, thumbBitmap;
        private Matrix thumbMatrix;
        private Shader shader;

        public EraserView(ErasBackgroundScreen eraserActivity, Context context, Bitmap bitmap) {
            super(context);
            this.eraserActivity = eraserActivity;
            this.toggle = true;
            this.context = context;
            this.matrix = new Matrix();
            this.savedMatrix = new Matrix();
            this.touchMode = 0;
            this.dragStart = new PointF();
            this.pinchMidpoint = new PointF();
            this.startSpacing = 1.0f;
            this.startAngle = 0.0f;
            this.lastAngle = 0.0f;
            // Defaults: the brush is drawn 140 px above the finger with radius 25, which gives
            // stroke width 50.
            this.cursorOffset = 140;
            this.brushRadius = 25.0f;
            this.bitmap = bitmap;
            this.previewScale = 0.0f;
            this.touchX = 50.0f;
            this.touchY = 100.0f;
            this.brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.brushPaint.setStyle(Paint.Style.STROKE);
            this.brushPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.color_eraser1));
            this.brushPaint.setDither(true);
            this.brushPaint.setStrokeJoin(Paint.Join.ROUND);
            this.brushPaint.setStrokeWidth(this.brushRadius * 2.0f);
            // CLEAR makes stroked pixels fully transparent, so the eraser tool is active from the
            // start.
            this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.cursorPaint.setStyle(Paint.Style.FILL);
            this.cursorPaint.setStrokeWidth(5.0f);
            this.cursorPaint.setColor(ContextCompat.getColor(getApplicationContext(), R.color.color_eraser1));
            this.mPath = new Path();
            this.thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.eraser_thumb);
            this.thumbMatrix = new Matrix();
        }

        public boolean isToggle() {
            return this.toggle;
        }

        /**
         * Drawing is turned off, so onTouchEvent moves the image instead of stroking it.
         */
        public void zoom() {
            setToggle(false);
        }

        /**
         * Repair paints the source photo back. The shader samples sourceBitmap under the current
         * matrix, and an opaque colour keeps the shader at full alpha. Removing the xfermode makes
         * the paint draw normally instead of clearing.
         */
        public void repair() {
            setToggle(true);
            this.shader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.shader.setLocalMatrix(new Matrix(this.matrix));
            this.brushPaint.setShader(this.shader);
            this.brushPaint.setColor(Color.WHITE);
            this.brushPaint.setXfermode(null);
        }

        /**
         * Moves the latest stroke to redoStack and rebuilds the mask from the source and the
         * strokes that remain. It does nothing when undoStack is empty.
         */
        public void undo() {
            ArrayList<MyBean> undoStack = this.eraserActivity.undoStack;
            if (!undoStack.isEmpty()) {
                this.eraserActivity.redoStack.add(undoStack.remove(undoStack.size() - 1));
                reErase();
                invalidate();
            }
        }

        /**
         * Reverses undo: the last undone stroke goes back on undoStack, and the mask is rebuilt
         * with it.
         */
        public void redo() {
            ArrayList<MyBean> redoStack = this.eraserActivity.redoStack;
            if (!redoStack.isEmpty()) {
                this.eraserActivity.undoStack.add(redoStack.remove(redoStack.size() - 1));
                reErase();
                invalidate();
            }
        }

        public void setToggle(boolean z) {
            this.toggle = z;
            // Picking a tool hands touches back to this view after zoom-all turned it off.
            setEnabled(true);
            invalidate();
        }

        /**
         * Returns the brush to clearing pixels and removes the shader that repair set.
         */
        public void eraser() {
            setToggle(true);
            this.brushPaint.setColor(Color.TRANSPARENT);
            this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            this.brushPaint.setShader(null);
        }

        /**
         * Only Yes clears both stacks, so reErase restores the untouched photo. No leaves
         * everything as it is.
         */
        public void reset() {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(eraserActivity);
            builder1.setTitle("Reset");
            builder1.setMessage("Do you want to Reset?");
            builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    eraserActivity.redoStack.clear();
                    eraserActivity.undoStack.clear();
                    reErase();
                    invalidate();
                    dialogInterface.dismiss();
                }
            });
            builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder1.create().show();
        }


        // Redraws the source bitmap and replays every stored stroke onto the mask
        public void reErase() {
            // The identity matrix draws the source at its own pixels, matching the mask size.
            this.maskCanvas.setMatrix(new Matrix());
            // The mask is cleared first so that erased areas of the old mask do not survive under
            // the source drawn next.
            this.maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            this.maskCanvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, null);
            Iterator<MyBean> it = eraserActivity.undoStack.iterator();
            while (it.hasNext()) {
                MyBean next = it.next();
                // Each stroke is replayed with the matrix it was drawn under, so its view-space
                // path lands on the same mask pixels as before.
                this.maskCanvas.setMatrix(next.getMatrix());
                this.maskCanvas.drawPath(next.getPath(), next.getPaint());
            }
        }

        public void setEraseSmooth(int i) {
            // The shadow radius is the progress value, and 10 is the starting level.
            this.brushPaint.setShadowLayer(i, 0.0f, 0.0f, Color.BLACK);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int i, int i2, int i3, int i4) {
            super.onSizeChanged(i, i2, i3, i4);
            // width and height come from the static bmp, not the view size, so the mask always has
            // the bitmap's own pixel size. bmp must be set before this view is laid out.
            width = bmp.getWidth();
            height = bmp.getHeight();
            setBitmap(this.bitmap);
        }

        private void setBitmap(Bitmap bitmap) {
            try {
                this.sourceBitmap = bitmap;
                eraseBitmap = bitmap;
                Log.e("TAG", "setBitmap: " + width + " >> " + height + ">.. " + bitmap.getWidth() + " >>.. " + bitmap.getHeight());
                // The mask is a fresh ARGB_8888 bitmap of width by height, so it can hold
                // transparent pixels. It starts as a copy of the photo, which is drawn into it
                // below.
                eraseBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                // The scale is the larger of the two axis ratios. For example, with 800x600 and a
                // 400x400 bitmap, scale = 2.0 and scaleY = 1.5, so both axes use 2.0.
                float scale = (float) this.width / bitmap.getWidth();
                float scaleY = (float) this.height / bitmap.getHeight();
                if (scale <= scaleY) {
                    scale = scaleY;
                }
                this.matrix.setScale(scale, scale);
                this.maskCanvas = new Canvas(this.eraseBitmap);
                this.inverseMatrix = new Matrix();
                // The inverse is taken right after matrix is set, so strokes map to mask pixels at
                // this scale.
                this.matrix.invert(this.inverseMatrix);
                this.maskCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                this.shader.setLocalMatrix(new Matrix(this.matrix));
            } catch (Exception e) {
            }
            // A new bitmap makes all stored strokes meaningless, so both stacks are emptied even
            // if the setup above threw.
            this.eraserActivity.undoStack.clear();
            this.eraserActivity.redoStack.clear();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.eraseBitmap != null) {
                // The user sees the mask, not the source, scaled and placed by matrix.
                canvas.drawBitmap(this.eraseBitmap, this.matrix, null);
                if (this.toggle) {
                    // The cursor sits cursorOffset above the finger, which is the same point where
                    // onTouchEvent adds path points.
                    this.cursorX = this.touchX;
                    this.cursorY = this.touchY - this.cursorOffset;
                    // The thumb is scaled to the brush diameter. For example, radius 25 and a 100
                    // px wide thumb give 0.5. The thumb's top-left corner is then moved to the
                    // top-left of the cursor circle.
                    this.previewScale = (this.brushRadius * 2.0f) / this.thumbBitmap.getWidth();
                    this.thumbMatrix.setScale(this.previewScale, this.previewScale);
                    this.thumbMatrix.postTranslate(this.cursorX - this.brushRadius, this.cursorY - this.brushRadius);
                    canvas.drawCircle(this.cursorX, this.cursorY, this.brushRadius, this.cursorPaint);
                    canvas.drawBitmap(this.thumbBitmap, this.thumbMatrix, null);
                    // A small circle of radius 20 marks the finger itself.
                    canvas.drawCircle(this.touchX, this.touchY, 20.0f, this.cursorPaint);
                    // The stroke in progress is painted into the mask on each redraw, through
                    // inverseMatrix, so view coordinates land on mask pixels. commitStroke later
                    // stores the same path for replay.
                    this.maskCanvas.setMatrix(this.inverseMatrix);
                    this.maskCanvas.drawPath(this.mPath, this.brushPaint);
                }
                return;
            }
            // With no mask, the view shows a text notice instead.
            this.brushPaint.setTextSize(50.0f);
            canvas.drawText("No image", this.width / 4, this.height / 2, this.brushPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            if (!isEnabled()) {
                return false;
            }
            this.touchX = motionEvent.getX();
            this.touchY = motionEvent.getY();
            // The brush works cursorOffset pixels above the finger
            float brushY = this.touchY - this.cursorOffset;
            // The masked action has the pointer index stripped.
            int action = motionEvent.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // When toggle is off, touches pan, zoom and rotate the view instead of drawing.
                // The matrix at touch-down is saved in savedMatrix as the base for the gesture.
                if (!this.toggle) {
                    this.savedMatrix.set(this.matrix);
                    this.dragStart.set(motionEvent.getX(), motionEvent.getY());
                    this.touchMode = 1;
                } else {
                    // Starting a new stroke discards the redo history, because the redone strokes
                    // would no longer follow the current one.
                    if (!this.eraserActivity.redoStack.isEmpty()) {
                        this.eraserActivity.redoStack.clear();
                    }
                    // down receives the raised brush point, not the finger position.
                    down(this.touchX, brushY);
                }
            } else if (action != MotionEvent.ACTION_UP) {
                // Of the other actions, only a second finger going down in gesture mode is
                // handled. The rest only trigger the redraw below.
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_POINTER_DOWN && !this.toggle) {
                        // A pinch starts only when the fingers are more than 10 px apart, which
                        // keeps the scale ratio from dividing by a tiny start spacing.
                        this.startSpacing = pointerSpacing(motionEvent);
                        if (this.startSpacing > 10.0f) {
                            this.savedMatrix.set(this.matrix);
                            midpoint(this.pinchMidpoint, motionEvent);
                            this.touchMode = 2;
                        }
                        // A non-null array marks that two fingers have been down, which sends
                        // later pinch moves into the rotate branch.
                        this.pointerCoords = new float[]{motionEvent.getX(0), motionEvent.getX(1), motionEvent.getY(0), motionEvent.getY(1)};
                        this.startAngle = rotationAngle(motionEvent);
                    }
                } else if (!this.toggle) {
                    if (this.touchMode == 2) {
                        float spacing = pointerSpacing(motionEvent);
                        Log.d("TAG", "onTouchEvent: " + spacing);
                        if (spacing > 10.0f) {
                            this.matrix.set(this.savedMatrix);
                            // Scale is relative to the start of the gesture. Fingers going from
                            // 100 px to 150 px apart give 1.5, applied to savedMatrix about the
                            // pinch midpoint.
                            float scale = spacing / this.startSpacing;
                            this.matrix.postScale(scale, scale, this.pinchMidpoint.x, this.pinchMidpoint.y);
                        }
                        if (this.pointerCoords != null) {
                            float rotationAngle = rotationAngle(motionEvent);
                            this.lastAngle = rotationAngle;
                            // Rotation is the change in angle since the second finger went down,
                            // applied about the view centre. For example, going from 10° to 40°
                            // turns the image by 30°.
                            this.matrix.postRotate(rotationAngle - this.startAngle, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                        } else {
                            this.matrix.set(this.savedMatrix);
                            this.matrix.postTranslate(motionEvent.getX() - this.dragStart.x, motionEvent.getY() - this.dragStart.y);
                        }
                    } else {
                        // One-finger drag moves savedMatrix by the finger's offset from the
                        // touch-down point, so successive moves do not accumulate.
                        this.matrix.set(this.savedMatrix);
                        this.matrix.postTranslate(motionEvent.getX() - this.dragStart.x, motionEvent.getY() - this.dragStart.y);
                    }
                } else {
                    move(this.touchX, brushY);
                }
            } else if (this.toggle) {
                // Finger-up in drawing mode stores the stroke for undo. In gesture mode the
                // transform is simply left as it is.
                commitStroke();
            }
            invalidate();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        private void down(float x, float y) {
            // Each stroke starts a new path at the brush point.
            this.mPath.reset();
            this.mPath.moveTo(x, y);
            this.x = x;
            this.y = y;
        }

        private void move(float x, float y) {
            float dx = Math.abs(x - this.x);
            float dy = Math.abs(y - this.y);
            // Moves under 4 px on both axes are skipped. From (10,10) to (20,14), dx is 10, so a
            // curve is added with control point (10,10) that ends at the midpoint (15,12), which
            // smooths the line.
            if (dx >= 4.0f || dy >= 4.0f) {
                this.mPath.quadTo(this.x, this.y, (this.x + x) / 2.0f, (this.y + y) / 2.0f);
                this.x = x;
                this.y = y;
            }
        }

        private void commitStroke() {
            // Ends the path at the last brush point, then stores the path with the inverse matrix
            // and paint it was drawn with, which reErase needs to replay it.
            this.mPath.lineTo(this.x, this.y);
            this.eraserActivity.undoStack.add(new MyBean(this.mPath, this.inverseMatrix, this.brushPaint));
            this.mPath.reset();
        }

        /**
         * Angle of the line from the second pointer to the first, in degrees from -180 to 180. For
         * example, (200,100) and (100,100) give 0°, and (100,200) and (100,100) give 90°. If
         * reading the pointers throws, the last angle is returned.
         */
        private float rotationAngle(MotionEvent motionEvent) {
            float degrees;
            try {
                degrees = (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
                Log.d("TAG", "rotationAngle: " + degrees);
                this.lastDegree = degrees;
            } catch (Exception e) {
                return this.lastDegree;
            }
            return degrees;
        }

        /**
         * Distance between the first two pointers; for example, (0,0) and (30,40) give 50. On an
         * exception, the last measured distance is returned.
         */
        private float pointerSpacing(MotionEvent motionEvent) {
            float spacing;
            try {
                float dx = motionEvent.getX(0) - motionEvent.getX(1);
                float dy = motionEvent.getY(0) - motionEvent.getY(1);
                spacing = (float) Math.sqrt((dx * dx) + (dy * dy));
                Log.d("TAG", "pointerSpacing: " + spacing);
                this.lastSpacing = spacing;
            } catch (Exception e) {
                return this.lastSpacing;
            }
            return spacing;

        }

        /**
         * Midpoint of the first two pointers, which is used as the pivot for pinch scaling.
         */
        private void midpoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }
    }
}
