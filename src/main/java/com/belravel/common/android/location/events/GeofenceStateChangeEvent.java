package com.belravel.common.android.location.events;

/**
 * Posted on the RxBus when a venue check moves the user into the venue's fence or out of it.
 */
public class GeofenceStateChangeEvent {
    public final boolean enter;

    public GeofenceStateChangeEvent(boolean enter) {
        this.enter = enter;
    }
}
