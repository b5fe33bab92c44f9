package com.belravel.nba.mobile.home;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.ui.flinger.HeadlineScrollView;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.home.data.FilterBarConfigData;
import com.belravel.nba.mobile.home.data.HomeAlert;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.KeyDate;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import java.util.ArrayList;

public class HomeActivity extends GeoFencedVenueActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ImageCache.ImageCacheListener
{
	private View draftBoardView;

	private boolean alertShowing()
	{
		return alertView != null && alertView.getVisibility() == View.VISIBLE;
	}

	public static boolean TICKET_PURCHASE_ENABLED, TICKET_UPGRADE_ENABLED, CUSTOM_TAB_BAR; 
	private boolean alertShowing, alertDismissed, reported_app_visit;

	private View alertView;
	private View alert_go, alert_close, ticketsButton, upgradeButton, slidingGameView, slidingDraftView, slidingOffseasonView;
	private View leftScore, rightScore;
	private View leftGameGroup, rightGameGroup, leftBox, rightBox, currentBox;

	private ArrayList<TextView> leftStatButtons, rightStatButtons, currentStatButtons;
	private String currentGameId, leftGameId;
	protected String rightGameId;
	private BoxScoreData  leftBoxData, rightBoxData, currentBoxData;

	protected int portraitDisplayWidth, scrollChildCount;
	private boolean alreadyTransitionedToLiveDraft = false;
	
	private HomeData.HomeState currentState;
	private String currentTabId;
	private LinearLayout draftFrame;
	private FilterBarConfigData filterBarData;
	private HeadlinePhotoThread headlinePhotoThread;
	private HomeData homeData;
	private TextView homeTitle;
	private LinearLayout listFilterButtonFrame;
	private HeadlineScrollView scrollView;

	HeadlineScrollView.ScrollUpdateListener scrollUpdateListener;

	private DataLoader radioLoader;
	private DataLoader.LoadFunctionWrapper radioWrapper;
	private DataLoader twitterLoader;
	private DataLoader.LoadFunctionWrapper twitterWrapper;
	
	private void loadRadioData() {
		radioLoader.dispatchLoad(radioWrapper, false);
	}



