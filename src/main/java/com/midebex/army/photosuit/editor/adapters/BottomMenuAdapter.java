/*
 * Feeds a RecyclerView with menu rows, each showing a MenuModel's icon resource and name from a
 * list the adapter owns. addData replaces the whole list, while add and remove change one row and
 * send the matching item-level notification so only that row animates. A tap on a row's root
 * layout is passed to the BottomMenuClickLister given through setClickListener, together with the
 * row's adapter position.
 */
package com.midebex.army.photosuit.editor.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;
import com.midebex.army.photosuit.editor.model.MenuModel;

import java.util.ArrayList;

public class BottomMenuAdapter extends RecyclerView.Adapter<BottomMenuAdapter.ViewHolder> {

    private ArrayList<MenuModel> mItemList;
    private Context mContext;
    private BottomMenuClickLister clickListener;
    private SharedPreferences mPref;
    private SharedPreferences.Editor mEditor;

    /**
     * position must be from 0 up to the current size; inserting at 2 in a 5-item list moves the
     * old rows 2 to 4 down to 3 to 5.
     */
    public void add(int position, MenuModel item) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removes the first equal item. An item not in the list gives index -1, which ArrayList.remove
     * rejects with an IndexOutOfBoundsException.
     */
    public void remove(MenuModel item) {
        int position = mItemList.indexOf(item);
        mItemList.remove(position);
        notifyItemRemoved(position);
    }

    public BottomMenuAdapter(Context context) {
        mContext = context;
        mItemList = new ArrayList<>();
        // Opens the private "person" preferences and keeps an editor ready.
        mPref = context.getSharedPreferences("person", Context.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Clearing first means each call replaces the rows instead of appending. The elements are
     * copied into the adapter's own list, so later changes to the caller's list show only after
     * another addData.
     */
    public void addData(ArrayList<MenuModel> menuModels) {
        mItemList.clear();
        mItemList.addAll(menuModels);
        notifyDataSetChanged();
    }


    @Override
    public BottomMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_menu_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BottomMenuAdapter.ViewHolder viewHolder, final int position) {
        viewHolder.iv_menuIcon.setImageResource(mItemList.get(position).getMenuIcon());
        viewHolder.tv_menuName.setText(mItemList.get(position).getMenuName());
        // The row's current adapter position is reported. setClickListener must run before a row
        // is tapped, because clickListener starts null.
        viewHolder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be -1 (RecyclerView.NO_POSITION) when the row has been
                // removed but the layout has not caught up yet, and the listener receives that
                // value unchanged.
                clickListener.onBottomMenuClick(v, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void setClickListener(BottomMenuClickLister itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Looks up each row's three views once, when the row is inflated, so binding does not search
     * the layout again.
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
}
