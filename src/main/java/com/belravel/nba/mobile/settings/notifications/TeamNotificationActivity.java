/*
 * Shows one team's push notification categories as pairs of on and off checkboxes, and sends each
 * change through BetterC2DMManager. The team arrives either as a serialized Node under EXTRA_TEAM
 * or as separate string extras from buildIntent, and isRuNZL records which source every later call
 * reads. populateViews fetches the team's tags, setupList turns the visible ones into rows, and
 * populateList inflates those rows while keeping parallel lists of enable and disable boxes, each
 * tagged with its NotificationTag. A click flips the tag, records the changed boxes in box_new and
 * box_old, shows a spinner and sends the update. The RegistrationListener callbacks hide the
 * spinner and clear pending, and a failed settings update flips the recorded boxes back.
 */
package com.belravel.nba.mobile.settings.notifications;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.FontService;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager.C2DMCode;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager.RegistrationListener;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.data.TeamData;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow;
import com.belravel.nba.mobile.settings.application.ApplicationSettingsActivity.ApplicationSettingsRow.Type;

import java.util.ArrayList;
import java.util.Locale;

public class TeamNotificationActivity extends YinzMenuActivity implements RegistrationListener {

	/**
	 * Key for a serialized team Node; when it is absent, onCreate reads the separate team_* string
	 * extras instead.
	 */
	public static final String EXTRA_TEAM = "Team Notification Activity Team";

	/**
	 * Boxes changed by the latest request: box_new were turned on and box_old turned off, so
	 * onSettingsUpdateError can recheck box_old and uncheck box_new to undo them.
	 */
	private CheckBox[] box_new;
	private CheckBox[] box_old;
	/**
	 * Set only by enableNotifications; while it is true, onClick ignores every click until a
	 * registration callback or settings callback clears it.
	 */
	private boolean pending;
	/**
	 * Parallel lists holding one box of each kind per visible tag, both tagged with the same
	 * NotificationTag and found by tag_id through checkBoxForId.
	 */
	private ArrayList<CheckBox> enableBoxes;
	private ArrayList<CheckBox> disableBoxes;

	/**
	 * Rows built by setupList, with a HEADER row first whenever the team has any tags.
	 */
	private ArrayList<ApplicationSettingsRow> array;

	private LinearLayout listFrame;
	/**
	 * True when the team came from buildIntent's string extras rather than a Node; populateViews
	 * and changeSettingStatus use it to pick their argument source.
	 */
	private boolean isRuNZL = false;
	private NotificationTags tag_data;
	private String teamId;
	private String teamTricode;
	private String teamPushPrefix;
	private String teamName;
	/**
	 * Static, so every instance shares the last Node passed under EXTRA_TEAM; the string-extra
	 * path leaves it unchanged.
	 */
	public static Node team;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// get the launch intent
		Intent i = getIntent();
		// Intents from TeamPickerActivity carry a Node under EXTRA_TEAM, while intents from
		// buildIntent carry only strings.
		if( i.hasExtra( EXTRA_TEAM ) )
		{
			team = (Node) i.getSerializableExtra( EXTRA_TEAM );
			isRuNZL = false;
			
		} else {
			DLog.v("PushSettings", "Setting isRuNZL");
			isRuNZL = true;
			teamId = i.getStringExtra("team_id");
			teamTricode = i.getStringExtra("team_tricode");
			teamPushPrefix = i.getStringExtra("team_push_prefix");
			teamName = i.getStringExtra("team_name");
		}

		// The team fields and this list are set before super.onCreate, so they already exist when
		// the base class starts building the screen.
		array = new ArrayList<ApplicationSettingsRow>();

		super.onCreate(savedInstanceState);

