package com.belravel.nba.mobile.data;

/**
 * One team as the team notification settings open it: its id, push tag prefix, tricode and name.
 */
public class TeamData {
    public String id;
    public String pushPrefix;
    public String triCode;
    public String fullName;
}
