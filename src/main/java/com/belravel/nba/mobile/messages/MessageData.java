package com.belravel.nba.mobile.messages;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The messages feed: its Message children in feed order.
 */
public class MessageData extends ArrayList<Message> {
	private static final long serialVersionUID = 6071954120465318814L;

	public MessageData(Node node) {
		for (Node message : node.getChildrenWithName("Message")) {
			add(new Message(message));
		}
	}
}
