/*
 * Renders highlight rows for a classic adapter view, picking a layout per row type and reusing
 * convertView when one is passed in. getView dispatches on the row's type, while getViewTypeCount
 * and getItemViewType report one view type per HighlightRow.Type ordinal, so a reused view handed
 * back comes from the same layout. iconForType picks a drawable for a highlight's play type by app
 * (NFL, All Blacks and NRL, or the basketball set) and is static so the RecyclerView adapter calls
 * it as well.
 */
package com.belravel.nba.mobile.live.highlights.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.live.highlights.data.Highlight;
import com.belravel.nba.mobile.util.config.Config;

public class HighlightAdapter extends ArrayListAdapter<HighlightRow>
{
    public HighlightAdapter(Context context)
    {
        super(context);
    }

    @Override
    protected View getView(View convertView, HighlightRow row, int position)
    {
        // Types without a case return convertView unchanged, which is null when no view is being
        // reused.
        switch(row.type)
        {
            case HEADER:
                return getHeaderView(convertView, row);
            case HIGHLIGHT:
                return getHighlightView(convertView, row);
            case NO_HIGHLIGHTS:
                return getNoHighlightView(convertView, row);
            case CAMERAS:
                return getCamerasView(convertView);
            case DRIVES:
                return getDrivesView(convertView, row);
            case REWIND:
                return getRewindView(convertView, row);
            default:
                return convertView;
        }
    }

    /**
     * The rewind row is a fixed layout; the row's data is not read.
     */
    private View getRewindView(View convertView, HighlightRow row)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.highlight_row_rewind, null);
        return convertView;
    }

    private View getDrivesView(View convertView, HighlightRow row)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.live_drives_item_view, null);

        // Set on every bind, not only on inflate, because a reused view may still carry the
        // visibility of an earlier row.
        format.setViewVisibility(convertView, R.id.drives_list_item_description, row.showDescription ? View.VISIBLE : View.GONE);

        return convertView;
    }

    private View getHeaderView(View convertView, HighlightRow row)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.header_in_page, null);
        format.formatTextView(convertView, R.id.header_in_page_text, row.section.heading);
        return convertView;
    }

    private View getCamerasView(View convertView)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.live_cameras_item_view, null);
        return convertView;
    }

    private View getHighlightView(View convertView, HighlightRow row)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.highlight_item_view, null);

        format.formatTextView(convertView, R.id.highlight_item_description, row.highlight.description, true);

        format.formatTextView(convertView, R.id.highlight_item_title, row.highlight.title);

        // All Blacks loads the highlight's thumbnail from its URL with Picasso; other apps show a
        // drawable chosen by play type.
        if (Config.isAllBlacksApp())
        {
            ImageView imageV = (ImageView) convertView.findViewById(R.id.highlight_icon);
            Picasso.get().load(row.highlight.thumbUrl).into(imageV);
        }
        else
            format.formatImageView(convertView, R.id.highlight_icon, iconForType(row.highlight.type));

        return convertView;
    }

    private View getNoHighlightView(View convertView, HighlightRow row)
    {
        if(convertView == null)
            convertView = inflate.inflate(R.layout.highlight_row_no_highlights, null);

        TextView text = (TextView)convertView.findViewById(R.id.no_highlights_text);
        text.setText(row.unavailableText);

        ImageView sponsorImage = (ImageView) convertView.findViewById(R.id.no_highlights_sponsor);
        // Visibility is set in both branches so a reused view that showed a sponsor image hides it
        // when the new row has none.
        if(TextUtils.isEmpty(row.unavailableSponsorImage))
            sponsorImage.setVisibility(View.GONE);
        else
        {
            Picasso.get().load(row.unavailableSponsorImage).into(sponsorImage);
            sponsorImage.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount()
    {
        // One view type per enum constant; this has to stay in step with getItemViewType, which
        // returns the ordinal.
        return HighlightRow.Type.values().length;
    }

    @Override
    public int getItemViewType(HighlightRow row)
    {
        return row.type.ordinal();
    }

    /**
     * Also called by HighlightRecyclerAdapter when a highlight has no thumbnail URL.
     */
    public static int iconForType(Highlight.Type type)
    {
        if (Config.isNFLApp())
            return nflIconForType(type);
        else if (Config.isAllBlacksApp() || Config.isNRLApp())
            return R.drawable.icon_play;		// All Blacks and NRL apps use a constant icon
        else
            return nbaIconForType(type);
    }

    /**
     * Play types without a case fall back to the pass icon.
     */
    private static int nflIconForType (Highlight.Type type)
    {
        switch (type)
        {
            case Hit:		    return R.drawable.icon_football_hit;
            case Rush:		    return R.drawable.icon_football_run;
            case Turnover:	    return R.drawable.icon_football_turnover;
            case Kick:		    return R.drawable.icon_football_kick;
            case Punt:          return R.drawable.icon_football_punt;
            case Penalty:       return R.drawable.icon_football_penalty;
            case Drive:         return R.drawable.icon_drives;

            default:
                return R.drawable.icon_football_pass;
        }
    }

    /**
     * Play types without a case fall back to the dunk icon, so for example Two gets the two-point
     * bucket icon while any unlisted type gets the dunk.
     */
    private static int nbaIconForType (Highlight.Type type)
    {
        switch (type)
        {
            case Two:     return R.drawable.icon_basketball_bucket_2;
            case Three:   return R.drawable.icon_basketball_bucket_3;
            case Block:         return R.drawable.icon_basketball_block;
            case Steal:	        return R.drawable.icon_basketball_steal;
            case Foul:   return R.drawable.icon_basketball_penalty;

            default:
                return R.drawable.icon_basketball_dunk;
        }
    }

}
