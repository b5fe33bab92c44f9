/*
 * Builds a geofence state from an XML node: its id, the id of its geofence, a sort order, an
 * optional start and end window, and a map filled from the Key and Value of each Entry under
 * Entries. Dates that fail to parse leave that bound null, which hasBegun and hasExpired treat as
 * unbounded. States sort by order and are equal by id alone.
 */
package com.belravel.nba.mobile.geofence.model;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Class representing a geofence state: key/value entries tied to a geofence,
 * valid between the state's start and end time.
 */
public class YCGeofenceState implements Serializable, Comparable<YCGeofenceState> {

    public String id;

    public String geofenceId;

    public HashMap<String, String> entries;

    public int order;

    public Date start;

    public Date end;

    public YCGeofenceState(Node node) {
        id = node.getTextForChild("ID");
        geofenceId = node.getTextForChild("GeofenceID");
        // Order defaults to 0 when the Order child gives no number.
        order = node.getIntChildWithName("Order", 0);

        try {
            start = DateFormatter.parseIso8601(node.getTextForChild("StartTime"));
        } catch (Exception e) {
            DLog.e("Error parsing geofence start from " + node.getTextForChild("StartTime"), e);
        }

        try {
            end = DateFormatter.parseIso8601(node.getTextForChild("EndTime"));
        } catch (Exception e) {
            DLog.e("Error parsing geofence end from " + node.getTextForChild("EndTime"), e);
        }

        Node entriesNode = node.getChildWithName("Entries");
        entries = new HashMap<>();
        // Entries with the same Key overwrite earlier ones, so the last such Entry wins.
        for (Node entry : entriesNode.getChildrenWithName("Entry")) {
            entries.put(entry.getTextForChild("Key"), entry.getTextForChild("Value"));
        }
    }

    /**
     * True when there is no start or the current time is strictly after it.
     */
    public boolean hasBegun() {
        return start == null || (new Date()).after(start);
    }

    /**
     * False when there is no end; true only after end has passed.
     */
    public boolean hasExpired() {
        return end != null && (new Date()).after(end);
    }

    @Override
    public int compareTo(YCGeofenceState another) {
        // Returns 0 for equal orders even when ids differ, so the result
        // disagrees with equals.
        return Integer.compare(this.order, another.order);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YCGeofenceState that = (YCGeofenceState) o;

        // Assumes id is non-null; other fields do not affect equality or hashCode.
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "YCGeofenceState{" +
                "id='" + id + '\'' +
                ", geofenceId='" + geofenceId + '\'' +
                '}';
    }
}
