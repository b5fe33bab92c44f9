package com.belravel.common.android.bus.events;

import com.belravel.common.android.radio.Stream;

/**
 * Posted when a radio stream starts playing.
 */
public class RadioListenStartedEvent {
    public final Stream stream;

    public RadioListenStartedEvent(Stream stream) {
        this.stream = stream;
    }
}
