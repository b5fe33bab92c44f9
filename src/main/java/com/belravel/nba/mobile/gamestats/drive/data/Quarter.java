package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A quarter's heading and its drives in document order.
 */
public class Quarter implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public ArrayList<Drive> drives = new ArrayList<Drive>();

	public Quarter(Node node) {
		name = node.getAttributeWithName("Name");
		for (Node d : node.getChildrenWithName("Drive")) {
			drives.add(new Drive(d));
		}
	}
}
