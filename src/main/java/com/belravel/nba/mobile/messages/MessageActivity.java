/*
 * Shows an inbox of messages parsed from the loaded node, hiding any whose id the user has deleted
 * and any dated at or before the first time this screen ran. loadWithNode wraps the node in
 * MessageData, and populate turns it into two row lists, one for reading and one for deleting, and
 * the edit button swaps between them. Deleted ids and the first-run time live in a private
 * SharedPreferences file; deleteId rewrites the stored id list and then reloads it. Each populate
 * also stores the newest message time under the last-viewed key.
 */
package com.belravel.nba.mobile.messages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.ArrayList;
import java.util.Date;

public class MessageActivity extends LoadingActivity implements AdapterView.OnItemClickListener {
	public static final String EXTRA_SEARCH_STATS_DATA = "Fantays search activity extra search stats data";
	public static final String PREFS_FILE_NAME = "message activity preferences";
	public static final String PREF_DELETED_IDS = "message activity preference deleted message ids";
	public static final String PREF_ORIGINAL_DATE = "message activity preference original date";
	public static final String PREF_LAST_VIEWED_DATE = "message activity preference last viewed date";
	
	private MessageData data;
	private MessageAdapter listAdapter;
	
	private  IconButton editButton;
	
	private ListView list;
	
	private ArrayList<String> deleted_ids;
	private String deleted_ids_string;
	/**
	 * Epoch milliseconds of the first run, stored once under PREF_ORIGINAL_DATE; only messages
	 * strictly newer than this are listed.
	 */
	private long install_date;
	private ArrayList<MessageRow> rowsMessages;
	private ArrayList<MessageRow> rowsEdit;
	private View buttonSeason, buttonWeek;
	private TextView buttonSeasonText, buttonWeekText;
	private boolean editing=false;
	private static final int MAX_PLAYERS=50;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate because both row builders call deleted_ids.contains and would
		// fail while the list is still null.
		this.loadDeletedIds();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void loadWithNode(Node node)
	{
		data = new MessageData(node);
	}
	
