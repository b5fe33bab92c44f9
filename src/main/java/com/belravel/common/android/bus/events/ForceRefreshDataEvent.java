package com.belravel.common.android.bus.events;

/**
 * Posted on the mode update bus when every loaded screen must reload its data.
 */
public class ForceRefreshDataEvent {
}
