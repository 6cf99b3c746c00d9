/*
 * Fills the activity's rec_apps RecyclerView with the promoted-app list parsed from remote config,
 * laid out in a four-column grid. If that list is missing or empty, it shows a toast instead.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import android.app.Activity;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;

public class CustomADs {

    private static CustomADs mManager;

    public static CustomADs getInstance() {
        if (mManager == null) {
            mManager = new CustomADs();
        }
        return mManager;
    }

    public void setCustomADs(Activity activity) {
        // The customAdModel null check only works if addata and its list are present whenever the
        // model is, since getAddata() is dereferenced directly.
        if (DataHelper.customAdModel != null && DataHelper.customAdModel.getAddata().getNewApp().size() > 0) {
            // The calling activity's layout must contain R.id.rec_apps.
            RecyclerView recyclerView =  activity.findViewById(R.id.rec_apps);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(layoutManager);
            NewAppListAdapter topNewListAdapter = new NewAppListAdapter(activity,DataHelper.customAdModel.getAddata().getNewApp());
            recyclerView.setAdapter(topNewListAdapter);
        } else {
            Toast.makeText(activity, "Please connect internet and restart app", Toast.LENGTH_SHORT).show();
        }
    }
}
