/*
 * Decodes the file named by the "uriPhoto" extra, scaled to fit the screen, into an ImageView that
 * a Touch listener drags and pinches inside the rel_crop frame. On apply, rel_crop is rendered
 * through its drawing cache, copied, handed to SelectBackgroundScreen through a static setter, and
 * this screen then finishes.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.utils.Constant;
import com.midebex.army.photosuit.editor.utils.Touch;

import java.io.File;
import java.io.IOException;

/**
 * Shows the picked photo ("uriPhoto", a file path) inside the crop frame, where it is moved and
 * pinched. The tick hands the frame's content to SelectBackgroundScreen.
 */
public class CropScreen extends AppCompatActivity {

    RelativeLayout rel_crop;
    ImageView iv_crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_crop);
        Init();
        setTollbarData();
    }

    private void Init() {
        rel_crop = findViewById(R.id.rel_crop);
        iv_crop = findViewById(R.id.iv_crop);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        try {
            // getBitmapFromUri throws IOException when the file is not a decodable image; the
            // catch only logs it, so the ImageView stays empty while touch handling is still
            // attached.
            Uri uri = Uri.fromFile(new File(getIntent().getStringExtra("uriPhoto")));
            // Fits the image within the screen, e.g. a 4000x3000 photo on a 1080x1920 screen
            // decodes with sample 2 to 2000x1500, then scale 0.54 gives 1080x810.
            iv_crop.setImageBitmap(Constant.getBitmapFromUri(this, uri, displayMetrics.widthPixels, displayMetrics.heightPixels));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The drag and pinch change only the ImageView's translation and scale, so rel_crop's
        // bounds decide what the capture keeps.
        iv_crop.setOnTouchListener(new Touch(getApplicationContext()));
    }

    public void setTollbarData() {
        TextView tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText("Crop");
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView tv_applay = findViewById(R.id.tv_applay);
        tv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the cache enabled, getDrawingCache renders the frame at its own size, so
                // anything dragged outside rel_crop is cut off.
                rel_crop.setDrawingCacheEnabled(true);
                // A copy, because disabling the drawing cache destroys the captured bitmap.
                Bitmap crop = Bitmap.createBitmap(rel_crop.getDrawingCache());
                rel_crop.setDrawingCacheEnabled(false);
                // The bitmap goes through a static field, not the Intent, so it must be set before
                // startActivity.
                SelectBackgroundScreen.setBitmap1(crop);
                startActivity(new Intent(CropScreen.this, SelectBackgroundScreen.class));
                finish();
            }
        });
    }
}
