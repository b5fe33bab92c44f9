/*
 * Pairs a Message with its row type; NONE rows use the one-argument constructor and leave message
 * null.
 */
package com.belravel.nba.mobile.messages;

public class MessageRow {
	public enum Type { MESSAGE, REMOVE, NONE };
	
	public Message message;
	public Type type;
	
	public MessageRow(Type type) {
		this.type = type;
	}
	
	public MessageRow(Message m, Type type) {
		this.message = m;
		this.type = type;
	}
}
