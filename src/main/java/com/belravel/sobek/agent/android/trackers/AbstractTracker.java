/*
 * Holds the callbacks and section name every tracker shares, and turns one group name plus a set
 * of tags into a timestamped LogEntry handed to the callbacks.
 */
package com.belravel.sobek.agent.android.trackers;

import com.belravel.sobek.agent.android.SobekAgentTrackerCallbacks;
import com.belravel.sobek.agent.android.SobekTags;
import com.belravel.sobek.data.xjc.LogEntry;

public abstract class AbstractTracker implements Tracker {
	protected final SobekAgentTrackerCallbacks cbs;
	protected final String section;

	public AbstractTracker(SobekAgentTrackerCallbacks cbs, String section) {
		this.cbs = cbs;
		this.section = section;
	}

	protected void postLogEntry(String group, SobekTags tags) {
		LogEntry e = new LogEntry();

		// The timestamp is wall-clock milliseconds when the entry is built, which is after the
		// values were sampled.
		e.setTimestamp(System.currentTimeMillis());
		e.setSection(section);
		e.setGroup(group);

		// The tags object fills the entry's own tag list in place.
		tags.fillTags(e.getTag());

		cbs.postLogEntry(e);
	}
}
