package com.belravel.common.android.bus.events;

/**
 * Posted on the mode update bus when the menu has been reloaded from the server.
 */
public class NetworkMenuReloadComplete {
}