		// The title comes from the Node's Name attribute or from the team_name extra, upper-cased
		// with Locale.US so that the device locale cannot change how letters map.
		if( !isRuNZL ) {
			super.setTitle( team.getAttributeWithName("Name").toUpperCase( Locale.US ) );
		} else {
			super.setTitle( teamName.toUpperCase(Locale.US));
		}
	}
	
	/**
	 * Omits EXTRA_TEAM, so onCreate takes the isRuNZL branch and reads exactly these four keys.
	 */
	public static Intent buildIntent(Context context, TeamData team )
	{
		Intent i = new Intent(context, TeamNotificationActivity.class);
		i.putExtra("team_id", team.id);
		i.putExtra("team_push_prefix", team.pushPrefix);
		i.putExtra("team_tricode", team.triCode);
		i.putExtra("team_name", team.fullName);
		
		DLog.v("PushSettings", "Building Intent for TeamData object with values : " 
				+ team.id + " " + team.triCode + " " + team.fullName);
		
		return i;
	}
	
	@Override
	protected void populateViews() {
		setContentView(R.layout.notifications_settings_activity);

		format.setViewVisibility(this, R.id.team_notifications_item, View.GONE);

		listFrame = (LinearLayout) findViewById(R.id.table_list_frame);
		disableBoxes = new ArrayList<CheckBox>();
		enableBoxes = new ArrayList<CheckBox>();

		// The Node path looks tags up by TriCode alone, while the string path passes both tricode
		// and id.
		if( !isRuNZL )
			tag_data = BetterC2DMManager.getTeamTagData(team.getAttributeWithName("TriCode"));
		else
			tag_data = BetterC2DMManager.getTeamTagData(teamTricode, teamId);

		setupList();
			populateList();
	}

	private void setupList() {
		// size counts hidden tags too, so the header depends on whether any tags exist, not on
		// whether any rows follow.
		if( tag_data.size() > 0 ) {
			DLog.v("PushSettings", " tag_data" + tag_data.toString());
			array.add(new ApplicationSettingsRow("REMINDERS AND UPDATES", Type.HEADER));
		}
		for (NotificationTag tag : tag_data) {
			// A hidden tag gets no row and no checkboxes, so checkBoxForId falls back to a
			// detached box for it.
			if( tag.hidden )
				continue;
			ApplicationSettingsRow r = new ApplicationSettingsRow(tag);
			array.add(r);
		}
	}

	private void populateList() {
		for (ApplicationSettingsRow r : array) {
			View v = null;
			NotificationTag t;
			CheckBox check;
			CheckBox check_disabled;
			// Header rows are added as built, setting rows get their two boxes wired, and any
			// other type hits continue and never reaches addView.
			switch (r.type) {
			case HEADER:
				v = getHeaderRow(r);
				break;
			case NOTIFICATION_SETTING:
				v = getEnableSettingRow(r);
				t = r.tag;

				check = (CheckBox) v.findViewById(R.id.setting_enabled_checkbox);
				check.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);

				check_disabled = (CheckBox) v.findViewById(R.id.setting_disabled_checkbox);
				check_disabled.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);

				((TextView) v.findViewById(R.id.setting_label)).setText(t.description);

				check.setOnClickListener(this);
				// The two boxes start as opposites taken from t.enabled, and both carry the same
				// tag object, so a click on either one changes the shared enabled flag.
				check.setChecked( t.enabled );
				check.setTag(t);

				check_disabled.setChecked(!t.enabled);
				check_disabled.setOnClickListener( this );
				check_disabled.setTag(t);

				enableBoxes.add( check );
				disableBoxes.add( check_disabled );
				
				break;
			default:
				continue;
			}
			listFrame.addView(v);
		}
	}

	private View getEnableSettingRow(ApplicationSettingsRow r) {
		View v = inflate.inflate(R.layout.settings_item_enable, null);
		format.formatTextView(v, R.id.setting_label, r.header);
		return v;
	}

	private View getHeaderRow(ApplicationSettingsRow r) {
		View v = inflate.inflate(R.layout.table_header_row, null);
		format.formatTextView(v, R.id.table_header_row_text, r.header);
		return v;
	}

	@Override
	public void onClick(View view) {

		if( pending ) {
			DLog.v("Pending request, returning");
			return;
		}

		// Membership in one list or the other tells which column was clicked.
		if( enableBoxes.contains(view) )
		{
			CheckBox check = (CheckBox) view;
			NotificationTag t = (NotificationTag) view.getTag();

			t.enabled = true;

			CheckBox disabledCheck = checkBoxForId(disableBoxes, t.tag_id);
			disabledCheck.setChecked(false);

			// A CheckBox toggles itself before onClick runs, so unchecked here means it was
			// already on and was tapped again; the code rechecks it and sends nothing.
			if( !check.isChecked() )
			{
				DLog.v( t.description + " already on, do nothing" );
				check.setChecked( true );
				return;
			}

			// Turn on this check ...
			check.setChecked( true );
			// Default rollback record for a single change: this box turned on and its disable
			// partner turned off.
			box_new = new CheckBox[] { check };
			box_old = new CheckBox[] { disabledCheck };

			// Check if exclusive is needed
			if( t.exclusive_id.length() > 0 ) 
			{
				// Disable the exclusive box
				CheckBox alt_check = checkBoxForId( enableBoxes, t.exclusive_id );

				// exclusive_id names a tag that cannot be on together with this one. For example,
				// tapping on for A while its partner B is on sends ids {A, B} with values {true,
				// false} in one request and records four boxes for rollback.
				NotificationTag alt_t = (NotificationTag) alt_check.getTag();
				CheckBox alt_check_disabled = checkBoxForId( disableBoxes, t.exclusive_id );
				NotificationTag alt_t_disabled = (NotificationTag) alt_check_disabled.getTag();

				if( alt_check.isChecked() )
				{
					// Turn off the opposite, if on
					alt_t.enabled = false;
					alt_check_disabled.setChecked( true );
					alt_check.setChecked( false );

					box_new = new CheckBox[] { check, alt_check_disabled };
					box_old = new CheckBox[] { disabledCheck, alt_check };

					// change exclusive status ...
					String [] f = new String[] { t.tag_id, t.exclusive_id };
					boolean[] k = new boolean[] { true, false };
					changeSettingStatus( f, k );
					DLog.v( "turning off exclusive for: " + t.exclusive_id );
					// Returning here skips the opt-in check below, so this path always goes
					// through updateTeamSetting.
					return;
				}
				// The partner is already off, so its boxes are only forced into the off state and
				// this tag alone is sent below.
				DLog.v( t.exclusive_id + " already off, do nothing" );
				// make sure it is off ...
				alt_check_disabled.setChecked( true );
				alt_check.setChecked( false );	
			}


			// change this status
			if( !BetterC2DMManager.HAS_OPTED_IN ) {
				enableNotifications();
			} else {
				changeSettingStatus( t.tag_id, true );
			}

			DLog.v( "turning on: " + t.description );

		} 
		else if( disableBoxes.contains(view) )
		{
			CheckBox check = (CheckBox) view;
			NotificationTag t = (NotificationTag) view.getTag();

			t.enabled = false;
			CheckBox enableCheck = checkBoxForId( enableBoxes, t.tag_id );

			enableCheck.setChecked(false);

			// Tapping an unchecked disable box checks it, so checked here means a real change; a
			// box that was already checked has been unchecked by the tap and is rechecked.
			if( check.isChecked() )
			{
				// Turn off this setting ...
				check.setChecked(true);

				box_new = new CheckBox[] { check };
				box_old = new CheckBox[] { enableCheck };

				// change this status
				changeSettingStatus( t.tag_id, false );

				DLog.v( "turning off: " + t.description );
			} else {
				DLog.v( t.description + " already off, do nothing" );
				// make sure this stays checked ...
				check.setChecked( true );	
			}
		}
	}

	/**
	 * Linear search by tag_id; when nothing matches, as for a hidden tag, it returns a new
	 * detached CheckBox, so callers never get null and changes to that box show nowhere.
	 */
	private CheckBox checkBoxForId( ArrayList<CheckBox> array, String id ) {
		CheckBox ret;

		for( CheckBox c : array ) {
			NotificationTag t = (NotificationTag) c.getTag();
			if( t.tag_id.equals(id) )
			{
				return c;
			}
		}
		// No matching box: hand back a detached placeholder
		ret = new CheckBox(this);

		return ret;
	}

	/**
	 * The only place pending is set; onRegistrationSuccess or onRegistrationError clears it.
	 */
	private void enableNotifications() {
		pending = true;
		changeNotificationStatus( true, true );
	}

	private void changeNotificationStatus( boolean val, boolean spinner ) {
		
		if( spinner ) {
			this.postShowSpinner();
		}
		// Change the device's opt-in status ...
		DLog.v( "BELRAVEL C2DM Settings", "Calling optIn in changeNotificationStatus" );
		
		// Passing this makes the activity receive the onRegistrationSuccess or onRegistrationError
		// callback.
		BetterC2DMManager.optIn( val, this);

	}

	/**
	 * Single-tag update; the Node path sends the TriCode and Id attributes, and the other path
	 * sends the stored extras.
	 */
	private void changeSettingStatus( String id, boolean val, boolean spinner ) {
		if( spinner ) {
			this.postShowSpinner();
		}

		if( !isRuNZL )
			BetterC2DMManager.updateTeamSetting( team.getAttributeWithName("TriCode"), team.getAttributeWithName("Id"), id, val, this );
		else
			BetterC2DMManager.updateTeamSetting(teamTricode, teamId, id, val, this);
	}

	private void changeSettingStatus( String id, boolean val ) {
		changeSettingStatus(id, val, true);
	}

	/**
	 * Batch form: ids[i] is set to values[i], and unlike the single-tag form no team id is passed.
	 */
	private void changeSettingStatus( String[] ids, boolean[] values, boolean spinner ) {
		if( spinner ) {
			this.postShowSpinner();
		}
		if( !isRuNZL )
			BetterC2DMManager.updateTeamSetting( team.getAttributeWithName("TriCode"), ids, values, this );
		else
			BetterC2DMManager.updateTeamSetting(teamTricode, ids, values, this);

	}

	private void changeSettingStatus( String[] ids, boolean[] values ) {
		changeSettingStatus( ids, values, true );
	}

	/**
	 * On registration, setDefaultTags runs and a confirmation popup appears; on unregistration,
	 * every tag's boxes are shown as off.
	 */
	@Override
	public void onRegistrationSuccess(C2DMCode code) {
		this.postHideSpinner();

		pending = false;

		switch( code )
		{

		case REGISTRATION_SUCCESS:
		{
			DLog.v( "BELRAVEL C2DM Settings", "Registration success.  Setting default tags." );
			// runOnUiThread keeps the checkbox changes on the UI thread whatever thread delivers
			// this callback.
			this.runOnUiThread( new Runnable() {
				@Override
				public void run() {		
					setDefaultTags();
				}
			});
			Popup.popup( this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}, "Registration Successful", "You are now registered to receive notifications! You can disable the service or adjust your category selections here in Settings at any time." );
		}
		break;
		case UNREGISTRATION_SUCCESS:
		{
			Popup.popup( this, "Unregistered Device", "You are no longer registered to receive push notifications." );
			uncheckAllBoxes();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Sets each tag's boxes from its enabled flag and builds id and value arrays in tag_data
	 * order, which are only logged here.
	 */
	private void setDefaultTags() {
		String [] tags = new String[ tag_data.size() ];
		boolean [] values = new boolean[ tag_data.size() ];
		for( int i = 0; i < tag_data.size(); i++ ) {

			NotificationTag t = tag_data.get( i );
			tags[ i ] = t.tag_id;
			values[ i ] = t.enabled;

			CheckBox c_en = checkBoxForId( enableBoxes, t.tag_id );
			CheckBox c_dis = checkBoxForId( disableBoxes, t.tag_id );	

			// Change the view
			c_dis.setChecked( !t.enabled );
			c_en.setChecked( t.enabled );	
		}

		DLog.v( "BELRAVEL C2DM Settings", "Submitting change request for default tags: " );
		for( int i = 0; i < tags.length; i++ )
		{
			DLog.v( "tags[" + i + "] = " + tags[ i ] );
			DLog.v( "values[" + i + "] = " + values[ i ] );
		}
	}

	/**
	 * Changes the view only; each NotificationTag keeps its enabled flag.
	 */
	private void uncheckAllBoxes() {
		for( int i = 0; i < tag_data.size(); i++ ) {
			NotificationTag t = tag_data.get( i );
			CheckBox c_en = checkBoxForId( enableBoxes, t.tag_id );
			CheckBox c_dis = checkBoxForId( disableBoxes, t.tag_id );
			if( c_en == null || c_dis == null )
				continue;
			c_dis.setChecked( true );
			c_en.setChecked( false );	
		}
	}

	/**
	 * Only the three listed codes show a popup; any other code just hides the spinner and clears
	 * pending.
	 */
	@Override
	public void onRegistrationError(C2DMCode code) {
		this.postHideSpinner();
		pending = false;
		switch( code )
		{
		case REGISTRATION_ERROR_GENERAL:
		{
			Popup.popup( this, "Registration Error", "There was a problem registering your device.  Please check your network connection and try again." );
		}
		break;
		case UNREGISTRATION_ERROR_GENERAL:
		{
			Popup.popup( this, "Unregistration Error", "There was a problem unregistering your device.  Please check your network connection and try again." );
		}
		break;
		case REGISTRATION_ERROR_DEVICE_ID:
		{
			Popup.popup( this, "Registration Error", "Your device is not currently supported for push notifications.  So that we can attempt to support your device in the future, please contact support@appmaker.example and specify your device model and OS version." );
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onSettingsUpdateSuccess() {
		this.postHideSpinner();

		pending = false;
	}

	@Override
	public void onSettingsUpdateError() {
		this.postHideSpinner();

		pending = false;

		// The error popup is shown before the boxes are reverted on the UI thread.
		Popup.popup( this, "Problem Updating Settings", "There was a problem updating your push settings.  Please check your network connection and try again." );

		this.runOnUiThread( new Runnable() {

			@Override
			public void run() {
				// Revert the boxes changed by the failed request
				if( box_old != null && box_new != null )
				{
					// Undoes the last recorded change; after an exclusive switch, for example,
					// disabledCheck and alt_check are rechecked while check and alt_check_disabled
					// are unchecked.
					for( int i = 0; i < box_old.length; i++ ) {
						box_old[ i ].setChecked( true );
					}

					for( int i = 0; i < box_new.length; i++ ) {
						box_new[ i ].setChecked( false );
					}
				}
			}
		} );
	}
	
	@Override
	public int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_push_settings_team;
	}
}
