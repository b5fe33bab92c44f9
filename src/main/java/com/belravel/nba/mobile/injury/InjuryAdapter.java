/*
 * Turns a list of injury rows into list-view rows, choosing a layout by each row's type: team
 * header, player, updated line, or no-players notice. There is one view type per enum constant, so
 * recycled convertViews are reused only for rows of the same type. Header cells forward taps to
 * the owning fragment's sortTable. Only player rows are enabled for selection.
 */
package com.belravel.nba.mobile.injury;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.nba.jazz.R;

/**
 * An adapter for the injury list view
 *
 */
public class InjuryAdapter extends ArrayListAdapter<InjuryRow> {
	public boolean asc = false;

    /**
     * Set only by the two-argument constructor; the header click handlers call into it.
     */
    InjuryFragment fragment;

    public InjuryAdapter(Context context) {
        super(context);
    }

    public InjuryAdapter(Context context, InjuryFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public int getViewTypeCount() {
        // Must agree with getItemViewType, which returns the ordinal, so types range from 0 to
        // this count minus one.
        return InjuryRow.Type.values().length;
    }

    @Override
    public int getItemViewType(InjuryRow item) {
        return item.type.ordinal();
    }

    @Override
    public boolean isEnabled(InjuryRow item) {
        switch (item.type) {
        case PLAYER:
            return true;
        default:
            return false;
        }
    }

    @Override
    public View getView(View convertView, InjuryRow item, int position) {
        switch (item.type) {
        case PLAYER:
            return getPlayerView(convertView, item);
        case HEADER:
            return getHeaderView(convertView, item);
        case UPDATED:
            return getUpdatedView(convertView, item);
        case NO_PLAYERS:
        	return getNoPlayersView(convertView, item);
        }
        // A type with no case above returns convertView as it was passed in.
        return convertView;
    }
    
  
    private View getHeaderView(View convertView, InjuryRow item) {
    	if (convertView == null) {
			// With a null parent, the list assigns the row's layout params.
			convertView = inflate.inflate(R.layout.injury_row_header, null);
		}
    	
    	format.formatTextView(convertView, R.id.injury_team, item.team.name);
    	// The tag is reset to the team name on each bind, so a recycled view carries its current
    	// team.
    	convertView.setTag(item.team.name);
    	
    	TextView team = (TextView)convertView.findViewById(R.id.injury_team);

    	
    	TextView v = (TextView)convertView.findViewById(R.id.injury_row_header_wed);
    	
    	TextView thu = (TextView)convertView.findViewById(R.id.injury_row_header_thu);
        
    	TextView fri = (TextView)convertView.findViewById(R.id.injury_row_header_fri);
    	
    	// All four header cells share one path, passing the row, the tapped cell and the team name
    	// to the fragment.
    	setOnClickCustomListener(convertView, team, item.team.name);
    	setOnClickCustomListener(convertView, v, item.team.name);
    	setOnClickCustomListener(convertView, thu, item.team.name);
    	setOnClickCustomListener(convertView, fri, item.team.name);
    	
		return convertView;
    }
    
    private View getPlayerView(View convertView, InjuryRow item) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.injury_row_player, null);
        }
        format.formatTextView(convertView, R.id.injury_player_injury, item.player.injury);

        TextView nameView = (TextView)convertView.findViewById(R.id.injury_player_name);
        // Number and name are rendered as HTML; for example, number 23 and name Smith show as "23
        // Smith" with Smith in bold.
        nameView.setText(Html.fromHtml(item.player.number+"  <b>" + item.player.name + "</b>"));

        ImageView cellWed = (ImageView)convertView.findViewById(R.id.injury_status_week_wed);
        ImageView cellThu = (ImageView)convertView.findViewById(R.id.injury_status_week_thu);
        ImageView cellFri = (ImageView)convertView.findViewById(R.id.injury_status_week_fri);
        
        cellWed.setImageResource(iconForParticipation(item.player.wed));
        cellThu.setImageResource(iconForParticipation(item.player.thu));
        cellFri.setImageResource(iconForParticipation(item.player.fri));
        
        
        return convertView;
    }
    
    private View getNoPlayersView(View convertView, InjuryRow item) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.injury_row_no_injuries, null);
        }
        
        return convertView;
    }

    private View getUpdatedView(View convertView, InjuryRow item) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.injury_row_updated, null);
        }
        format.formatTextView(convertView, R.id.injury_activity_list_item_updated_updated, item.updated_text);
        return convertView;
    }
    

    public static int iconForParticipation(InjuryPlayer.PracticeStatus status) {
        // Partial is the starting value, so any status other than NONE, FULL or UNKNOWN gets the
        // partial icon.
        int image = R.drawable.icon_injury_practice_partial;
        switch(status) {
        case NONE:
            image = R.drawable.icon_injury_practice_none;
            break;
        case FULL:
            image = R.drawable.icon_injury_practice_full;
            break;
        case UNKNOWN:
            image = R.drawable.icon_injury_practice_pending;
            break;
        }
        return image;
    }
    
    
    private void setOnClickCustomListener(final View parentView, final View v, final String teamName) {
        // The listener is replaced on each bind, so a recycled header calls sortTable with its
        // latest team name.
        v.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0) {
            	fragment.sortTable(parentView, v, teamName);
            }
        });
    }
}
