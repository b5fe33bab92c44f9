/*
 * Builds one geofence action from an XML node: its ENTER or EXIT type, its trigger type, sort
 * order, trigger limits, an optional start and end window, and a nested Trigger read from the
 * Trigger child. An unreadable Type or TriggerType falls back to ENTER or YC_URL, and an
 * unparsable date leaves that bound null, which hasBegun and hasExpired treat as open. Actions
 * sort by order but are equal by id alone.
 */
package com.belravel.nba.mobile.geofence.model;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.Date;

/**
 * Class representing a geofence action tied to a geofence.
 */
public class YCGeofenceAction implements Serializable, Comparable<YCGeofenceAction> {

    public enum Type {
        ENTER, EXIT;

        /**
         * Returns a valid type if the string representation is recognized, or null.
         */
        public static Type fromString(String string) {
            Type[] types = values();
            for (Type type : types) {
                if (type.name().equals(string)) {
                    return type;
                }
            }

            // Unknown, differently cased or null input reaches this line, because name() is
            // compared exactly; unlike valueOf this never throws.
            return null;
        }

    }

    public enum TriggerType {
        YC_URL
    }

    /**
     * A Trigger model class describing a trigger action tied to a geofence action.
     */
    public class Trigger implements Serializable {

        public TriggerType type;

        public String target;

        public String title;

        public String message;

        public Trigger(TriggerType type, String title, String message, String target) {
            this.type = type;
            this.title = title;
            this.message = message;
            this.target = target;
        }

        /**
         * Constructs a Trigger from an XML node.
         * @param node should be the Trigger node, containing an Alert child and a Target
         */
        public Trigger(TriggerType type, Node node) {
            // Title and message come from the nested Alert child, while Target is read from the
            // Trigger node itself.
            this.type = type;
            Node alertNode = node.getChildWithName("Alert");
            this.title = alertNode.getTextForChild("Title");
            this.message = alertNode.getTextForChild("Message");
            this.target = node.getTextForChild("Target");
        }

    }

    public String id;

    public String geofenceId;

    public Type type;

    public TriggerType triggerType;

    public Trigger trigger;

    public int order;

    public int maxTriggerCount;

    public int timesTriggered;

    public int triggerCooldown;

    public Date lastTriggerTime;

    public Date start;

    public Date end;

    public YCGeofenceAction(Node node) {
        this.id = node.getTextForChild("ID");
        this.geofenceId = node.getTextForChild("GeofenceID");

        try {
            // valueOf is exact and case-sensitive and throws for an unknown or null name, so any
            // unreadable Type becomes ENTER.
            this.type = Type.valueOf(node.getTextForChild("Type"));
        } catch (Exception e) {
            DLog.e("Error reading geofence action type from " + node.getTextForChild("Type"), e);
            this.type = Type.ENTER;
        }

        try {
            // YC_URL is the only TriggerType, so any unreadable value falls back to it.
            this.triggerType = TriggerType.valueOf(node.getTextForChild("TriggerType"));
        } catch (Exception e) {
            DLog.e("Error reading trigger type from " + node.getTextForChild("TriggerType"), e);
            this.triggerType = TriggerType.YC_URL;
        }

        // The second argument is the fallback for each field: order 0, at most 1 trigger, and a
        // cooldown of 10 * 1000 = 10000.
        this.order = node.getIntChildWithName("Order", 0);
        this.maxTriggerCount = node.getIntChildWithName("MaxTriggerCount", 1);
        this.triggerCooldown = node.getIntChildWithName("TriggerCooldown", 10 * 1000);
        // Every parsed action starts with no triggers counted; nothing in this class increments
        // the count.
        this.timesTriggered = 0;

        // A failed parse only logs and leaves start null, which hasBegun treats as already begun;
        // the same holds for end and hasExpired.
        try {
            this.start = DateFormatter.parseIso8601(node.getTextForChild("StartTime"));
        } catch (Exception e) {
            DLog.e("Error parsing geofence start from " + node.getTextForChild("StartTime"), e);
        }

        try {
            this.end = DateFormatter.parseIso8601(node.getTextForChild("EndTime"));
        } catch (Exception e) {
            DLog.e("Error parsing geofence end from " + node.getTextForChild("EndTime"), e);
        }

        // The Trigger is built last, after triggerType has its fallback, so it always receives a
        // non-null type.
        this.trigger = new Trigger(triggerType, node.getChildWithName("Trigger"));
    }

    /**
     * True when there is no start or the current time is strictly after it; at the exact start
     * instant this is still false.
     */
    public boolean hasBegun() {
        return start == null || (new Date()).after(start);
    }

    /**
     * False when there is no end; true only once the current time is strictly after end.
     */
    public boolean hasExpired() {
        return end != null && (new Date()).after(end);
    }

    @Override
    public int compareTo(YCGeofenceAction another) {
        // Equal orders compare as 0, so this ordering disagrees with equals for distinct ids.
        return Integer.compare(order, another.order);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YCGeofenceAction that = (YCGeofenceAction) o;

        // Assumes id is non-null; two actions with the same id are equal whatever their other
        // fields hold.
        return id.equals(that.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        String s = "YCGeofenceAction{" +
                "id='" + id + '\'' +
                ", geofenceId='" + geofenceId + '\'';

        // The trigger target is shown only when a trigger exists, so toString works even on an
        // action without one.
        if (trigger == null) {
            s += ", trigger is null";
        } else {
            s += ", trigger target=" + trigger.target;
        }

        s += '}';

        return s;
    }
}
