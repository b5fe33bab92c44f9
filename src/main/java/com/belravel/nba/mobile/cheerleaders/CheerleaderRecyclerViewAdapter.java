/*
 * Shows the cheerleader roster as a RecyclerView of thumbnails with names, one cell per roster
 * entry. Picasso loads each thumbnail from its URL. Tapping a cell opens the photo slideshow,
 * passing the whole roster and the tapped position as the start index.
 */
package com.belravel.nba.mobile.cheerleaders;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterData;
import com.belravel.nba.mobile.cheerleaders.roster.CheerleaderRosterPhoto;
import com.belravel.nba.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nba.mobile.media.photos.slideshow.PhotoSlideshowActivity;

public class CheerleaderRecyclerViewAdapter extends RecyclerView.Adapter<CheerleaderRecyclerViewAdapter.CheerleaderRecyclerViewHolder> {

    private Context context;
    private CheerleaderRosterData rosterData;

    public CheerleaderRecyclerViewAdapter(Context context, CheerleaderRosterData rosterData) {
        this.context = context;
        this.rosterData = rosterData;

    }


    @Override
    public CheerleaderRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cheerleader_roster_thumb_view, null);
        return new CheerleaderRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CheerleaderRecyclerViewHolder holder, int position) {

        // The position maps directly to the roster index, so rosterData must keep its order while
        // the list is shown.
        CheerleaderRosterPhoto entry = rosterData.get(position);

        Picasso.get().load(entry.thumbUrl).into(holder.photoView);
        holder.label.setText(entry.name);
    }

    @Override
    public int getItemCount() {
        // A null roster shows an empty list instead of failing.
        if (rosterData != null)
            return rosterData.size();
        else {
            return 0;
        }
    }

    /**
     * Declared as an inner class so its click handler can reach the adapter's context and
     * rosterData.
     */
    class CheerleaderRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView photoView;
        TextView label;

        public CheerleaderRecyclerViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            photoView = (ImageView) itemView.findViewById(R.id.cheerleader_roster_thumb_view_thumb);
            label = (TextView) itemView.findViewById(R.id.cheerleader_roster_thumb_view_label);
        }

        @Override
        public void onClick(View v) {
            Intent slideshowIntent = new Intent(context, PhotoSlideshowActivity.class);
            // The whole roster goes in as the photo list, and the cell's adapter position becomes
            // the start index, so the slideshow opens on the tapped entry.
            slideshowIntent.putExtra("Photo slideshow activity extra photos", rosterData);
            slideshowIntent.putExtra("photo slideshow activity extra title", "CHEERLEADERS");
            slideshowIntent.putExtra("phto slidehow activity extra start index", getAdapterPosition());
            slideshowIntent.putExtra("photo slideshow activity extra slideshow type", PhotoThumbsActivity.GalleryType.CHEER_ROSTER.toString());
            context.startActivity(slideshowIntent);
        }
    }
}
