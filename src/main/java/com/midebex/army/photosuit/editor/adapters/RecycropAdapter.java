/*
 * Shows one tinted icon per color in the rainbow array and marks a single selected row. A tap sets
 * selected_pos, rebinds every row so only the selected one shows its colorsel marker, then reports
 * the index to the static PositionClicked listener.
 */
package com.midebex.army.photosuit.editor.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midebex.army.photosuit.editor.R;

public class RecycropAdapter extends RecyclerView.Adapter<RecycropAdapter.MyViewHolder> {


	/**
	 * Static, so the most recent setPositionClicked call applies to every instance. It must be
	 * set before any tap.
	 */
	public static PositionClicked positionClicked;
	private int type;
	int[] rainbow;
	Context context;
	/**
	 * Starts at 0, so the first color shows as selected before any tap.
	 */
	public int selected_pos = 0;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView imsingleffect,colorsel;
		public TextView textView;


		public MyViewHolder(View view) {
			super(view);
			imsingleffect = view.findViewById(R.id.imsingleffect);
			colorsel=view.findViewById(R.id.colorselect);


		}
	}

	public RecycropAdapter(Context context, int[] rainbow) {
		this.type = type;
		this.context = context;
		this.rainbow = rainbow;

	}



	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



		MyViewHolder holder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layouteffects, parent, false));

		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

		// Each int is a packed ARGB color, applied as a filter over the icon.
		holder.imsingleffect.setColorFilter(this.rainbow[position]);


		holder.imsingleffect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The selection change and the full rebind happen before the callback, so the
				// marker has already moved when the listener runs.
				selected_pos = position;
				RecycropAdapter.this.notifyDataSetChanged();
				positionClicked.EffectsClick(view,position);
			}
		});


		// Rebinding a recycled row resets the marker both ways, so only one row shows it at a
		// time.
		if (selected_pos == position) {

			holder.colorsel.setVisibility(View.VISIBLE);
		} else {
			holder.colorsel.setVisibility(View.GONE);

		}



	}

	@Override
	public int getItemCount() {
		// One row per array entry; an empty array shows no rows.
		return rainbow.length;
	}


	public interface PositionClicked {
		void EffectsClick(View v, int i);
	}

	public void setPositionClicked(PositionClicked positionClicked) {
		RecycropAdapter.positionClicked = positionClicked;
	}

	}
