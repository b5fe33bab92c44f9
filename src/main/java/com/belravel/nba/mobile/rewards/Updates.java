package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The updates in a rewards server response: achievements (points awarded) and notifications, each
 * with the server's sequence number.
 */
public class Updates extends ArrayList<Updates.Update> {

    public Updates(Node response) {
        for (Node n : response.getChildrenWithName("Update")) {
            add(new Update(n));
        }
    }

    public static class Update {

        public enum UpdateType {
            ACHIEVEMENT,
            NOTIFICATION
        }

        public UpdateType type;
        public int sequenceNumber;
        public Achievement achievement;
        public Notification notification;

        Update(Node node) {
            sequenceNumber = node.getIntChildWithName("SequenceNumber", -1);
            if (node.hasChildWithName("Achievement")) {
                type = UpdateType.ACHIEVEMENT;
                achievement = new Achievement(node.getChildWithName("Achievement"));
            } else {
                type = UpdateType.NOTIFICATION;
                notification = new Notification(node.getChildWithName("Notification"));
            }
        }
    }

    /**
     * The highest sequence number in the response, -1 when there are no updates.
     */
    public int latestUpdateSequenceNumber() {
        int latest = -1;
        for (Update u : this) {
            latest = Math.max(latest, u.sequenceNumber);
        }
        return latest;
    }

    /**
     * Whether any update is a rejection notice (the notifications the user is shown).
     */
    public boolean hasNotifications() {
        for (Update u : this) {
            if (u.type == Update.UpdateType.NOTIFICATION && u.notification.type == Notification.Type.REJECTED) return true;
        }
        return false;
    }

    public boolean hasMultipleAchievements() {
        int count = 0;
        for (Update u : this) {
            if (u.type == Update.UpdateType.ACHIEVEMENT) count++;
        }
        return count > 1;
    }

    public int totalPointsAwarded() {
        int total = 0;
        for (Update u : this) {
            if (u.type == Update.UpdateType.ACHIEVEMENT) total += u.achievement.pointValue;
        }
        return total;
    }

    /**
     * The title of the achievement with the highest sequence number, "" when there is none.
     */
    public String getLatestAchievementName() {
        Update latest = null;
        for (Update u : this) {
            if (u.type == Update.UpdateType.ACHIEVEMENT && (latest == null || u.sequenceNumber > latest.sequenceNumber)) latest = u;
        }
        return latest != null ? latest.achievement.title : "";
    }
}
