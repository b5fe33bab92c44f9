package com.belravel.common.integration.proximityintegrations;

import android.app.Service;
import android.content.Intent;

/**
 * An integration that follows the background service's lifecycle.
 */
public interface ServiceLifecycleConsumer {
    void onServiceCreated(Service service);

    void onServiceStartCommand(Service service, Intent intent, int flags, int startId);

    void onServiceBind(Service service, Intent intent);

    void onServiceRebind(Service service, Intent intent);

    void onServiceUnbind(Service service, Intent intent);

    void onServiceDestroyed(Service service);
}
