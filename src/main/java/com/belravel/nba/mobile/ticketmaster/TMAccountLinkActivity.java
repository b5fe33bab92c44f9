/*
 * Hosts the account-link fragment in content_frame and reacts to its two outcomes. A successful
 * link reports a LINK_ACCOUNT loyalty action with the ticketing account type and closes the
 * screen. A result that is not linked leaves the screen open. Skipping shows a spinner, waits two
 * seconds on a background thread, then hides the spinner and finishes on the UI thread.
 */
package com.belravel.nba.mobile.ticketmaster;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.rewards.LoyaltyManager;

public class TMAccountLinkActivity extends YinzMenuActivity implements
		View.OnClickListener,
		TicketmasterAccountLinkFragment.OnNextFromTmLinklistener {

	private EditText usernameField;
	private EditText passwordField;
	
	private View forgotPassword;
	private View loginButton;


	public TMAccountLinkActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment is added only on first creation; after recreation the restored one is kept.
		if (savedInstanceState == null) {
		TicketmasterAccountLinkFragment frag = TicketmasterAccountLinkFragment.newInstance();

        getFragmentManager().beginTransaction()
                .add(R.id.content_frame, frag, "TmLinkFrag")
                .commit();
		}
	}

	@Override
	protected void populateViews() {
		super.populateViews();
		setContentView(R.layout.ticketmaster_link_activity);

	}

	@Override
	protected void populateTitlebar() {
		super.populateTitlebar();
	}
	
	/**
	 * Called by the fragment's populate once its remote config arrives, to show the config's Title
	 * text.
	 */
	public void setTitlebarText(String str) {
		this.setTitle(str);
	}

	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_tm_link;
	}

	@Override
	public void onNextFromTmLink(boolean islinked) {
		// A false result does nothing, so the user stays on the link form.
		if ( islinked ) {
			// Report the action...
			LoyaltyManager.UserAction action = new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.LINK_ACCOUNT);
			
			action.account_type = AuthenticationType.TICKETMASTER;
			LoyaltyManager.reportAction(this, action);
			
			finish();			
		}
	}

	@Override
	public void onSkipFromTmLink() {
		new Thread() {
			public void run() {
				// Runs on the new thread, which is why the post variant is used to show the
				// spinner.
				TMAccountLinkActivity.this.postShowSpinner();

				try {
					// The wait happens off the UI thread. An interrupt only cuts the wait short,
					// and the screen still closes afterwards.
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run(){
						TMAccountLinkActivity.this.hideSpinner();
						TMAccountLinkActivity.this.finish();
					}
				});
			}
		}.start();
	}
}
