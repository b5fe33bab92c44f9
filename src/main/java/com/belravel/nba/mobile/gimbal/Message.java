/*
 * Serializable inbox message holding a title, description and link, plus display strings for date
 * and time and the time in milliseconds. It is built directly or copied from an integration
 * message, and setDate fills in the time fields.
 */
package com.belravel.nba.mobile.gimbal;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class Message implements Serializable{
	
	/**
	 * A fixed serialVersionUID lets lists already stored with this class keep deserializing as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -1572859978407038018L;
	
	public String title;
	public String description;
	public String yc_url;
	
	public String date_formatted = "";
	public String time_formatted = "";
	public String action_label = "";
	
	public long timeMillis;
	
	
	public Message(String title, String description, String yc_url){
		super();
		this.title = title;
		this.description = description;
		this.yc_url = yc_url;
	}
	
	/**
	 * Copies the formatted date and time strings but not a timestamp, so timeMillis stays 0 and
	 * action_label stays empty.
	 */
	public Message(com.belravel.common.integration.proximityintegrations.Message msg)
	{
		this.title = msg.title;
		this.description = msg.description;
		this.yc_url = msg.yc_url;
		
		this.date_formatted = msg.date_formatted;
		this.time_formatted = msg.time_formatted;
	}
	
	
	public void setDate(Date date){
		
		// timeMillis is set before formatting, so if formatting throws it is kept while the date
		// and time strings keep their previous values.
		this.timeMillis = date.getTime();

		
		try {
			date_formatted = DateFormatter.formatNumericDate(date);
			time_formatted = DateFormatter.formatTime(date, false);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DLog.v("Gimbal", "Set date: " + date_formatted);
	}
	
}
