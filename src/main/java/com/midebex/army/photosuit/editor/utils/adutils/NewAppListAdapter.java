/*
 * Renders the promoted-app list as a grid. Position 0 uses a featured layout and every other
 * position uses a row layout, both bound to the same data list by position. Each item shows its
 * title and an image: a local jpg named after app_pk under a hidden folder named after the app
 * package, or else the entry's url. Tapping an item opens the Play Store details page for app_pk.
 */
package com.midebex.army.photosuit.editor.utils.adutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.midebex.army.photosuit.editor.R;

import java.io.File;
import java.util.ArrayList;

public class NewAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in both create and bind.
     */
    private static final int TYPE_FEATURED = 1;
    private static final int TYPE_OTHER = 2;

    Activity ctx;
    LayoutInflater inflater;
    ArrayList<CustomAdModel.NewApp> data;

    public NewAppListAdapter(Activity actvity, ArrayList<CustomAdModel.NewApp> data) {
        this.inflater = (LayoutInflater) actvity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// Setting inflater
        this.data = data;
        this.ctx = actvity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_OTHER:
                // a otherview
                View otherView = inflater.inflate(R.layout.row_ad_new, parent, false);
                vh = new ViewHolder(otherView);
                break;
            case TYPE_FEATURED:
                View featuredView = inflater.inflate(R.layout.row_ad_section, parent, false);
                vh = new ViewHolderSection(featuredView);
                break;
            // getItemViewType returns only the two handled types, so this branch is not reached.
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The featured cell is data[0] itself, not an extra header, so positions map one-to-one
        // onto the list.
        CustomAdModel.NewApp bannerData = data.get(position);

        switch (viewHolder.getItemViewType()) {

            case TYPE_FEATURED:

                ViewHolderSection holder = (ViewHolderSection) viewHolder;

                // For example, package "com.example.app" and app_pk "a.b" give "<external
                // storage>/.com.example.app/a.b.jpg".
                File file = new File(Environment.getExternalStorageDirectory() + "/." + ctx.getPackageName() + "/" + bannerData.getApp_pk() + ".jpg");
                if (file.exists()) {
                    // The placeholder is set only on the local-file path, not on the URL path.
                    Glide.with(ctx).load(file).centerCrop().placeholder(R.drawable.ic_logo1).into(holder.ivBanner);

                } else {
                    Glide.with(ctx).load(bannerData.getUrl()).centerCrop().into(holder.ivBanner);
                }

                // A TextView must be selected for marquee scrolling to run, if its layout enables
                // marquee.
                holder.tvInstal.setSelected(true);
                holder.tvInstal.setText(bannerData.getTitle());
                holder.lin_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The label and the whole root both open the same store page, so either
                        // tap target works.
                        String url = "https://play.google.com/store/apps/details?id=" + bannerData.getApp_pk();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        ctx.startActivity(i);

                    }
                });
                holder.tvInstal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = "https://play.google.com/store/apps/details?id=" + bannerData.getApp_pk();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        ctx.startActivity(i);

                    }
                });

                break;
            case TYPE_OTHER:
                ViewHolder secholder = (ViewHolder) viewHolder;
                // Binding errors are printed, leaving that row partly filled rather than crashing
                // the list.
                try {

                    secholder.txtappname.setText(bannerData.getTitle());
                    // The subtitle shows the package id rather than a description.
                    secholder.txtdesc.setText(bannerData.getApp_pk());
                    File file2 = new File(Environment.getExternalStorageDirectory() + "/." + ctx.getPackageName() + "/" + bannerData.getApp_pk() + ".jpg");
                    if (file2.exists()) {
                        Glide.with(ctx).load(file2).centerCrop().into(secholder.imgicon);

                    } else {
                        Glide.with(ctx).load(bannerData.getUrl()).centerCrop().into(secholder.imgicon);
                    }

                    secholder.lout_app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = "https://play.google.com/store/apps/details?id=" + bannerData.getApp_pk();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            ctx.startActivity(i);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private int getItem(int position) {
        return position - 1;
    }

    /**
     * Position 0 is featured even when the list has a single entry.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_FEATURED;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Holder for the featured layout, whose ids come from row_ad_section.
     */
    public class ViewHolderSection extends RecyclerView.ViewHolder {
        TextView tvInstal;
        SquareImageView ivBanner;
        LinearLayout lin_root;


        public ViewHolderSection(View v) {
            super(v);
            tvInstal = v.findViewById(R.id.tvInstal);
            ivBanner = v.findViewById(R.id.ivBanner);
            lin_root = v.findViewById(R.id.lin_root);
        }
    }

    /**
     * Holder for the regular row layout, whose ids come from row_ad_new.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtappname, txtdesc, tvInstal;
        LinearLayout lout_app;
        ImageView imgicon;

        public ViewHolder(View v) {
            super(v);
            txtappname = v.findViewById(R.id.txtappname);
            txtdesc = v.findViewById(R.id.txtdesc);
            imgicon = v.findViewById(R.id.imgicon);
            tvInstal = v.findViewById(R.id.tvInstal);
            lout_app = v.findViewById(R.id.lout_app);
        }
    }
}
