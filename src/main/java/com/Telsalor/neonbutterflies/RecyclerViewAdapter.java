/*
 * Grid adapter over image URLs: each cell is an ImageView from item_wallpaper, filled by Glide. A
 * tap first asks the hosting SecongPage to show its interstitial, then starts
 * WallpaerPagerActivity with the tapped position as "pos" and the whole URL list as "list".
 */
package com.Telsalor.neonbutterflies;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells of the wallpaper URLs. A tap counts towards the interstitial on the SecongPage it
 * was given and opens the pager at that position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<String> imgArrylist;

    public RecyclerViewAdapter(Context context, ArrayList<String> imgArrylist) {
        this.context = context;
        this.imgArrylist = imgArrylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(context).load(imgArrylist.get(position)).into(holder.imageWallpaper);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SecongPage) context).showInterstitial();
                Intent intent = new Intent(context, WallpaerPagerActivity.class);
                // The holder's adapter position is read at tap time rather than the bound
                // position, which can go stale once items shift.
                intent.putExtra("pos", holder.getAdapterPosition());
                // The full list is passed as a serializable ArrayList extra alongside the
                // position.
                intent.putExtra("list", imgArrylist);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imgArrylist.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageWallpaper;

        ViewHolder(View itemView) {
            super(itemView);
            // The root of item_wallpaper must itself be the ImageView, since it is cast directly.
            imageWallpaper = (ImageView) itemView;
        }
    }
}
