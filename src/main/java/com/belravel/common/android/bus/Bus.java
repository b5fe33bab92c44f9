package com.belravel.common.android.bus;

import com.belravel.common.android.util.RxBus;

/**
 * The app's event bus: the shared RxBus, or for sticky events its "NETWORK_BUS" instance, which
 * hands the last event to late subscribers.
 */
public class Bus {
    public static RxBus getBus(boolean sticky) {
        return sticky ? RxBus.getNamedInstance(RxBus.NETWORK_BUS) : RxBus.getInstance();
    }
}
