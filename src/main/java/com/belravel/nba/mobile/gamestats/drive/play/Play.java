package com.belravel.nba.mobile.gamestats.drive.play;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.live.highlights.data.Highlight;

import java.io.Serializable;

/**
 * One play of a drive: its kind, down and start, time, summary and, when it has one, the id of
 * its replay.
 */
public class Play implements Serializable
{
	private static final long serialVersionUID = 1L;

	public Highlight.Type type;
	public String down;
	public String start;
	public String time;
	public String description;
	public boolean has_replay;
	public String replay_id;

	public Play(Node node)
	{
		type = Highlight.Type.fromString(node.getAttributeWithName("Type"));
		down = node.getAttributeWithName("Down");
		start = node.getAttributeWithName("Start");
		time = node.getAttributeWithName("Time");
		description = node.getAttributeWithName("Description");
		replay_id = node.getAttributeWithName("ReplayId");
		has_replay = !replay_id.isEmpty();
	}
}