	@Override
	protected void populateTitlebar() {
		this.titlebar.setCenterTitle("Message Inbox");
		
		super.populateTitlebar();
		
		this.refreshButton = this.titlebar.setLeftIconButton(com.belravel.nba.jazz.R.drawable.icon_refresh, this, BaseConfig.RESOURCE_VERSION);
		this.refreshButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_refresh));

		this.editButton = this.titlebar.setRightIconButton(com.belravel.nba.jazz.R.drawable.icon_edit, this, BaseConfig.RESOURCE_VERSION);
		this.editButton.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_edit));
	}
	
	@Override
	protected void populateViews() {
		// Set the layout
		this.setContentView(com.belravel.nba.jazz.R.layout.list_loading_activity);
		
		// Get the list
		this.list = (ListView)this.findViewById(com.belravel.nba.jazz.R.id.list);
		this.listAdapter = new MessageAdapter(this);
		this.list.setAdapter(this.listAdapter);
		this.list.setOnItemClickListener(this);
		}
	
	@Override
	protected void populate() {
		// Both lists are rebuilt on every load, so a refresh keeps the current mode and the edit
		// button later only swaps lists.
		this.rowsMessages=this.rowsForMessages(this.data);
		this.rowsEdit=this.rowsForEditing(this.data);
		this.listAdapter.setItems(this.editing ? this.rowsEdit : this.rowsMessages);
		this.list.invalidateViews();

		setLatestMessageTime(this.data);
	}
	
	/**
	 * Keeps each message that is not deleted and is newer than install_date, as a tappable MESSAGE
	 * row. Example: with install_date 2000, a message at 1500 ms is dropped and one at 2500 ms is
	 * kept. If nothing survives, a single NONE row is returned so the list shows the empty-inbox
	 * layout.
	 */
	private ArrayList<MessageRow> rowsForMessages(ArrayList<Message> data)
	{
		ArrayList<MessageRow> returnData = new ArrayList<MessageRow>();
		for (Message row : data)
			if (!deleted_ids.contains(row.id) && row.d.getTime()>this.install_date)
				returnData.add(new MessageRow(row, MessageRow.Type.MESSAGE));
		
		if (returnData.size()==0)
			returnData.add(new MessageRow(MessageRow.Type.NONE));
		
		return returnData;
	}
	/**
	 * Same filter as rowsForMessages, but each row is a REMOVE row that deletes its message when
	 * tapped.
	 */
	private ArrayList<MessageRow> rowsForEditing(ArrayList<Message> data)
	{
		ArrayList<MessageRow> returnData = new ArrayList<MessageRow>();
		for (Message row : data)
			if (!deleted_ids.contains(row.id) && row.d.getTime()>this.install_date)
				returnData.add(new MessageRow(row, MessageRow.Type.REMOVE));
		
		if (returnData.size()==0)
			returnData.add(new MessageRow(MessageRow.Type.NONE));
		
		return returnData;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes whichever list the adapter holds now, so the row type already reflects
		// whether editing is on.
		MessageRow row = this.listAdapter.itemAtIndex(position);
		
		switch (row.type)
		{
			case MESSAGE:
				// Opens the message url in WebActivity, passing the title and using the message id
				// as the analytics minor resource.
				Intent newIntent = new Intent(this, WebActivity.class);
				newIntent.putExtra("Web activity extra title",		row.message.title);
				newIntent.putExtra("Web activity extra url",		row.message.url);
				newIntent.putExtra("Web activity extra analytics major res",getResources().getString(R.string.analytics_res_major_message_web));
				newIntent.putExtra("Web activity extra analytics minor res",row.message.id);
				startActivity(newIntent);
				break;
				
			case REMOVE:
				// Persists the deletion, then rebuilds only the editing list so the row disappears
				// at once; rowsMessages catches up when editing is turned off.
				this.deleteId(row.message.id);
				this.rowsEdit=this.rowsForEditing(data);
				this.listAdapter.setItems(this.rowsEdit);
				this.list.invalidateViews();
				break;
				
			case NONE: break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		//'Edit' button, for clearing messages
		if(v.equals(this.editButton))
		{
			//do nothing if no messages exist
			if(this.data==null || data.size()==0)
				return;
			
			// data counts messages before filtering, so an inbox whose messages are all deleted
			// can still enter edit mode and show the NONE row. The null checks cover a tap before
			// populate has built the lists.
			if(!editing)
			{
				editing=true;
				this.editButton.setSelected(true);
				if(this.rowsEdit!=null)
				{
					this.listAdapter.setItems(this.rowsEdit);
					this.list.invalidateViews();
				}
			}
			
			else
			{
				editing=false;
				this.editButton.setSelected(false);
				if(this.rowsMessages!=null)
				{
					// Rebuilt rather than reused, since deletions made while editing changed
					// deleted_ids but not this list.
					this.rowsMessages=this.rowsForMessages(data);
					this.listAdapter.setItems(this.rowsMessages);
					this.list.invalidateViews();
				}
			}
		}
		
		// Forwarded in every case, so clicks on other views, the refresh button included, reach
		// the base class.
		super.onClick(v);
	}
	
	private void loadDeletedIds()
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		this.deleted_ids_string = prefs.getString(PREF_DELETED_IDS, "");
		
		// A missing or empty preference becomes an empty root, so the parse below finds no
		// MessageId children.
		if (this.deleted_ids_string.length() == 0)
			this.deleted_ids_string = "<Deleted></Deleted>";
		
		this.deleted_ids = new ArrayList<String>();
		Node n = NodeFactory.nodeFromBytes(this.deleted_ids_string.getBytes());
		// Each MessageId child's text is one deleted id; the list is rebuilt from scratch on every
		// call.
		for (Node deleted : n.getChildrenWithName("MessageId"))
			this.deleted_ids.add(deleted.text);
		
		String original_date = prefs.getString(PREF_ORIGINAL_DATE, "");
		// Only the first call ever stores the current time; later calls read it back, so the
		// reload in deleteId leaves install_date unchanged.
		if (original_date.length() == 0) {
			original_date = String.valueOf((new Date()).getTime());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(PREF_ORIGINAL_DATE, original_date);
			editor.commit();
		}
		
		this.install_date = Long.parseLong(original_date);
	}
	
	private void deleteId(String id)
	{
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		// Inserts the new id right after the opening tag, e.g. "<Deleted></Deleted>" with id 42
		// becomes "<Deleted><MessageId>42</MessageId></Deleted>"; the reload below reparses it
		// into deleted_ids.
		this.deleted_ids_string = this.deleted_ids_string.replace("<Deleted>", "<Deleted><MessageId>" + id + "</MessageId>");
		
		editor.putString(PREF_DELETED_IDS, this.deleted_ids_string);
		editor.commit();
		
		this.loadDeletedIds();
	}
	
	private void setLatestMessageTime(ArrayList<Message> data)
	{
		// Maximum d over all messages, deleted or not; an empty list stores 0.
		long message_time = 0;
		for (Message message : data)
			if (message.d.getTime() > message_time)
				message_time = message.d.getTime();
		
		SharedPreferences prefs = super.getSharedPreferences(PREFS_FILE_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_LAST_VIEWED_DATE, String.valueOf(message_time));
		editor.commit();
	}
	
	@Override
	protected boolean usesRefreshButton() { return true; }
	@Override
	protected int getAnalyticsMajorResource() { return R.string.analytics_res_major_messages; }
	@Override
	protected int getLoadingPath() { return R.string.LOADING_PATH_MESSAGES; }
	@Override
	protected boolean loadRequired() { return true; }
	@Override
	public boolean shouldAutoupdate() { return false; }
}
