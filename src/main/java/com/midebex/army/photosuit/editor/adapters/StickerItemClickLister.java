package com.midebex.army.photosuit.editor.adapters;

import android.view.View;

/**
 * position is the index into the list last passed to the adapter's addData.
 */
public interface StickerItemClickLister {
    // allows clicks events to be caught
    public void onStickerListClick(View v, int position);

}
