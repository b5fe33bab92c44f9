package com.belravel.nba.mobile.hub.data;

/**
 * The season-ticket member record of the hub, read from the member service's JSON with Gson.
 */
public class Information {
    private Member member;

    public Member getMember() {
        return member;
    }

    public static class Member {
        private String welcomeMessage;
        private Group group;

        public String getWelcomeMessage() {
            return welcomeMessage;
        }

        public Group getGroup() {
            return group;
        }
    }

    /**
     * The member's level (for example a seat tier).
     */
    public static class Group {
        private String name;

        public String getName() {
            return name;
        }
    }
}
