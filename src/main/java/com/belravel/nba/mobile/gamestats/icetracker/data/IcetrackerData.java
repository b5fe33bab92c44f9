/*
 * Builds an ice-tracking game summary from a parsed XML node. It reads the overtime flag and the
 * two teams, turns each Event child into an event object, and then makes one pass over those
 * events to fill per-period counters. Every counter and distance total starts at zero and changes
 * only in the constructor. Field suffixes encode the split: the digit 1, 2, 3 or O picks the
 * period, H marks the client team, and A marks every other team.
 */
package com.belravel.nba.mobile.gamestats.icetracker.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsData;

import java.util.ArrayList;
import java.util.Collection;

public class IcetrackerData extends GameStatsData {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5147347994568866030L;
	
	public boolean hasOT;
	public IcetrackerTeam clientTeam;
	public IcetrackerTeam otherTeam;
	
	/**
	 * Shot counts per period include goals, because GOAL falls through to SHOT in the
	 * constructor's tally.
	 */
	public int shots1A = 0, shots1H = 0;
	public int shots2A = 0, shots2H = 0;
	public int shots3A = 0, shots3H = 0;
	public int shotsOA = 0, shotsOH = 0;
	
	public int hits1A = 0, hits1H = 0;
	public int hits2A = 0, hits2H = 0;
	public int hits3A = 0, hits3H = 0;
	public int hitsOA = 0, hitsOH = 0;
	
	public int penalties1A = 0, penalties1H = 0;
	public int penalties2A = 0, penalties2H = 0;
	public int penalties3A = 0, penalties3H = 0;
	public int penaltiesOA = 0, penaltiesOH = 0;
	
	/**
	 * These are sums of event distances, not averages; divide by the matching shot count for a
	 * mean, guarding against zero shots.
	 */
	public float shotDist1A = 0, shotDist1H = 0;
	public float shotDist2A = 0, shotDist2H = 0;
	public float shotDist3A = 0, shotDist3H = 0;
	public float shotDistOA = 0, shotDistOH = 0;
	
	public ArrayList<IceTrackerEvent> events;
	
	private final static String NODE_OTHER = "OtherTeam";
	private final static String NODE_CLIENT = "ClientTeam";
	private final static String NODE_OT = "HasOT";
	private final static String NODE_EVENTS = "Events";
	private final static String NODE_EVENT = "Event";
	
	public IcetrackerData(Node node, String id)
	{
		super(id);
		// The overtime flag is read directly from the node and is not inferred from whether any
		// event has period OT.
		hasOT = node.getBooleanChildWithName(NODE_OT);
		clientTeam = new IcetrackerTeam(node.getChildWithName(NODE_CLIENT));
		otherTeam = new IcetrackerTeam(node.getChildWithName(NODE_OTHER));
		events = new ArrayList<IceTrackerEvent>();
		// Each Event under the Events child becomes one entry, kept in document order.
		Collection<Node> event_nodes = node.getChildWithName(NODE_EVENTS).getChildrenWithName(NODE_EVENT);
		for (Node event_node : event_nodes)
		{
			events.add(new IceTrackerEvent(event_node));
		}
		// Each event adds to exactly one counter. An event whose type or period matches none of
		// these cases adds nothing.
		for (IceTrackerEvent event : events)
		{
			switch(event.type)
			{
			// GOAL has no statements of its own, so it runs the SHOT branch. For example, two
			// client goals in period 2 at distances 20 and 30 give shots2H = 2 and shotDist2H =
			// 50.
			case GOAL:
			case SHOT:
				switch(event.period)
				{
				case ONE:
					// Only Team.CLIENT counts toward H. Any other team value is tallied as A.
					if (event.team == IceTrackerEvent.Team.CLIENT)
					{
						shots1H++;
						shotDist1H += event.distance;
					}
					else	
					{
						shots1A++;
						shotDist1A += event.distance;
					}
					break;
				case TWO:
					if (event.team == IceTrackerEvent.Team.CLIENT)
					{
						shots2H++;
						shotDist2H += event.distance;
					}
					else	
					{
						shots2A++;
						shotDist2A += event.distance;
					}
					break;
				case THREE:	
					if (event.team == IceTrackerEvent.Team.CLIENT)
					{
						shots3H++;
						shotDist3H += event.distance;
					}
					else	
					{
						shots3A++;
						shotDist3A += event.distance;
					}
					break;
				case OT:
					if (event.team == IceTrackerEvent.Team.CLIENT)
					{
						shotsOH++;
						shotDistOH += event.distance;
					}
					else	
					{
						shotsOA++;
						shotDistOA += event.distance;
					}
					break;
				}
				break;
			// Hits and penalties are counted only; no distance is summed for them.
			case HIT:
				switch(event.period)
				{
				case ONE:
					if (event.team == IceTrackerEvent.Team.CLIENT)
						hits1H++;
					else	
						hits1A++;
					break;
				case TWO:
					if (event.team == IceTrackerEvent.Team.CLIENT)
						hits2H++;
					else	
						hits2A++;
					break;
				case THREE:	
					if (event.team == IceTrackerEvent.Team.CLIENT)
						hits3H++;
					else	
						hits3A++;
					break;
				case OT:
					if (event.team == IceTrackerEvent.Team.CLIENT)
						hitsOH++;
					else	
						hitsOA++;
					break;
				}
				break;
			case PENALTY:
				switch(event.period)
				{
				case ONE:
					if (event.team == IceTrackerEvent.Team.CLIENT)
						penalties1H++;
					else	
						penalties1A++;
					break;
				case TWO:
					if (event.team == IceTrackerEvent.Team.CLIENT)

						penalties2H++;
					else	
						penalties2A++;
					break;
				case THREE:	
					if (event.team == IceTrackerEvent.Team.CLIENT)
						penalties3H++;
					else	
						penalties3A++;
					break;
				case OT:
					if (event.team == IceTrackerEvent.Team.CLIENT)
						penaltiesOH++;
					else	
						penaltiesOA++;
					break;
				}
				break;
			}
		}
	}
	
	/**
	 * Uses an empty string as the id.
	 */
	public IcetrackerData(Node node)
	{
		this(node, "");
	}
	
}
