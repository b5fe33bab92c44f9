package com.belravel.common.android.bus.events;

/**
 * Posted when the Ticketmaster session has ended.
 */
public class TicketMasterLogOutEvent {
}
