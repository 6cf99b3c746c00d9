/*
 * Reads an absolute path from the "prth" extra and shows the decoded file. A tap on lin_share
 * wraps the file in a content Uri whose authority is the package name plus ".fileprovider", then
 * opens an ACTION_SEND chooser. The read grant lets the receiving app open that Uri without file
 * access of its own.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.midebex.army.photosuit.editor.R;

import java.io.File;

/**
 * Shows the saved picture at "prth" and shares it as a PNG through the app's FileProvider.
 */
public class ShareImageScreen extends AppCompatActivity {

    /**
     * Set once in Init and read by the share handler at tap time.
     */
    String prth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_share);
        Init();
        setTollbarData();
    }

    private void Init() {
        prth = getIntent().getStringExtra("prth");
        ImageView iv_share_img = findViewById(R.id.iv_share_img);
        // decodeFile returns null for a missing or unreadable file, which leaves the ImageView
        // blank.
        iv_share_img.setImageBitmap(BitmapFactory.decodeFile(prth));
        findViewById(R.id.lin_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths the provider is configured to share.
                Uri uri = FileProvider.getUriForFile(ShareImageScreen.this, getPackageName() + ".fileprovider", new File(prth));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    public void setTollbarData() {
        TextView tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText("Share");
        // This screen has no apply action, so the toolbar's tick is hidden.
        findViewById(R.id.tv_applay).setVisibility(View.GONE);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
