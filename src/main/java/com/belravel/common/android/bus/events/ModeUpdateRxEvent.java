package com.belravel.common.android.bus.events;

/**
 * Posted on the mode update bus when the league/venue mode has changed.
 */
public class ModeUpdateRxEvent {
}
