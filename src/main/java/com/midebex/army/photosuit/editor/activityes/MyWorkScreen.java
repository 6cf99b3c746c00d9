/*
 * Lists the My Work folder, sorts the files by last-modified time with the newest first, decodes
 * each at up to 400x400 and gives the thumbnails to a two-column grid. workList and the thumbnail
 * list share positions, so the adapter's click position indexes workList directly. Files that fail
 * to decode are dropped from both lists, and the empty message is shown when none remain.
 */
package com.midebex.army.photosuit.editor.activityes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.adapters.SelectBackgroundListAdapter;
import com.midebex.army.photosuit.editor.adapters.StickerItemClickLister;
import com.midebex.army.photosuit.editor.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Lists the saved pictures of the My Work folder, newest first; a tap opens ShareImageScreen.
 */
public class MyWorkScreen extends AppCompatActivity implements StickerItemClickLister {

    /**
     * Files in the same order as the grid rows; onStickerListClick relies on that alignment.
     */
    ArrayList<File> workList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_mywork);
        Init();
        setTollbarData();
    }

    private void Init() {
        // listFiles returns null when the directory cannot be read, which leaves the list empty
        // instead of failing.
        File[] files = Constant.getMyWorkDir(this).listFiles();
        if (files != null) {
            workList.addAll(Arrays.asList(files));
        }
        // The arguments are swapped to sort in descending order: for times 100 and 200, compare
        // returns a positive value, so the newer file comes first.
        Collections.sort(workList, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        ArrayList<Bitmap> thumbs = new ArrayList<>();
        // An explicit Iterator lets failing files be removed during the loop without a
        // ConcurrentModificationException.
        for (Iterator<File> it = workList.iterator(); it.hasNext(); ) {
            File file = it.next();
            try {
                // A 3000x2000 picture decodes with sample 4 to 750x500, then scales by 0.533 to
                // 400x267.
                thumbs.add(Constant.getBitmapFromUri(this, Uri.fromFile(file), 400, 400));
            } catch (IOException e) {
                // An unreadable file gets no row, so rows and workList stay aligned.
                it.remove();
            }
        }
        RecyclerView recycler_mywork = findViewById(R.id.recycler_mywork);
        recycler_mywork.setLayoutManager(new GridLayoutManager(this, 2));
        SelectBackgroundListAdapter adapter = new SelectBackgroundListAdapter(getApplicationContext());
        adapter.setClickListener(this);
        recycler_mywork.setAdapter(adapter);
        adapter.addData(thumbs);
        // Checked after the removals, so a folder that holds only undecodable files also shows the
        // empty message.
        findViewById(R.id.tv_empty).setVisibility(workList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setTollbarData() {
        TextView tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText("My Work");
        findViewById(R.id.tv_applay).setVisibility(View.GONE);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onStickerListClick(View v, int position) {
        // position comes from the adapter and is valid in workList only while the two lists stay
        // in step.
        startActivity(new Intent(this, ShareImageScreen.class).putExtra("prth", workList.get(position).getAbsolutePath()));
    }
}