	@Override
	protected void populate()
	{
		populateHeadlineContent();

		if(CUSTOM_TAB_BAR)
		{
			DLog.v("Tabs", "Loading Home Tab Config");
			// The tab config is loaded on a background thread, so filterBarData below may still be
			// null on this pass and the list is then not loaded.
			new Thread()
			{
				@Override
				public void run()
				{
					loadCustomTabConfigSync();
				}
			}.start();
		}

		if(homeData.state == HomeData.HomeState.OFFSEASON)
		{
			DLog.v("SHOW TICKET BUTTONS");
			if(TICKET_UPGRADE_ENABLED) {
				this.runOnUiThread(new TicketUpgradeButtonUpdate());
			}
			else if(TICKET_PURCHASE_ENABLED) {
				this.runOnUiThread(new TicketPurchaseButtonUpdate());
			}
		}

		if(CUSTOM_TAB_BAR)
		{
			if(filterBarData != null)
				loadListData(filterBarData.tabs);
		}
		else
		{
			// The server default tab is applied only when no tab has been chosen yet and the
			// default is non-empty.
			if(currentTabId == null && homeData.defaultTabId != null && homeData.defaultTabId.length() > 0)
				currentTabId = homeData.defaultTabId;
			// The filter bar is built only once; later refreshes reuse the existing buttons.
			if(listFilterButtonFrame.getChildCount() == 0)
				setupListFilterBar(homeData.tabs);
			loadListData(homeData.tabs);
		}
		
		
		childView.setVisibility(View.VISIBLE);

		if(YinzMenuActivity.has_titlebar_radio || YinzMenuActivity.has_menu_radio) {
			loadRadioData();
		}

		if(USE_TWITTERKIT){
			twitterLoader.dispatchLoad(twitterWrapper, false);
		}
		
		// The loyalty action is reported once per activity instance, however often populate runs.
		if(!reported_app_visit)
		{
			reported_app_visit = true;
			LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.OPEN_APP));
		}
	}


	private void checkAlerts() {
		if(homeData.alerts.size() > 0)
		{
			current_alert = homeData.alerts.get(0);
			// A one-time alert already shown is skipped; only the first alert in the list is ever
			// considered.
			if(current_alert.one_time)
			{
				if(alertHasBeenShown(current_alert.id))
				{
					return;
				}
			}
			// A dismissal in this activity suppresses every later alert, not just the dismissed
			// one.
			if(alertDismissed)
				return;
			((TextView) alertView.findViewById(R.id.alert_text)).setText(current_alert.text);
			alert_close = alertView.findViewById(R.id.alert_button_dismiss); alert_close.setOnClickListener(this);
			alert_go = alertView.findViewById(R.id.alert_button_open); alert_go.setOnClickListener(this);
			// The open button is only offered when the alert carries a URL.
			alert_go.setVisibility(current_alert.hasUrl ? View.VISIBLE : View.GONE);
			alertView.setVisibility(View.VISIBLE);
		}
	}

	private HomeAlert current_alert;

	private void populateHeadlineContent()
	{
		// Alerts are checked first because a visible alert hides the whole headline area instead
		// of the state-specific views.
		checkAlerts();
		if(alertShowing())
		{
			scrollView.setVisibility(View.GONE);
			currentBox.setVisibility(View.GONE);
			headlinePhotoThread.showBlurredOnly(true);
			draftBoardView.setVisibility(View.GONE);
			if(homeTitle!=null)
				homeTitle.setVisibility(View.GONE);
		} else {
			switch(homeData.state)
			{
			
			case OFFSEASON:
				if(!homeData.hasOffseasonDates){
					// Clearing the ids makes the box loaders below fetch nothing for this state.
					leftGameId = rightGameId= currentGameId=null;
					scrollView.setVisibility(View.GONE);
					currentBox.setVisibility(View.GONE);
					draftBoardView.setVisibility(View.GONE);
					headlinePhotoThread.showBlurredOnly(false);
					break;
				}
				leftGameId = rightGameId= currentGameId=null;
				scrollView.setVisibility(View.VISIBLE);
				// Swap in the offseason view only when a game or draft view is showing; an
				// offseason view already present is left as is.
				if(scrollView.getChildCount() > 0){
					View root = scrollView.getChildAt(0);
					if (root.equals(slidingGameView) || root.equals(slidingDraftView))

					{
						scrollView.removeAllViews();						
						scrollView.addView(slidingOffseasonView);
						setScrollViewState(2,0);									
					}
				}
				else
				{
					scrollView.addView(slidingOffseasonView);
					setScrollViewState(2,0);
				}
				
				currentBox.setVisibility(View.GONE);
				draftBoardView.setVisibility(View.GONE);
				headlinePhotoThread.showBlurredOnly(false);
				setTitle("");
				populateOffseasonView();
				break;
			case DRAFT:
				leftGameId = rightGameId = currentGameId = null;
				scrollView.setVisibility(View.VISIBLE);
				draftFrame = (LinearLayout) slidingDraftView.findViewById(R.id.home_draft_view_scroll_frame);
				draftFrame.setOnClickListener(this);
				if(scrollView.getChildCount() == 0){
					scrollView.addView(slidingDraftView);
					scrollChildCount = 2;
					scrollView.reset(2,0);
				}
				// The flag makes the jump to the live draft page happen once; later refreshes
				// leave the user's chosen page alone.
				if(homeData.draftData.draftRunning && !alreadyTransitionedToLiveDraft)
				{
					alreadyTransitionedToLiveDraft = true;
					scrollView.snapToChild(1);
				}
				
				currentBox.setVisibility(View.GONE);
				headlinePhotoThread.showBlurredOnly(homeData.draftData.draftRunning);
				populateDraftView(homeData.draftData);
				setTitle(homeData.draftData.title);
				setDraftTitlebarVisibility();
				break;

			default:
				draftBoardView.setVisibility(View.GONE);
				currentGameId = homeData.currentGameId; rightGameId = homeData.rightGameId; leftGameId = homeData.leftGameId;
				scrollChildCount = 0;
				// Compares with the state saved at the end of the previous call, not
				// homeData.state, so a fresh change to CURRENT only takes effect on the next
				// populate.
				if (currentState == HomeData.HomeState.CURRENT){
					headlinePhotoThread.showBlurredOnly(true);

					// Empty-string ids mean no game; "".equals also treats a null id as a present
					// game.
					if(!"".equals(currentGameId)) {scrollChildCount++; currentBox.setVisibility(View.VISIBLE);} 
				} else {
					headlinePhotoThread.showBlurredOnly(false);

					if(!"".equals(leftGameId)) {scrollChildCount++; leftBox.setVisibility(View.VISIBLE);} 
					else {leftBox.setVisibility(View.GONE);}
					if(!"".equals(rightGameId)) {scrollChildCount++; rightBox.setVisibility(View.VISIBLE);} 
					else{rightBox.setVisibility(View.GONE);}
				}


				// with no games on either side the counted boxes are kept, otherwise the pager has 2 or 3 pages
				if(scrollChildCount != 3 && ("".equals(rightGameId) || "".equals(leftGameId)))

				{
					if(!("".equals(rightGameId) && "".equals(leftGameId)))
					{
						scrollChildCount = 2;
					}
				}
				else 
				{
					scrollChildCount = 3; 
				}
				
				// The game view is only added and reset when the pager is empty, so a later
				// refresh keeps the page count and position set earlier.
				if(scrollView.getChildCount() == 0)
				{	
					// The sliding view must span every page: with 3 pages and a 720 px portrait
					// width it gets a minimum width of 2160.
					slidingGameView.setMinimumWidth(scrollChildCount*portraitDisplayWidth);
					scrollView.addView(slidingGameView);
					// Start on page 0 for a two-page pager, otherwise on the middle page 1; the
					// blur offset below uses the same rule, 0 or one portrait width.
					scrollView.reset(scrollChildCount, scrollChildCount==2?0:1);
					headlinePhotoThread.updateBlur(scrollChildCount==2?0:portraitDisplayWidth);
				}
				break;
		
			}
			// Runs in every state once no alert is showing, so the ids set above decide which
			// boxes load.
			dispatchBoxLoaders(leftGameId, rightGameId, currentGameId);

		}
		// Saved only after the switch so the default branch above still sees the previous state.
		currentState = homeData.state;
	}
	
	
	
	private void setScrollViewState(int childCount, int index){
		scrollChildCount = childCount;
		scrollView.reset(childCount, index);
	
		DLog.v("HeadlineScroll", "Just set scrollView state");
		// Tells the listener of the new scroll position so dependent views follow it without a
		// real scroll event.
		scrollUpdateListener.onScrollUpdate(index*portraitDisplayWidth, 0, 0, 0);
	}
	
	
	private void loadBoxWithNode(Node card)
	{
		BoxScoreData box = new BoxScoreData(card);
		// A box whose id matches none of the three ids is dropped; left is tested first, so if ids
		// repeat the left slot wins.
		if(box.gameId.equals(this.leftGameId))
			leftBoxData = box;
		else if(box.gameId.equals(this.rightGameId))
			rightBoxData = box;
		else if(box.gameId.equals(this.currentGameId))
			currentBoxData = box;
	}


	private void populateHeadlineBox()
	{
		if(leftBoxData != null)
		{
			setHeadlineScoreItem(leftGameGroup, leftScore, homeData, leftBoxData);
			updateBox(leftBox, leftBoxData, leftStatButtons);
		}
		
		if(rightBoxData != null)
		{
			setHeadlineScoreItem(rightGameGroup, rightScore, homeData, rightBoxData);
			updateBox(rightBox, rightBoxData, rightStatButtons);
		}
		if(currentBoxData != null){
			// The current game's score is written into the right game group, the same views the
			// right box uses.
			setHeadlineScoreItem(rightGameGroup, rightScore, homeData, currentBoxData);
			updateBox(currentBox, currentBoxData, currentStatButtons);
		}
		//Show the headline views that fit the current state
		switch(homeData.state)
		{
			case OFFSEASON:
				scrollView.setVisibility(View.GONE);
				currentBox.setVisibility(View.GONE);
				break;
			case CURRENT:
				scrollView.setVisibility(View.GONE);
				currentBox.setVisibility(View.VISIBLE);
				// In CURRENT with upgrades enabled the upgrade button replaces the tickets button.
				if(TICKET_UPGRADE_ENABLED)
				{
					upgradeButton.setVisibility(View.VISIBLE);
					ticketsButton.setVisibility(View.GONE);
				}
				break;
			case PREVIEW:
			case RECAP:
				scrollView.setVisibility(View.VISIBLE);
				currentBox.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private LinearLayout keydateFrame;
	
	private void populateOffseasonView()
	{
		if(homeData == null)
			return;
		
		// Old rows are cleared first so a refresh does not add the key dates twice.
		this.keydateFrame.removeAllViews();
		for(KeyDate date : homeData.offseasonData)
		{
			View v = inflate.inflate(R.layout.headline_keydate_row, null);
			((TextView) v.findViewById(R.id.keydate_description)).setText(date.title);
			((TextView) v.findViewById(R.id.keydate_date)).setText(date.date);
			this.keydateFrame.addView(v);
		}
	}

	private class TicketPurchaseButtonUpdate implements Runnable
	{
		@Override
		public void run() 
		{
			boolean hasTickets = hasTickets(rightGameId, schedData);
			// Without the always-show setting the button appears only after scrolling right, and
			// only when tickets exist for the right game.
			if(TICKET_PURCHASE_ALWAYS_SHOW || scrolledRight) 
			{
				ticketsButton.setVisibility(hasTickets?View.VISIBLE:View.GONE);
			}
			else
			{
				ticketsButton.setVisibility(View.GONE);
			}
		}
	}
}
