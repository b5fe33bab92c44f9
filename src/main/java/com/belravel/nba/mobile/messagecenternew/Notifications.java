package com.belravel.nba.mobile.messagecenternew;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The push server's notifications answer: the messages sent to the requested tags since the given
 * time.
 */
public class Notifications {

    @SerializedName("notifications")
    private List<Message> mNotifications;

    /** Empty, not null, when the answer holds no list. */
    public List<Message> getNotifications() {
        return mNotifications != null ? mNotifications : new ArrayList<Message>();
    }
}
