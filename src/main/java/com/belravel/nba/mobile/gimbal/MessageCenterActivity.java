/*
 * Screen listing stored inbox messages, plus a static helper that appends new ones. Messages are
 * kept as a serialized ArrayList in the private file gimbal_messages.ser; readFromFile loads it
 * and appends messages converted from each file in Integration.IntegrationMessageFiles, recording
 * those in integrationMessages. A tap opens the message's link, a long press shows a Delete
 * button, and deleting rewrites the file without the integration messages, so those come back on
 * the next load. addToMessageInbox stamps the current time and saves the message unless a stored
 * one has the same description.
 */
package com.belravel.nba.mobile.gimbal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.proximityintegrations.Integration;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

public class MessageCenterActivity extends YinzMenuActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private ArrayList<Message> messages;
	private GimbalMessageAdapter listAdapter;
	private ListView list;
	private Message selectedMessage;
	private View deleteButton;
	/**
	 * Filled by readFromFile and subtracted in writeToFile. removeAll matches by identity, since
	 * Message does not override equals, which works because these are the same objects added to
	 * messages.
	 */
	private ArrayList<Message> integrationMessages = new ArrayList<Message>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	private ArrayList<Message> readFromFile(){
		ArrayList<Message> messageList = new ArrayList<Message>();
		// Cleared first so each reload rebuilds the set from the current integration files.
		integrationMessages.clear();
		
		FileInputStream fis = null;
		try {
			fis = openFileInput("gimbal_messages.ser");
			ObjectInputStream is = new ObjectInputStream(fis);
			// If any step of reading fails, messageList stays the empty list created above and the
			// screen shows no stored messages.
			messageList = (ArrayList<Message>) is.readObject();
			is.close();
			fis.close();
		} catch (FileNotFoundException e) {
			DLog.v("gimbal_messages.ser not found!");
		} catch (StreamCorruptedException e) {
			DLog.v("StreamCorruptedException!");
		} catch (IOException e) {
			DLog.v("IOException!");
		} catch (ClassNotFoundException e) {
			DLog.v("Message class not found!");
		}
		
		DLog.v("Opened file successfully - items found = " + messageList.size());	
		
		if(Integration.IntegrationMessageFiles != null && Integration.IntegrationMessageFiles.size() > 0)
		{
			if (messageList == null)
				messageList = new ArrayList<Message>();
			
			for(String s : Integration.IntegrationMessageFiles)
			{
				try {
					// Each integration file must hold a serialized ArrayList of the integration
					// Message type; a file that fails to read is skipped and the remaining files
					// are still loaded.
					fis = openFileInput(s);
					ObjectInputStream is = new ObjectInputStream(fis);
					ArrayList<com.belravel.common.integration.proximityintegrations.Message> integrationMsgList = (ArrayList<com.belravel.common.integration.proximityintegrations.Message>) is.readObject();
					is.close();
					fis.close();
					
					if (integrationMsgList != null && integrationMsgList.size() > 0)
					for(com.belravel.common.integration.proximityintegrations.Message msg : integrationMsgList)
					{
						// Integration messages are shown each time but cannot be deleted for good,
						// since their source files are not changed.
						Message integrationMsg = new Message(msg);
						integrationMessages.add(integrationMsg);
						messageList.add(integrationMsg);
					}
					
					
				} catch (FileNotFoundException e) {
					DLog.v("gimbal_messages.ser not found!");
				} catch (StreamCorruptedException e) {
					DLog.v("StreamCorruptedException!");
				} catch (IOException e) {
					DLog.v("IOException!");
				} catch (ClassNotFoundException e) {
					DLog.v("Message class not found!");
				}
					
				
			}
		}
		
		
		return messageList;
	}
	
	@Override
	protected void populateTitlebar(){
		super.populateTitlebar();
		setTitle("Message Center");
		
	}
	
	@Override
	protected void populateViews(){
		
		// Reloads from disk each time the views are populated; an empty result shows the
		// no-content layout instead of the list.
		messages = readFromFile();
		if(messages.isEmpty()){
			setContentView(R.layout.no_content_plain);
			TextView noContentMsg = (TextView) findViewById(R.id.no_content_text);
			noContentMsg.setText("You have no stored messages at this time.");
		}
		else{
			setContentView(R.layout.gimbal_messages_activity);
			
			listAdapter = new GimbalMessageAdapter(this);
			list = (ListView) findViewById(R.id.list);
			list.setAdapter(listAdapter);
			list.setOnItemClickListener(this);
			list.setOnItemLongClickListener(this);
			
			listAdapter.setItems(messages);
			list.invalidate();
					
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap hands the message's yc_url to the shared YCUrlResolver, which acts on it with this
		// activity.
		Message msg = listAdapter.itemAtIndex(position);
		
		YCUrl ycUrl = new YCUrl(msg.yc_url);
		
		YCUrlResolver.get().resolveUrl(ycUrl, this);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The Delete handler removes whichever message is in selectedMessage when it is clicked,
		// so a later long press changes which message gets deleted.
		selectedMessage = listAdapter.itemAtIndex(position);
		view.setSelected(true);
		view.setBackgroundColor(getResources().getColor(com.pelrero.ads.R.color.text_light_gray));
		
		deleteButton = titlebar.setRightTextButton("Delete", R.layout.view_button_titlebar_wide, R.id.button_titlebar_text, this, BaseConfig.RESOURCE_VERSION);
		deleteButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// remove matches by identity, since Message does not override equals, and drops
				// only the first occurrence of that exact object.
				messages.remove(selectedMessage);
				selectedMessage = null;
				list.postInvalidate();
				list.setAdapter(listAdapter);
				listAdapter.setItems(messages);
				list.postInvalidate();
				// Saves every listed message, except those loaded from integration files, into
				// gimbal_messages.ser.
				writeToFile();
			}
		});
		
		// Returning true consumes the long press, so onItemClick is not also called for it.
		return true;
	}
	
	/**
	 * Copies messages, subtracts integrationMessages, and overwrites gimbal_messages.ser with the
	 * rest. The Delete button is removed from the title bar afterwards even if writing failed, so
	 * deleteButton must already be set.
	 */
	private void writeToFile(){
		try {
			FileOutputStream fos = openFileOutput("gimbal_messages.ser", Context.MODE_PRIVATE); 	  
			ObjectOutputStream os = new ObjectOutputStream(fos);
			ArrayList<Message> storedMessages = new ArrayList<Message>(messages);
			storedMessages.removeAll(integrationMessages);
			os.writeObject(storedMessages);
			os.close();
			fos.close();
			DLog.v("Serialized messages and wrote to file");
		} catch (FileNotFoundException e) {
			DLog.v("FileNotFoundException when trying to write!");
		} catch (IOException e) {
			DLog.v("IOException when trying to write!");
		}
		titlebar.removeRightView(deleteButton);
	}
	
	/**
	 * Static so it can run without this screen; it reads and rewrites only gimbal_messages.ser and
	 * never touches integration files.
	 */
	public static void addToMessageInbox(Context context, Message msg){
		
		try {
			GregorianCalendar calendar = new GregorianCalendar();
			Date currentDate = calendar.getTime();
			// The message is stamped with the current time before it is compared or stored.
			msg.setDate(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<Message> messageList = new ArrayList<Message>();
		
		FileInputStream fis = null;
		try {
			fis = context.openFileInput("gimbal_messages.ser");
			ObjectInputStream is = new ObjectInputStream(fis);
			messageList = (ArrayList<Message>) is.readObject();
			is.close();
			fis.close();
		} catch (FileNotFoundException e) {
			DLog.v("gimbal_messages.ser not found!");
		} catch (StreamCorruptedException e) {
			DLog.v("StreamCorruptedException!");
		} catch (IOException e) {
			DLog.v("IOException!");
		} catch (ClassNotFoundException e) {
			DLog.v("Message class not found!");
		}
		
		DLog.v("Opened file successfully - items found = " + messageList.size());
		
		// Skip messages whose description is already stored
		boolean add = true;
		
		// Duplicates are found by description only; a stored message with a null description
		// never matches.
		for(Message m : messageList){
			// Duplicates are found by description only, so a message with the same description but
			// a different title or link is dropped.
			if(m.description != null && m.description.equals(msg.description))
				add = false;
		}
		
		// When a match is found nothing is written, so the stored file stays unchanged.
		if(add){			
			DLog.v("GIMBAL", "Adding to message center");
			messageList.add(msg);
			try {
				FileOutputStream fos = context.openFileOutput("gimbal_messages.ser", Context.MODE_PRIVATE); 	  
				ObjectOutputStream os = new ObjectOutputStream(fos);
				// The whole list is written again, replacing the previous file.
				os.writeObject(messageList);
				os.close();
				fos.close();
				DLog.v("Serialized messages and wrote to file");
			} catch (FileNotFoundException e) {
				DLog.v("FileNotFoundException when trying to write!");
			} catch (IOException e) {
				DLog.v("IOException when trying to write!");
			}
		}
		
	}
	
	
	@Override
	protected int getAnalyticsMajorResource(){
		return R.string.analytics_res_major_messagecenter;
	}

}
