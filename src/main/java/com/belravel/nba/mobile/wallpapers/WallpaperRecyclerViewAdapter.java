package com.belravel.nba.mobile.wallpapers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.nba.jazz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpaper grid: one DownloadableViewHolder per wallpaper; a tap goes to the click listener
 * with the wallpaper as the view's tag.
 */
class WallpaperRecyclerViewAdapter extends RecyclerView.Adapter<DownloadableViewHolder> {
    private List<Downloadable> items = new ArrayList<>();
    private View.OnClickListener onClickListener;

    void setItems(List<Downloadable> items) {
        this.items = items;
    }

    void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public DownloadableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_item, parent, false);
        return new DownloadableViewHolder(view, v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    @Override
    public void onBindViewHolder(DownloadableViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onViewRecycled(DownloadableViewHolder holder) {
        holder.cleanup();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id.hashCode();
    }
}
