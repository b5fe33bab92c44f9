/*
 * Runs the push-notification settings screen: a master opt-in/opt-out pair, one enable/disable
 * checkbox pair for each visible notification tag, and an extra favorite-player row in the
 * D-League app. Clicks go through onClick, which flips the boxes on screen first, remembers which
 * boxes changed in box_old/box_new, and then asks BetterC2DMManager to opt in or to update tag
 * settings. The manager answers through the RegistrationListener callbacks, which hide the
 * spinner, clear pending and then apply defaults, uncheck boxes, start the next step or roll the
 * boxes back. While pending is set, every click is ignored. Turning the service off takes two
 * requests: first every tag is set false, and only after that succeeds is optIn(false) sent.
 */
package com.belravel.nba.mobile.settings.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.Popup;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager.C2DMCode;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow.Type;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;

public class NotificationSettingsActivity extends YinzMenuActivity implements OnClickListener,
																																						  BetterC2DMManager.RegistrationListener
{
		/**
		 * Boolean intent extra; when true, onCreate starts opt-in right away and the success
		 * dialog closes the screen.
		 */
		public static final String EXTRA_FROM_POPUP = "Notifications enabled from popup";		
		/**
		 * Key in the default SharedPreferences that holds the favorite-player choice; it is read
		 * and written only by the row built at the end of populateList.
		 */
		public static final String PLAYER_PUSH_ENABLED = "Player push enabled shared pref";		
		private boolean enabledFromPopup = false;
		
		@Override
		public int getAnalyticsMajorResource() { return R.string.analytics_res_major_push_settings; }
		
		private LinearLayout listFrame;
		/**
		 * Master service boxes. They stay null when there are no tags, because setupList then adds
		 * no master row; onRegistrationError checks for that.
		 */
		private CheckBox enabled;
		private CheckBox disabled;

		
		/**
		 * Row models built once by setupList; populateList turns them into views again on every
		 * resume.
		 */
		private ArrayList<ApplicationSettingsRow> array;
		private NotificationTags tag_data;
		
		/**
		 * Per-tag boxes, rebuilt in the same order as the rows. onClick uses membership in these
		 * lists to tell a tag click from a master click, and checkBoxForId searches them by the
		 * NotificationTag stored as each box's view tag.
		 */
		private ArrayList<CheckBox> disableBoxes;
		private ArrayList<CheckBox> enableBoxes;
	
		/**
		 * Set when a request is sent and cleared in every callback; onClick returns early while it
		 * is set, so only one request is ever outstanding.
		 */
		private boolean pending;
		/**
		 * Marks the first step of turning the service off, so that the settings callbacks know to
		 * go on to unregistration or to report an unregistration error.
		 */
		private boolean disabling = false;
		private View teamButton;
		
		/**
		 * The boxes changed by the last tag click: onSettingsUpdateError checks box_old and
		 * unchecks box_new to restore the state from before that click.
		 */
		private	CheckBox[] box_old;
		private	CheckBox[] box_new;
			
		@Override
		public void onCreate(Bundle savedInstanceState) {
	  	
			enabledFromPopup = getIntent().getBooleanExtra(EXTRA_FROM_POPUP, false);
			// The row list is created before super.onCreate so it exists before setupList fills it
			// in populateViews.
			array = new ArrayList<ApplicationSettingsRow>();
			super.onCreate(savedInstanceState);
			titlebar.setCenterTitle("NOTIFICATION SETTINGS");
			
			if (enabledFromPopup)
				enableNotifications();
			
		}

		@Override
		protected void onResume() {
				super.onResume();
				
				// Rows are rebuilt on every resume so the boxes show the current opt-in flag and
				// tag states, for example after returning from TeamPickerActivity.
				populateList();
		}
		
		@Override
		protected void populateViews() {
			setContentView(R.layout.notifications_settings_activity);
			listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
			
			teamButton = findViewById(R.id.team_notifications_item);
			if (teamButton != null)
				teamButton.setOnClickListener(this);
	
			
			tag_data = BetterC2DMManager.getTagData();
			setupList();
		}
		
		private void setupList(){
			// The master row is added only when at least one tag exists, so with an empty tag list
			// the screen shows no checkbox rows except the D-League player row.
			if (tag_data.size() > 0)
				array.add(new ApplicationSettingsRow("Enable Notifications", Type.NOTIFICATION_ENABLE));	
		
			for (NotificationTag e : tag_data){
				// Hidden and test tags get no row, but they stay in tag_data, so
				// disableNotifications and setDefaultTags still send values for them.
				if (!e.hidden && !e.isTest)
					array.add(new ApplicationSettingsRow(e));
			}
		}
		
		private void populateList(){
			// Clearing the frame and both box lists first keeps the old boxes out of the lookups
			// in onClick.
			listFrame.removeAllViews();
	    disableBoxes = new ArrayList<CheckBox>();
	    enableBoxes = new ArrayList<CheckBox>();
	    for (ApplicationSettingsRow asr : array){
	    	View searchRow = null;
	    	
	    	switch (asr.type){
		  	  case HEADER:
		  		searchRow = getHeaderRow(asr);
		  		 break;
		  	  case NOTIFICATION_ENABLE:
		  		searchRow = getEnableSettingRow(asr);
		  		enabled = (CheckBox)searchRow.findViewById(R.id.setting_enabled_checkbox);
		  		enabled.setTypeface(FontService.primaryRegular(),0);
		  		disabled = (CheckBox)searchRow.findViewById(R.id.setting_disabled_checkbox);
		  		disabled.setTypeface(FontService.primaryRegular(),0);
		  		enabled.setOnClickListener(this);
		  		disabled.setOnClickListener(this);
		  		enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
		  		// The two master boxes always show opposite states, taken from the manager's
		  		// opted-in flag.
		  		disabled.setChecked(BetterC2DMManager.HAS_OPTED_IN? false : true);
		  		
		  		 break;
		  	  case NOTIFICATION_SETTING:
		  		searchRow = getEnableSettingRow(asr);
		  		
				final NotificationTag tag = asr.tag;		
				
				final CheckBox enable = (CheckBox)searchRow.findViewById(R.id.setting_enabled_checkbox);
				enable.setTypeface(FontService.primaryRegular(),0);
				final CheckBox disable = (CheckBox)searchRow.findViewById(R.id.setting_disabled_checkbox);
				disable.setTypeface(FontService.primaryRegular(),0);
				
				final TextView label = (TextView)searchRow.findViewById(R.id.setting_label);
				label.setText(tag.description);
				
				enable.setOnClickListener(this);
				enable.setChecked(tag.enabled);
				// The tag object stored on each box is what onClick and checkBoxForId read back to
				// find the tag id and its exclusive partner.
				enable.setTag(tag);
				disable.setChecked(!tag.enabled);
				disable.setOnClickListener(this);
				disable.setTag(tag);
				enableBoxes.add(enable);
				disableBoxes.add(disable);

				break;
		  	  default:
		  		continue;
	    	}
	    	listFrame.addView(searchRow);
	    } 
	    
	    // The player row does not pass through onClick: it ignores pending and the opt-in state,
	    // writes the choice to preferences and BetterC2DMManager.playerPushEnabled itself, and
	    // then calls addRemovePlayerPush.
	    if (Config.isNBADLeagueApp()) {
    		View searchRow = inflate.inflate(R.layout.settings_item_enable, listFrame, false); 
    		TextView enabledLabel = (TextView) searchRow.findViewById(R.id.setting_label);
    		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
    		final boolean enabled = settings.getBoolean(PLAYER_PUSH_ENABLED, false);
    		if (enabledLabel != null) {
    			enabledLabel.setText("Favorite Player Notifications");
    			final CheckBox enableBox  = (CheckBox) searchRow.findViewById(R.id.setting_enabled_checkbox);
    			final CheckBox disableBox = (CheckBox) searchRow.findViewById(R.id.setting_disabled_checkbox);
    			enableBox.setTypeface(FontService.primaryRegular(),0);
    			enableBox.setChecked(enabled);
    			enableBox.setOnClickListener( new OnClickListener() {
						@Override
						public void onClick(View v) {
							settings.edit().putBoolean(PLAYER_PUSH_ENABLED, true).commit();
				    	BetterC2DMManager.playerPushEnabled = true;
				    	enableBox.setChecked(true);
				    	disableBox.setChecked(false);
				    	BetterC2DMManager.addRemovePlayerPush();
						}
					}
				);
    			disableBox.setChecked(!enabled);
    			disableBox.setOnClickListener( new OnClickListener() {
						@Override
						public void onClick(View v) {
							settings.edit().putBoolean(PLAYER_PUSH_ENABLED, false).commit();
				    	BetterC2DMManager.playerPushEnabled = false;
				    	enableBox.setChecked(false);
				    	disableBox.setChecked(true);
				    	BetterC2DMManager.addRemovePlayerPush();
					}
				});	
				disableBox.setTypeface(FontService.primaryRegular(), 0);
    			
    		}
    		listFrame.addView(searchRow);
	    }
		}
		
		private View getEnableSettingRow(ApplicationSettingsRow row) {
			View searchRow = inflate.inflate(R.layout.settings_item_enable, null);
		  
			format.formatTextView(searchRow, R.id.setting_label, row.header);
		  
			return searchRow;
		}
		
		private View getHeaderRow(ApplicationSettingsRow row) {
			View searchRow = inflate.inflate(R.layout.table_header_row, null);
			
			format.formatTextView(searchRow, R.id.table_header_row_text, row.header);
		  
			return searchRow;
		}
		
	  @Override
	  public void onClick(View v) {
		  
		  // A CheckBox has already toggled by the time this listener runs, so each branch below
		  // reads isChecked() as the state after the tap and corrects the boxes on screen.
		  if (pending){
				DLog.v("Pending request, returning");
				return;
	  	}
		  
	  	if (v.equals(teamButton)){
				Intent intent = new Intent(this, TeamPickerActivity.class);
				startActivity(intent);  	
	  	}		  	

	  	else if (v.equals(enabled)){	
	  		disabled.setChecked(false);
	  		if (enabled.isChecked()){
	  			DLog.v("enabling");
	  			enabled.setChecked(true);
		  		enableNotifications();
	  		}
	  		else {
	  			enabled.setChecked(true);
	  			DLog.v("enabled was already checked do nothing");
	  		}
	  		
	  	}
	  	
	  	else if (v.equals(disabled)){
	  		enabled.setChecked(false);
	  		if (disabled.isChecked()){
	  			DLog.v("disabling");
	  			disabled.setChecked(true);
	  			disableNotifications();
	  		}
  			else {
  				disabled.setChecked(true);
	  			DLog.v("disabled is already checked do nothing");
  			} 		
	  	}
	  	
	  	else if (enableBoxes.contains(v)) {
	  		final CheckBox newSetting = (CheckBox)v;
	  		NotificationTag e = (NotificationTag)v.getTag();
	  		final CheckBox oldSetting = checkBoxForId(disableBoxes,e.tag_id);
	  		oldSetting.setChecked(false);
	  		if (newSetting.isChecked()){
	  			if (disabled.isChecked()){
	  				 Popup.popup(this,"Not Yet Registered", "You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
	  				newSetting.setChecked(false);
	  				oldSetting.setChecked(true);
	  				return;
	  			}
	  			else {
	  				newSetting.setChecked(true);
			  		
			  		box_new = new CheckBox[]{newSetting};
			  		box_old = new CheckBox[]{oldSetting};
			  		//deactivates conflicting exclusions
			  		if (e.exclusive_id.length() > 0){
			  			CheckBox ex_enable = checkBoxForId(enableBoxes,e.exclusive_id);
			  			CheckBox ex_disable = checkBoxForId(disableBoxes,e.exclusive_id);
			  			if (ex_enable.isChecked()) {
			  				ex_disable.setChecked(true);
			  				ex_enable.setChecked(false);
			  				
			  				//kept so the boxes can be reverted if the update fails
			  				box_new = new CheckBox[]{newSetting, ex_disable};
			  				box_old = new CheckBox[]{oldSetting, ex_enable};
			  				changeSettingStatus(new String[]{e.tag_id,e.exclusive_id},new boolean[]{true,false});
			  				DLog.v("turning off exclusive for: " + e.exclusive_id);
			  				
			  			}
			  			else {
			  				DLog.v(e.exclusive_id + " already off, do nothing");
			  				ex_disable.setChecked(true);
			  				ex_enable.setChecked(false);
			  				changeSettingStatus(e.tag_id, true);
			  				DLog.v("turning on: " + e.description);
			  			}
			  		}
			  		else {
			  			changeSettingStatus(e.tag_id, true);
		  				DLog.v("turning on: " + e.description);
			  		}
			  		
	  			}
	  		}
	  		else{
	  			 DLog.v(e.description + " already on, do nothing");
	  			newSetting.setChecked(true);	
	  		}
	  	}
	  	
	  	else if (disableBoxes.contains(v)) {
	  		CheckBox newSetting = (CheckBox)v;
	  		NotificationTag e = (NotificationTag)v.getTag();
	  		
	  		final CheckBox oldSetting = checkBoxForId(enableBoxes,e.tag_id);
	  		oldSetting.setChecked(false);
	  		
	  		
	  		// Turning a tag off follows the same steps as turning one on, but it has no exclusive
	  		// partner to handle.
	  		if (newSetting.isChecked()){
	  			if (disabled.isChecked()){
	  				 Popup.popup(this,"Not Yet Registered", "You must first opt-in to the notification service under \"Enable Service\" before you can set your message settings.");
	  				newSetting.setChecked(false);
	  				oldSetting.setChecked(true);
	  				return;
	  			}
	  			else {
	  				newSetting.setChecked(true);
			  		
			  		box_new = new CheckBox[]{newSetting};
			  		box_old = new CheckBox[]{oldSetting};
			  		changeSettingStatus(e.tag_id, false);
			  		DLog.v("turning off: " + e.description);
	  			}
	  		}
	  		else{
	  			DLog.v(e.description + " already off, do nothing");
	  			newSetting.setChecked(true);	
	  		}
	  	}
	  }
	
	  /**
	   * Finds the box whose tag id matches by a linear search. With no match it returns a new
	   * CheckBox that is not on screen, so callers can set it without a null check.
	   */
	  private CheckBox checkBoxForId(ArrayList<CheckBox> a, String id){
	  	for (CheckBox c : a){
	  		NotificationTag t = (NotificationTag)c.getTag();
	  		if (t.tag_id.equals(id))
	  			return c;
	  	}
	  	 //no matching box: hand back a detached one so callers never get null
	  	return new CheckBox(this);
	  }
	  /**
	   * Sets pending before the request so that clicks made before the callback arrives are
	   * ignored.
	   */
	  private void enableNotifications(){
	  	pending = true;
	  	changeNotificationStatus(true);
	  }
	  
	  private void disableNotifications(){
	  	pending = true;
	  	disabling = true;
	  	
	  	// Sets every tag in tag_data to false, hidden and test tags included. The unregister call
	  	// waits for onSettingsUpdateSuccess, because disabling is set here.
	  	String[] tags = new String[tag_data.size()];
	  	boolean[] values = new boolean[tag_data.size()];
	  	for (int i=0;i < tag_data.size();i++){
	  		tags[i] = tag_data.get(i).tag_id;
	  		values[i] = false;
	  	}
	  	
	  	changeSettingStatus(tags,values,true);
	  		
	  }
	  
	  /**
	   * The overloads without showSpinner always show the spinner; only setDefaultTags sends its
	   * request with the spinner hidden.
	   */
	  private void changeNotificationStatus(final boolean turnOn, boolean showSpinner){
	  	if (showSpinner)
	  		postShowSpinner();
	  	DLog.v("BELRAVEL C2DM Settings","Calling optIn in changeNotificationStatus");
	  	BetterC2DMManager.optIn(turnOn, this);
	  }
	  
	  private void changeNotificationStatus(final boolean turnOn){
	  	changeNotificationStatus(turnOn,true);
	  }
	  
	  private void changeSettingStatus(String tag, boolean value,boolean showSpinner){
	  	if (showSpinner)
	  		postShowSpinner();
	  	BetterC2DMManager.updateSetting(tag,value,this);
	  }
	  
	  private void changeSettingStatus(String tag, boolean value){
	  	changeSettingStatus(tag,value,true);
	  }
	  
	  
	  private void changeSettingStatus(String[] tags, boolean[] values,boolean showSpinner){
	  	if (showSpinner)
	  		postShowSpinner();
	  	BetterC2DMManager.updateSetting(tags, values, this);
	  }
	  
	  private void changeSettingStatus(String[] tags, boolean[] values){ 
	  	changeSettingStatus(tags,values,true);
	  }
	  
	  @Override
		public void onRegistrationSuccess(C2DMCode code) {
			// Clears the spinner and pending for both success codes before any dialog is shown.
			postHideSpinner();
			pending=false;
			switch (code){
			  case REGISTRATION_SUCCESS:
			  	DLog.v("BELRAVEL C2DM Settings", "Registration success.  Setting default tags.");
			  	// Example: after a new registration, each tag's boxes are set to its
			  	// enabled_by_default value, and the same values are sent in one request.
			  	runOnUiThread(new Runnable() {
			  		@Override
			  		public void run() {
			  			setDefaultTags();
			    	}
			  	});
			  	
			  	// The dialog's button closes the screen only when it was opened from the
			  	// notification popup.
			  	Popup.popup(this, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (enabledFromPopup) {
								finish();
							}
						}
					}, "Registration Successful","You are now registered to receive notifications! You can disable the service or adjust your category selections here in Settings at any time." );
					
			  	break;
			  case UNREGISTRATION_SUCCESS: 
			  	Popup.popup(this, "Unregistered Device", "You are no longer registered to receive push notifications.");
			  	
			  	// Unregistration leaves every tag pair showing "disabled".
			  	uncheckAllBoxes();
			  	
			  break;
			}
		}
	
		private void uncheckAllBoxes(){
			runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	        	for (int i=0;i < tag_data.size();i++){   		
	        		NotificationTag s= tag_data.get(i); 
	        		final CheckBox enable = checkBoxForId(enableBoxes,s.tag_id);
	        		final CheckBox disable = checkBoxForId(disableBoxes,s.tag_id);
	        		if (enable == null || disable == null){
	        			continue;
	        		}
	        		disable.setChecked(true);
	        		enable.setChecked(false);
	        	}
	    	}
			});
		}
		
		/**
		 * Builds the tags and values arrays in tag_data order, so each tags[i] is sent with
		 * values[i].
		 */
		private void setDefaultTags(){
			String tags[] = new String[tag_data.size()];
	  	boolean[] values = new boolean[tag_data.size()];
	  	for (int i=0;i < tag_data.size();i++){
	  		
	  		NotificationTag e = tag_data.get(i);
	  		tags[i] = e.tag_id;
	  		values[i] = e.enabled_by_default;
	  		
				final CheckBox enable = checkBoxForId(enableBoxes,e.tag_id);
				final CheckBox disable = checkBoxForId(disableBoxes,e.tag_id);
				disable.setChecked(!e.enabled_by_default);
				enable.setChecked(e.enabled_by_default);
	  		
	  	}
	  	DLog.v("BELRAVEL C2DM Settings", "Submitting change request for default tags: ");
	  	for (int i=0;i<tags.length;i++){
	  		DLog.v("tags[" + i + "] = " + tags[i]);
	  		DLog.v("values[" + i + "] = " + values[i]);
	  	}
	
	  	// Sent without a spinner and without setting pending, so this follow-up request does not
	  	// block clicks.
	  	changeSettingStatus(tags,values,false);
		}
	
		@Override
		public void onRegistrationError(C2DMCode code) {
			postHideSpinner();
		  pending = false;
		  switch (code){
		    case REGISTRATION_ERROR_GENERAL:
		    	Popup.popup(this, "Registration Error", "There was a problem registering your device.  Please check your network connection and try again.");
		    	break;
		    case UNREGISTRATION_ERROR_GENERAL:
		    	Popup.popup(this, "Unregistration Error", "There was a problem unregistering your device.  Please check your network connection and try again.");
		    	break;
		    case REGISTRATION_ERROR_DEVICE_ID:
		    	Popup.popup(this, "Registration Error", "Your device is not currently supported for push notifications.  So that we can attempt to support your device in the future, please contact support@appvendor.example and specify your device model and OS version.");
		    	break;
		  }
		
			// Puts the master boxes back to the manager's opted-in flag, so that a failed opt-in
			// or opt-out does not leave the tapped box checked.
			runOnUiThread(new Runnable() {
		    		@Override
		    		public void run() {
		        	if (enabled == null || disabled == null)
		        		return;
		        	enabled.setChecked(BetterC2DMManager.HAS_OPTED_IN);
		        	disabled.setChecked(BetterC2DMManager.HAS_OPTED_IN ? false : true);
		    	}
			});
		}
	
		@Override
		public void onSettingsUpdateSuccess() {
	  	postHideSpinner();
	  	pending = false;
	  	// The second step of turning the service off: all tags are now false, so the unregister
	  	// request is sent now, with a spinner again and pending still clear.
	  	if (disabling){
	  		disabling = false;
	  		changeNotificationStatus(false);
	  	}
		}
	
		@Override
		public void onSettingsUpdateError() {
			postHideSpinner();
			pending=false;
			// When the first step of turning the service off fails, it is reported as an
			// unregistration error, which also resets the master boxes; no tag boxes are rolled
			// back.
			if (disabling){
				disabling = false;
				onRegistrationError(C2DMCode.UNREGISTRATION_ERROR_GENERAL);
			}
			else {      	
	    	Popup.popup(this, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again." );
	    	//revert checkboxes
	    	runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			// Before the first tag click both arrays are null, so there is nothing to
	    			// restore.
	    			if (box_old == null || box_new == null)
	    				return;
	    			for (CheckBox c : box_old){
	    				c.setChecked(true);
	    			}
	    			for (CheckBox c : box_new){
	    				c.setChecked(false);
	    			}
	    	  	}
	    	});
			}
		}
		
}
