// Stand-in for the Presence SDK library's R class (a sign-in service, not rebuilt): its layout and
// ids are the app's own resources of the same names.
package com.dranotix.pres.sdk.v1;

public final class R {
    private R() {}

    public static final class id {
        public static final int signOutButtonPresence = com.belravel.nba.jazz.R.id.signOutButtonPresence;
        public static final int ticketmaster_fragment_container = com.belravel.nba.jazz.R.id.ticketmaster_fragment_container;

        private id() {}
    }

    public static final class layout {
        public static final int activity_ticketmaster_launcher = com.belravel.nba.jazz.R.layout.activity_ticketmaster_launcher;

        private layout() {}
    }
}
