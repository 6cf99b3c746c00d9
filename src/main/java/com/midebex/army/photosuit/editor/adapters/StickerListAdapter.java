/*
 * Lists sticker bitmaps in rows inflated from list_suit_recyclerview1 and keeps them in a list the
 * adapter owns. addData replaces the list, while add and remove change single rows with item-level
 * notifications. A tap on a row's root layout passes the row's adapter position to the
 * StickerItemClickLister from setClickListener, and the caller uses that index to pick from its
 * own copy of the list.
 */
package com.midebex.army.photosuit.editor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;

import java.util.ArrayList;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {

    private ArrayList<Bitmap> mItemList;
    private Context mContext;
    private StickerItemClickLister clickListener;
    boolean isbackground = false;

    /**
     * Inserting at index 1 of a 3-item list moves the old rows 1 and 2 to 2 and 3; an index above
     * the size throws.
     */
    public void add(int position, Bitmap item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The item must be in the list: indexOf returns -1 otherwise, and ArrayList.remove(-1) throws.
     */
    public void remove(Bitmap item) {
        int position = mItemList.indexOf(item);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public StickerListAdapter(Context context, boolean isbackground) {
        mContext = context;
        this.isbackground = isbackground;
        mItemList = new ArrayList<>();
    }

    /**
     * Clears first, so each call replaces the rows. The caller's list is copied element by
     * element, so later changes to it need another addData.
     */
    public void addData(ArrayList<Bitmap> stickerList) {
        mItemList.clear();
        mItemList.addAll(stickerList);
        notifyDataSetChanged();
    }


    @Override
    public StickerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_suit_recyclerview1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerListAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.iv_menuIcon.setImageBitmap(mItemList.get(position));
        // The row's current adapter position is reported. setClickListener must be called before a
        // row can be tapped.
        viewHolder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row removed before the layout catches up reports -1 (RecyclerView.NO_POSITION)
                // to the listener.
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

    /**
     * Finds each row's views once, when the row is created. tv_menuName stays null if the row
     * layout has no view with that id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin_root;
        ImageView iv_menuIcon;
        TextView tv_menuName;

        public ViewHolder(View itemView) {
            super(itemView);
            lin_root = itemView.findViewById(R.id.lin_root);
            iv_menuIcon = itemView.findViewById(R.id.iv_menuIcon);
            tv_menuName = itemView.findViewById(R.id.tv_menuName);
            itemView.setTag(itemView);
        }

    }

    public void setSelected(int pos) {
    }
}
