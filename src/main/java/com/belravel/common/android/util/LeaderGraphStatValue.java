package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A stat category with its home and away leaders.
 */
public class LeaderGraphStatValue {
    public String title;
    public Leader homeLeader;
    public Leader awayLeader;
    /** The names of the stats Stat0.. of the leaders, in that order. */
    public ArrayList<String> statNames = new ArrayList<>();

    public LeaderGraphStatValue(Node node) {
        title = node.getAttributeWithName("Title");
        homeLeader = new Leader(node.getChildWithName("HomeLeader"));
        awayLeader = new Leader(node.getChildWithName("AwayLeader"));
        for (Node name : node.getChildrenWithName("StatName")) {
            statNames.add(name.text);
        }
    }

    public static class Leader {
        public String id;
        public String name;
        public String firstName;
        public String lastName;
        public String imageUrl;
        public String teamName;
        public String teamTri;
        public String stat0Text;
        public String stat1Text;
        public String stat2Text;
        public String stat3Text;
        public String statLineText;

        public Leader(Node node) {
            id = node.getAttributeWithName("Id");
            firstName = node.getAttributeWithName("FirstName");
            lastName = node.getAttributeWithName("LastName");
            name = node.hasAttributeWithName("Name") ? node.getAttributeWithName("Name") : (firstName + " " + lastName).trim();
            imageUrl = node.getAttributeWithName("ImageUrl");
            teamName = node.getAttributeWithName("TeamName");
            teamTri = node.getAttributeWithName("TeamTri");
            stat0Text = node.getAttributeWithName("Stat0");
            stat1Text = node.getAttributeWithName("Stat1");
            stat2Text = node.getAttributeWithName("Stat2");
            stat3Text = node.getAttributeWithName("Stat3");
            statLineText = node.getAttributeWithName("StatLine");
        }
    }
}
