package com.belravel.nba.mobile.geofence.model;

/**
 * Posted on the RxBus when the user enters or leaves a geofence, once for each of its states that
 * is active now.
 */
public class GeofenceStateChangeEvent {
    public final boolean enable;
    public final YCGeofenceState state;

    public GeofenceStateChangeEvent(boolean enable, YCGeofenceState state) {
        this.enable = enable;
        this.state = state;
    }
}
