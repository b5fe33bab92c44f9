/*
 * Binds an array of Emoji to grid cells, each showing the image at the emoji's url loaded through
 * Glide. setData only swaps the array, so the caller must call notifyDataSetChanged afterwards.
 * Binding starts an endlessly repeating ImageLevel animation on the cell's ImageView, and Glide's
 * listener cancels it once the load succeeds or fails. The holder keeps that animator so a
 * recycled cell can stop the previous one. Tapping a cell runs ShareTask on the emoji's url.
 */
package com.belravel.nbamoji.recycler;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belravel.nbamoji.Emoji;
import com.belravel.nbamoji.R;
import com.belravel.nbamoji.utils.ShareTask;

public class EmojiRecyclerViewAdapter extends RecyclerView.Adapter<EmojiRecyclerViewAdapter.EmojiRecyclerViewHolder> {

    private Emoji[] emojis;

    public void setData(Emoji[] data) {
        emojis = data;
    }

    @NonNull
    @Override
    public EmojiRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emoji_view, parent, false);
        return new EmojiRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiRecyclerViewHolder holder, final int position) {
        // Positions past the end of the array are skipped, leaving the cell as it was.
        if(emojis.length > position) {
            if (holder.animator != null) {
                // A recycled holder may still run the animator from its previous binding, so that
                // one is stopped before a new one starts.
                holder.animator.cancel();
            }
            // Animates the image level from 0 to 4000, and the repeat count of -1
            // (ValueAnimator.INFINITE) keeps it looping until a Glide callback cancels it.
            final ObjectAnimator anim = ObjectAnimator.ofInt(holder.imageView,"ImageLevel", 0, 4000);
            holder.animator = anim;
            anim.setRepeatCount(-1);
            anim.start();
            // GIF URLs cache only the original downloaded data (DATA), while other images also
            // cache transformed results (ALL).
            if(emojis[position].url.endsWith("gif")) {
                Glide.with(holder.imageView.getContext())
                        .load(emojis[position].url)
                        .placeholder(R.drawable.progress_small_material)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false lets Glide continue its normal handling, showing
                                // the error or placeholder on failure and the resource on success.
                                anim.cancel();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                anim.cancel();
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(holder.imageView);
            }
            else {
                Glide.with(holder.imageView.getContext())
                        .load(emojis[position].url)
                        .placeholder(R.drawable.progress_small_material)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                anim.cancel();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                anim.cancel();
                                return false;
                            }
                        })
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            }
            // The listener is replaced on every bind and captures this bind's position for the
            // share.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ShareTask(view.getContext()).execute(emojis[position].url);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 before setData has run, so the grid shows nothing until data arrives.
        return emojis == null ? 0 : emojis.length;
    }

    public class EmojiRecyclerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        /**
         * Holds the animator from the latest bind; it stays null until the first bind.
         */
        ObjectAnimator animator;

        public EmojiRecyclerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.emoji_image);
        }

    }
}
