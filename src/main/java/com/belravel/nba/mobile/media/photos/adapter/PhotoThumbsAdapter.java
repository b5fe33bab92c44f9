/*
 * Binds PhotoData entries into a grid of square thumbnails, each cell holding one SquareImageView
 * whose tap goes to the listener given at construction. Each bitmap is scaled to the cell's width
 * by an aspect-preserving Picasso transformation; ad entries also get their analytics fields set
 * and start listening for scrolls, while photo entries get their description as content
 * description. updateData swaps in a new list and leaves notifying to the caller.
 */
package com.belravel.nba.mobile.media.photos.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.photos.data.Photo;
import com.belravel.nba.mobile.media.photos.data.PhotoData;
import com.belravel.nba.mobile.media.photos.view.SquareImageView;

public class PhotoThumbsAdapter extends RecyclerView.Adapter<PhotoThumbsAdapter.ViewHolder>
{
    private View.OnClickListener listener;
    private PhotoData data;

    /**
     * Captured when the adapter is built and reused for every ad tile; later changes in the host
     * are not seen.
     */
    private String major, minor;

    public PhotoThumbsAdapter(View.OnClickListener listener, String major, String minor)
    {
        // Empty placeholder until the first updateData.
        this.data = new PhotoData(new Node());
        this.listener = listener;

        this.major = major;
        this.minor = minor;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        SquareImageView thumbView;
        public ViewHolder(View itemView)
        {
            super(itemView);
            thumbView = (SquareImageView) itemView.findViewById(R.id.photo_thumb_image_view);
            itemView.setOnClickListener(listener);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_thumb_layout, parent, false);
        PhotoThumbsAdapter.ViewHolder vh = new PhotoThumbsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        Photo photo = data.get(position);
        if (holder.thumbView != null && !TextUtils.isEmpty(photo.thumbUrl))
        {
            Transformation transformation = new Transformation() {
                @Override
                public Bitmap transform(Bitmap source) {
                    // Width is read when Picasso runs the transformation; a zero width makes
                    // createScaledBitmap throw, and the unscaled source is kept.
                    int targetWidth = holder.thumbView.getWidth();

                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    if (targetHeight == 0) {
                        targetHeight = targetWidth;
                    }
                    try {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    } catch (Exception e) {
                        return source;
                    }
                }

                @Override
                public String key() {
                    return "transformation desiredWidth";
                }
            };
            Picasso.get().load(photo.thumbUrl).transform(transformation).into(holder.thumbView);

            // Each ad tile gets the adapter's major and minor plus its own ad id and image index,
            // set again on every bind because holders are recycled.
            if (photo.isAd)
            {
                holder.thumbView.major = major;
                holder.thumbView.minor = minor;
                holder.thumbView.minorType = photo.id;
                holder.thumbView.index = photo.index;

                holder.thumbView.startListeningForScrolls();
            }
            else if (!TextUtils.isEmpty(photo.description))
            {
                holder.thumbView.setContentDescription(photo.description);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    public void updateData(PhotoData data)
    {
        this.data = data;
    }
}
