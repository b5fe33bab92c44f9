/*
 * Turns a list of DraftResultsRow into list views of four kinds: section headers, team analysis
 * rows, and made or upcoming pick rows. getItemViewType maps each row to its RowType ordinal, so
 * the list only recycles a view into a row of the same kind. getView dispatches on the same type
 * to a builder that inflates a layout when nothing is recycled and then fills it. Pick rows show
 * team logos from ThumbnailCache, starting a fetch through the supplied Handler and
 * ImageCacheListener when one is missing, and made picks also draw an average-star rating. Only
 * made pick rows are enabled for selection.
 */
package com.belravel.nba.mobile.draft.results.list;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.ThumbnailCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.LogoFactory;

import java.util.ArrayList;
import java.util.Map;

public class DraftResultsAdapter extends ArrayListAdapter<DraftResultsRow> {

	
	private Map<View, DraftResultsRow> userStars1, userStars2, userStars3, userStars4, userStars5, playerButtons, rateButtons;
	
	/**
	 * Passed to ThumbnailCache together with imageListener, and used only when a logo is not yet
	 * cached.
	 */
	private Handler handler;
	private ImageCache.ImageCacheListener imageListener;
	
	public DraftResultsAdapter(Context c, Handler h, ArrayList<DraftResultsRow> items, ImageCache.ImageCacheListener l)
	{
		super(c, items);
		handler = h;
		imageListener = l;
	}
	
	public interface DraftBoardAdapterListener {
		public void playerButtonPressed(DraftResultsRow row);
		public void listStateChanged();
		public void submitButtonPressed(DraftResultsRow row);
	}
	
	/**
	 * One view type per RowType constant, four in all; this must stay in step with
	 * getItemViewType, which returns ordinals 0 to 3.
	 */
	@Override
	public int getViewTypeCount() {
		return DraftResultsRow.RowType.values().length;
	}
	
	/**
	 * Returns the row's RowType ordinal, e.g. HEADER gives 2, so a convertView passed to getView
	 * always came from a row of the same type.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).type.ordinal();
	}
	
	/**
	 * Each builder assumes a non-null convertView was inflated from its own layout, which holds
	 * because of the view-type mapping above. The trailing return is reached only for a type not
	 * handled in the switch.
	 */
	@Override
	protected View getView(View convertView, DraftResultsRow row, int position) {
		switch(row.type)
		{
			case HEADER:
				return getHeaderView(convertView, row);
			case PICKED:
				return getPickView(convertView, row);
			case UNPICKED:
				return getUpcomingPickView(convertView, row);
			case ANALYSIS:
				return getAnalysisView(convertView, row);
		}
		return convertView;
	}

	/**
	 * Only made picks respond to taps as list items; headers, analysis rows and upcoming picks are
	 * disabled, and the analysis row takes input through its own button instead.
	 */
	@Override
	public boolean isEnabled(DraftResultsRow row) {
		switch(row.type)
		{
			case HEADER:
			case ANALYSIS:
			case UNPICKED:
				return false;
			case PICKED:
				return true;
				
		}
		return false;
	}
	
	private View getHeaderView(View convertView, DraftResultsRow row)
	{
		// Inflates without a parent when there is no view to reuse; otherwise only the text is
		// rewritten.
		if(convertView == null)
			convertView = inflate.inflate(R.layout.header_in_page, null);
		format.formatTextView(convertView, R.id.header_in_page_text, row.header);
		return convertView;
	}
	
	private View getAnalysisView(View convertView, DraftResultsRow row)
	{
		if(convertView == null)
			convertView = inflate.inflate(R.layout.draft_results_list_item_analysis, null);
		
		format.formatTextView(convertView, R.id.draft_results_list_item_analysis_needs, row.team.needs);
		format.formatTextView(convertView, R.id.draft_results_list_item_analysis_grade , row.team.grade);
		// The row itself is the click handler. Recording the button with addAnalysisButton is what
		// lets DraftResultsRow.onClick recognise it, since onClick ignores views it was not given.
		View b = convertView.findViewById(R.id.analysis_button);
		b.setOnClickListener(row);
		row.addAnalysisButton(b);
		return convertView;
	}
	
