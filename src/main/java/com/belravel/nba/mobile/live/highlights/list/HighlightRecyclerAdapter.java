/*
 * Binds highlight rows into a RecyclerView, choosing a layout and view holder per row type and
 * turning taps into highlight playback or link resolution. A row's view type is its
 * HighlightRow.Type ordinal: getItemViewType produces it and onCreateViewHolder maps it back
 * through Type.values(), so both depend on the same enum order. onBindViewHolder fills the holder
 * from the row and stores the row or one of its YCUrl links as a tag, and each holder's onClick
 * reads that tag back to decide what to open. The list comes from setItems and is read on every
 * bind, so callers notify the adapter after replacing it.
 */
package com.belravel.nba.mobile.live.highlights.list;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.highlights.HighlightActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class HighlightRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Rows in display order; it starts empty so getItemCount is 0 before setItems is called.
     */
    private ArrayList<HighlightRow> items = new ArrayList<>();
    /**
     * Passed to HighlightActivity.openHighlight on taps; null when the one-argument constructor is
     * used.
     */
    private String leagueOverride;
    /**
     * Used to inflate layouts, to look up drawables by name and to open highlights.
     */
    private Context mContext;

    public HighlightRecyclerAdapter(Context context) {
        this(context, null);
    }

    public HighlightRecyclerAdapter(Context context, String leagueOverride)
    {
        mContext = context;
        this.leagueOverride = leagueOverride;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is an ordinal from getItemViewType, so values()[viewType] gives back the row's
        // type.
        HighlightRow.Type type = HighlightRow.Type.values()[viewType];
        switch(type)
        {
            // No-highlights and header rows share one text-only layout and holder;
            // onBindViewHolder tells them apart by the row's type.
            case NO_HIGHLIGHTS:
            case HEADER:
            {
                View v = LayoutInflater.from(mContext).inflate(R.layout.header_in_page_recycler, parent, false);
                return new SimpleHighlightViewHolder(v);
            }

            // Link rows reuse the highlight layout and holder; they differ in what is bound and in
            // what the tag holds.
            case YC_URL:
            case HIGHLIGHT:
            {
                View v= LayoutInflater.from(mContext).inflate(R.layout.highlight_item_view, parent, false);
                return new HighlightViewHolder(v);
            }

            case CAMERAS:
            {
                View v= LayoutInflater.from(mContext).inflate(R.layout.live_cameras_item_view, parent, false);
                return new CamerasViewHolder(v);
            }

            case IMAGE:
            {
                View v= LayoutInflater.from(mContext).inflate(R.layout.highlight_item_image, parent, false);
                return new ImageViewHolder(v);
            }

            case HEADER_IMAGE:
            {
                View v= LayoutInflater.from(mContext).inflate(R.layout.highlight_item_header_image, parent, false);
                return new HeaderImageViewHolder(v);
            }

            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The instanceof checks below skip binding when the holder is not the kind
        // onCreateViewHolder makes for that type.
        final HighlightRow row = items.get(position);
        HighlightRow.Type type = row.type;
        switch(type)
        {
            case NO_HIGHLIGHTS:
            case HEADER:
                if(holder instanceof SimpleHighlightViewHolder)
                {
                    if(type == HighlightRow.Type.NO_HIGHLIGHTS)
                    {
                        // Falls back to the no_highlights string resource when row.unavailableText
                        // is null or empty.
                        if(TextUtils.isEmpty(row.unavailableText))
                            ((SimpleHighlightViewHolder) holder).headerText.setText(R.string.no_highlights);
                        else
                            ((SimpleHighlightViewHolder) holder).headerText.setText(row.unavailableText);
                    }
                    else
                        ((SimpleHighlightViewHolder) holder).headerText.setText(row.section.heading);
                }
                break;

            case HIGHLIGHT:
                if(holder instanceof HighlightViewHolder)
                {
                    HighlightViewHolder highlightViewHolder = (HighlightViewHolder)holder;
                    highlightViewHolder.highlightDescription.setText(row.highlight.description);
                    highlightViewHolder.highlightTitle.setText(row.highlight.title);

                    // A thumbnail URL takes precedence over the type icon; the tint is cleared
                    // first so a black tint left from an icon bind on this reused view does not
                    // cover the photo, and setImageTintList needs API 21, hence the version
                    // checks.
                    if (!TextUtils.isEmpty(row.highlight.thumbUrl))
                    {
                        if ( Build.VERSION.SDK_INT >= 21 ) {
                            highlightViewHolder.highlightIcon.setImageTintList(null);
                        }
                        Picasso.get().load(row.highlight.thumbUrl).into(highlightViewHolder.highlightIcon);
                    }
                    else
                    {
                        // Cancels any thumbnail load still pending for this reused view, so it
                        // cannot land on top of the icon set next.
                        Picasso.get().cancelRequest(highlightViewHolder.highlightIcon);
                        highlightViewHolder.highlightIcon.setImageResource(HighlightAdapter.iconForType(row.highlight.type));
                        if ( Build.VERSION.SDK_INT >= 21 ) {
                            highlightViewHolder.highlightIcon.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                        }
                    }

                    // The time view is hidden when empty so a reused view does not keep an earlier
                    // row's time.
                    if (!TextUtils.isEmpty(row.highlight.time))
                    {
                        highlightViewHolder.highlightTime.setText(row.highlight.time);
                        highlightViewHolder.highlightTime.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        highlightViewHolder.highlightTime.setVisibility(View.GONE);
                    }

                    // The row itself is the tag; HighlightViewHolder.onClick reads it to open the
                    // highlight.
                    highlightViewHolder.itemView.setTag(row);
                    // The divider is hidden when the next row is a section header and is not
                    // changed on the last row; for rows HEADER, HIGHLIGHT, HIGHLIGHT, HEADER,
                    // position 1 shows a divider and position 2 does not.
                    if(items.size() > position + 1)
                    {
                        if(items.get(position + 1).type.equals(HighlightRow.Type.HEADER))
                            highlightViewHolder.divider.setVisibility(View.GONE);
                        else
                            highlightViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case YC_URL:
                if(holder instanceof HighlightViewHolder)
                {
                    HighlightViewHolder highlightViewHolder = (HighlightViewHolder)holder;
                    // Link rows take title, description and icon from the row itself, not from a
                    // Highlight.
                    highlightViewHolder.highlightDescription.setText(row.description);

                    highlightViewHolder.highlightTitle.setText(row.title);

                    // row.icon is a drawable name, looked up at bind time through ResourceCache.
                    highlightViewHolder.highlightIcon.setImageResource(ResourceCache.retrieveDrawableResourceId(mContext, row.icon));
                    // Tagging the YCUrl instead of the row makes onClick resolve the link rather
                    // than open a highlight.
                    holder.itemView.setTag(row.ycUrl);

                    if(items.size() > position + 1)
                    {
                        if(items.get(position + 1).type.equals(HighlightRow.Type.HEADER))
                            highlightViewHolder.divider.setVisibility(View.GONE);
                        else
                            highlightViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // The cameras layout is static, so there is nothing to bind.
            case CAMERAS:
                break;

            case IMAGE:
                if(holder instanceof ImageViewHolder)
                {
                    // No load starts when the URL is empty; the tag is set either way so a tap
                    // resolves the row's link.
                    if (!TextUtils.isEmpty(row.imageUrl))
                        Picasso.get().load(row.imageUrl).into(((ImageViewHolder) holder).image);

                    holder.itemView.setTag(row.ycUrl);
                }
                break;

            case HEADER_IMAGE:
                if(holder instanceof HeaderImageViewHolder)
                {
                    // The buttons stay hidden until the header image load ends, on success or on
                    // error, and with no URL they are shown at once.
                    if (!TextUtils.isEmpty(row.imageUrl))
                        Picasso.get().load(row.imageUrl).into(((HeaderImageViewHolder) holder).headerImage, new Callback() {
                            @Override
                            public void onSuccess() {
                                ((HeaderImageViewHolder) holder).showButtons();
                            }

                            @Override
                            public void onError(Exception e) {
                                ((HeaderImageViewHolder) holder).showButtons();
                            }
                        });
                    else
                    {
                        ((HeaderImageViewHolder) holder).showButtons();
                    }

                    // Each button gets its text and its YCUrl tag only when its title is
                    // non-empty; on a fresh holder an untagged button keeps its layout text and
                    // does nothing when tapped.
                    if (!TextUtils.isEmpty(row.titleLB))
                    {
                        ((HeaderImageViewHolder) holder).liveBroadcast_btn.setText(row.titleLB);
                        ((HeaderImageViewHolder) holder).liveBroadcast_btn.setTag(row.liveBroadcast);
                    }

                    if (!TextUtils.isEmpty(row.titleCA))
                    {
                        ((HeaderImageViewHolder) holder).cameraAngles_btn.setText(row.titleCA);
                        ((HeaderImageViewHolder) holder).cameraAngles_btn.setTag(row.cameraAngles);
                    }

                    if (!TextUtils.isEmpty(row.titleAR))
                    {
                        ((HeaderImageViewHolder) holder).allReplays_btn.setText(row.titleAR);
                        ((HeaderImageViewHolder) holder).allReplays_btn.setTag(row.allReplays);
                    }
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder, which turns this ordinal back into a Type.
        return items.get(position).type.ordinal();
    }

    /**
     * Keeps the given list itself and does not notify; the caller calls notifyDataSetChanged
     * afterwards, as the activity's populate does.
     */
    public void setItems(ArrayList<HighlightRow> items) {
        this.items = items;
    }

    /**
     * Holder for highlight and link rows; its click listener is set once on the item view and acts
     * on whatever tag the latest bind left there.
     */
    private class HighlightViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView highlightTitle;
        TextView highlightDescription;
        ImageView highlightIcon;
        TextView highlightTime;
        View divider;

        HighlightViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            highlightTitle = (TextView)itemView.findViewById(R.id.highlight_item_title);
            highlightDescription = (TextView)itemView.findViewById(R.id.highlight_item_description);
            highlightIcon = (ImageView)itemView.findViewById(R.id.highlight_icon);
            highlightTime = (TextView)itemView.findViewById(R.id.highlight_item_time);
            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void onClick(View v)
        {

            // A HighlightRow tag opens that highlight with the league override, a YCUrl tag is
            // resolved with the view's context, and any other tag, null included, is ignored.
            if(v.getTag() != null && v.getTag() instanceof HighlightRow)
            {
                HighlightRow row = (HighlightRow) v.getTag();
                HighlightActivity.openHighlight(mContext, row.highlight, leagueOverride);
            }
            else if(v.getTag() instanceof  YCUrl)
            {
                YCUrlResolver.get().resolveUrl((YCUrl)v.getTag(), v.getContext());
            }
        }
    }

    /**
     * Holder for image rows; a tap resolves the YCUrl tagged on the item view, if there is one.
     */
    private class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView image;


        ImageViewHolder(View itemView) {

            super(itemView);
            itemView.setOnClickListener(this);

            image = (ImageView)itemView.findViewById(R.id.highlight_image);

        }

        @Override
        public void onClick(View v)
        {
            if(v.getTag() != null && v.getTag() instanceof YCUrl)
                YCUrlResolver.get().resolveUrl((YCUrl)v.getTag(), v.getContext());
        }
    }

    /**
     * Holder for the header image row with three link buttons and a progress bar that showButtons
     * hides.
     */
    private class HeaderImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView headerImage;
        Button liveBroadcast_btn;
        Button cameraAngles_btn;
        Button allReplays_btn;
        ProgressBar progressBar;

        public HeaderImageViewHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.highlight_header_image);
            liveBroadcast_btn = (Button) itemView.findViewById(R.id.stadium_live_broadcast_button);
            cameraAngles_btn = (Button) itemView.findViewById(R.id.stadium_camera_angles_button);
            allReplays_btn = (Button) itemView.findViewById(R.id.stadium_replays_button);
            progressBar = itemView.findViewById(R.id.live_progressBar);

            // Hidden at creation so the buttons only show once the header image load has finished.
            liveBroadcast_btn.setVisibility(View.INVISIBLE);
            cameraAngles_btn.setVisibility(View.INVISIBLE);
            allReplays_btn.setVisibility(View.INVISIBLE);

            liveBroadcast_btn.setOnClickListener(this);
            cameraAngles_btn.setOnClickListener(this);
            allReplays_btn.setOnClickListener(this);
        }

        // Called once the header image load has finished, whether it succeeded or not.
        void showButtons() {
            liveBroadcast_btn.setVisibility(View.VISIBLE);
            cameraAngles_btn.setVisibility(View.VISIBLE);
            allReplays_btn.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Each button's tag is the YCUrl set in onBindViewHolder; a button without one does
         * nothing.
         */
        @Override
        public void onClick(View v)
        {
            if(v.getTag() != null && v.getTag() instanceof YCUrl)
                YCUrlResolver.get().resolveUrl((YCUrl)v.getTag(), v.getContext());
        }
    }

    /**
     * Single-text holder shared by header and no-highlights rows.
     */
    private class SimpleHighlightViewHolder extends RecyclerView.ViewHolder{
        TextView headerText;

        SimpleHighlightViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.header_in_page_text);
        }
    }
    /**
     * Holds no view references, since cameras rows are not bound.
     */
    private class CamerasViewHolder extends RecyclerView.ViewHolder {

        CamerasViewHolder(View itemView) {
            super(itemView);
            //cameras row
        }
    }

}
