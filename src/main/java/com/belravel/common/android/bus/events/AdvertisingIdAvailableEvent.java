package com.belravel.common.android.bus.events;

/**
 * Notifies listeners of valid advertising Id
 */
public class AdvertisingIdAvailableEvent {

    public final String advertisingId;

    public AdvertisingIdAvailableEvent(String advertisingId) {
        this.advertisingId = advertisingId;
    }
}
