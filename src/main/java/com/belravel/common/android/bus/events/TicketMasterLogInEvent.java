package com.belravel.common.android.bus.events;

/**
 * Posted when the user has signed in to Ticketmaster.
 */
public class TicketMasterLogInEvent {
    public final int backend;
    public final String id;
    public final String firstName;
    public final String email;

    public TicketMasterLogInEvent(int backend, String id, String firstName, String email) {
        this.backend = backend;
        this.id = id;
        this.firstName = firstName;
        this.email = email;
    }
}
