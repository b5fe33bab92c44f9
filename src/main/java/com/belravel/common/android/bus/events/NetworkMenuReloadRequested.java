package com.belravel.common.android.bus.events;

/**
 * Posted on the mode update bus when the menu must be reloaded from the server.
 */
public class NetworkMenuReloadRequested {
}
