package com.midebex.army.photosuit.editor.adapters;

import android.view.View;

/**
 * position is the index into the list last given to the adapter.
 */
public interface BottomMenuClickLister {
    // allows clicks events to be caught
    public void onBottomMenuClick(View v, int position);
}
