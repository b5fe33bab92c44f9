/*
 * Lets the user pick an issue and, where one exists, a subissue. The choice is written to the
 * static NotificationActivity.ISSUE and SUBISSUE fields and the screen is popped, instead of
 * returning a result. The mode field decides which list getStrings supplies and how a tap or the
 * back key behaves. In SUBISSUE mode, back returns to the issue list rather than leaving the
 * screen.
 */
package com.belravel.nba.mobile.reporting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class IssuePickActivity extends YinzMenuActivity implements View.OnClickListener {

	private LinearLayout list;

	public enum Mode {ISSUE, SUBISSUE}
	private Mode mode;

	public final static String EXTRA_SUBISSUES_DISABLED = "Issue Pick Activity extra subissues disabled";
	/**
	 * The value comes from the intent extra and defaults to false; when true, choosing an issue
	 * closes the screen without showing subissues.
	 */
	private boolean subissues_disabled = false;

	private boolean paused;
	/**
	 * resumed gates the back key handling in onKeyDown, so the custom back step applies only
	 * between onResume and onPause.
	 */
	private boolean resumed;

	@Override
	public void onCreate(Bundle savedInstanceState){

		subissues_disabled = getIntent().getBooleanExtra(EXTRA_SUBISSUES_DISABLED, false);

		super.onCreate(savedInstanceState);

		mode = Mode.ISSUE;

		populate();
		populateList();
	}

	@Override
	public void onResume(){
		super.onResume();
		paused = false;
		resumed = true;
		
	}

	@Override
	public void onPause(){
		super.onPause();
		paused = true;
		resumed = false;
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the row's text set in getItemView, so the tapped string becomes the
		// selection.
		String name = (String)v.getTag();

		if(mode == Mode.ISSUE){

			NotificationActivity.ISSUE = name;

			// Closes right away when subissues are disabled or the chosen issue has an empty
			// subissue list. Otherwise ISSUE stays set and the same container is refilled with
			// that issue's subissues.
			if(subissues_disabled || NotificationIssues.subissues.get(NotificationActivity.ISSUE).size()==0){
				NavigationManager.popActivity();
			} else {
				mode = Mode.SUBISSUE;
				populateList();
			}

		} else {
			// Only reachable in SUBISSUE mode, where ISSUE was already set by the first tap.
			NotificationActivity.SUBISSUE = name;
			NavigationManager.popActivity();
		}
	}

	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		setTitle("PICK ISSUE");
	}

	private void populate(){
		setContentView(R.layout.table_list);
		list = (LinearLayout) findViewById(R.id.table_list_frame);
	}

	private void populateList(){
		// Clearing first makes a mode switch replace the rows instead of appending to them.
		list.removeAllViews();
		ArrayList<String> items = getStrings();
		for(String item: items){
			// Each row is inflated without a parent and then added to the list container.
			View v = inflate.inflate(R.layout.table_item_row, null);
			list.addView(getItemView(v,item));
		}
	}

	private View getItemView(View v, String item){
		format.formatTextView(v, R.id.table_item_title, item);
		format.setViewVisibility(v, R.id.table_item_description, View.GONE);
		format.setViewVisibility(v, R.id.table_item_icon, View.GONE);

		v.setTag(item);
		v.setOnClickListener(this);

		return v;
	}

	private ArrayList<String> getStrings(){
		if(mode == Mode.SUBISSUE){
			return NotificationIssues.subissues.get(NotificationActivity.ISSUE);
		} else {
			return NotificationIssues.issues;
		}
	}

	/* passes the back key to onBackButtonPressed */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && resumed){
			if (onBackButtonPressed()){
				return true;
			}
		}
		// Falls through to the default handling when the key is not back, the activity is not
		// resumed, or onBackButtonPressed returns false.
		return super.onKeyDown(keyCode, event);
	}
	/* should return true if the back button is handled and it should not continue handling it */
	public boolean onBackButtonPressed(){

		if(mode == Mode.SUBISSUE){
			// Going back to the issue list leaves ISSUE holding the earlier choice until another
			// row is tapped.
			mode = Mode.ISSUE;
			populateList();
			return true;
		}

		return false;
	}

}
