/*
 * Backs a grid of background bitmaps, one image per row, held in a list the adapter owns. addData
 * swaps the whole list, add and remove edit one row with item-level notifications, and a tap on a
 * row's root layout goes to the StickerItemClickLister set through setClickListener, together with
 * the row's adapter position.
 */
package com.midebex.army.photosuit.editor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;

import java.util.ArrayList;

public class SelectBackgroundListAdapter extends RecyclerView.Adapter<SelectBackgroundListAdapter.ViewHolder> {

    private ArrayList<Bitmap> mItemList;
    private Context mContext;
    private StickerItemClickLister clickListener;

    /**
     * position must lie between 0 and the list size inclusive; every later row moves down by one.
     */
    public void add(int position, Bitmap item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * indexOf compares with equals, which for Bitmap is identity, so only the same object is
     * found. An absent item gives -1, and ArrayList.remove then throws.
     */
    public void remove(Bitmap item) {
        int position = mItemList.indexOf(item);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public SelectBackgroundListAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
    }

    /**
     * Clears before copying, so repeated calls replace the rows instead of appending to them.
     */
    public void addData(ArrayList<Bitmap> stickerList) {
        mItemList.clear();
        mItemList.addAll(stickerList);
        notifyDataSetChanged();
    }


    @Override
    public SelectBackgroundListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_background_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectBackgroundListAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.iv_background.setImageBitmap(mItemList.get(position));
        // The row's current adapter position is reported. setClickListener must be called before
        // the first tap.
        viewHolder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) if the row was removed
                // and the layout has not caught up yet, and the listener receives that value as it
                // is.
                clickListener.onStickerListClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void setClickListener(StickerItemClickLister itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_root;
        ImageView iv_background;

        public ViewHolder(View itemView) {
            super(itemView);
            lin_root = itemView.findViewById(R.id.lin_root);
            iv_background = itemView.findViewById(R.id.iv_background);
            itemView.setTag(itemView);
        }

    }
}