	private View getPickView(View convertView, DraftResultsRow row)
	{
		if(convertView == null)
			convertView = inflate.inflate(R.layout.draft_results_list_item_pick, null);
		
		format.formatTextView(convertView, R.id.draft_pick_overall,row.pick.overall);
		format.formatTextView(convertView, R.id.draft_pick_in_round, row.pick.pick_in_round);
		format.formatTextView(convertView, R.id.draft_pick_list_item_team, row.pick.title);
		// formatTextView returns the view it filled, so its visibility is set in the same
		// statement: an empty description hides the second line with GONE so it takes no space.
		format.formatTextView(convertView, R.id.draft_pick_list_item_line2, row.pick.description).setVisibility(row.pick.description.length()>0? View.VISIBLE : View.GONE);
		// The logo URL is built from the pick's tricode on a light background.
		String url = LogoFactory.logoUrl(row.pick.tricode, LogoFactory.BackgroundType.LIGHT);
		ImageView teamImageView = (ImageView) convertView.findViewById(R.id.draft_pick_list_item_logo);
		// A cached thumbnail is shown at once. Otherwise retrieval is started, with the handler,
		// imageListener and row.pick handed over for the result.
		if(ThumbnailCache.containsImageForUrl(url)){
			teamImageView.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
			teamImageView.setVisibility(View.VISIBLE);
		}
		else
			ThumbnailCache.retreiveImage(handler, url, imageListener, row.pick);
	
		// The vote count is always filled. The average stars appear only when rating.show is set,
		// so the other branch hides them explicitly in case a recycled view still shows them.
		format.formatTextView(convertView, R.id.draft_pick_rating_votes, row.pick.rating.votes);
		if(row.pick.rating.show)
		{
			format.setViewVisibility(convertView, R.id.draft_pick_rating_average, View.VISIBLE);
			setAverageStars(convertView, row);
		}
		else
		{
			format.setViewVisibility(convertView, R.id.draft_pick_rating_average, View.GONE);
		}
		
		
		// Tags the view with the pick id, overwriting any tag left by a previous row that used
		// this view.
		convertView.setTag(row.pick.id);
		
		return convertView;
	}
	
	/**
	 * Same as getPickView except that the average rating is always hidden.
	 */
	private View getUpcomingPickView(View convertView, DraftResultsRow row)
	{
		if(convertView == null)
			convertView = inflate.inflate(R.layout.draft_results_list_item_pick, null);
		
		format.formatTextView(convertView, R.id.draft_pick_overall,row.pick.overall);
		format.formatTextView(convertView, R.id.draft_pick_in_round, row.pick.pick_in_round);
		format.formatTextView(convertView, R.id.draft_pick_list_item_team, row.pick.title);
		format.formatTextView(convertView, R.id.draft_pick_list_item_line2, row.pick.description).setVisibility(row.pick.description.length()>0? View.VISIBLE : View.GONE);
		String url = LogoFactory.logoUrl(row.pick.tricode, LogoFactory.BackgroundType.LIGHT);
		ImageView teamImageView = (ImageView) convertView.findViewById(R.id.draft_pick_list_item_logo);
		if(ThumbnailCache.containsImageForUrl(url)){
			teamImageView.setImageBitmap(ThumbnailCache.cachedImageForUrl(url));
			teamImageView.setVisibility(View.VISIBLE);
		}
		else
			ThumbnailCache.retreiveImage(handler, url, imageListener, row.pick);
	
		format.formatTextView(convertView, R.id.draft_pick_rating_votes, row.pick.rating.votes);
		
		// Hidden unconditionally, because this row never calls setAverageStars.
		format.setViewVisibility(convertView, R.id.draft_pick_rating_average, View.GONE);
		
		convertView.setTag(row.pick.id);
		
		return convertView;
	}

	/**
	 * Draws the average as five images: each whole step is a full star, a .5 remainder gives one
	 * half star, and the rest are empty. For STARS_3_5 that is stars one to three full, four half
	 * and five empty. All five images are set in every listed case so a recycled view never keeps
	 * stars from a previous row; a value not listed leaves them unchanged.
	 */
	private void setAverageStars(View convertView, DraftResultsRow row)
	{
		switch(row.pick.rating.stars)
		{
        case STARS_0_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_0_5:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_half);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_1_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_1_5:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_half);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_2_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_2_5:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_half);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_3_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_empty);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_3_5:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_half);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_4_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_empty);
        	    break;
        case STARS_4_5:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_half);
        	    break;
        case STARS_5_0:
        		format.formatImageView(convertView, R.id.draft_player_row_star_avg_1, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_2, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_3, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_4, R.drawable.rating_star_s_full);
        	    format.formatImageView(convertView, R.id.draft_player_row_star_avg_5, R.drawable.rating_star_s_full);
        	    break;
        }
	}    
	
}
