package com.belravel.nba.mobile.twitter.data;

import com.belravel.nba.mobile.social.hub.SocialHubItem;

/**
 * A tweet as the tweet screen shows it, taken from a social hub post.
 */
public class Tweet {
    public String id;
    public String name;
    public String screenName;
    public String text;
    public String imageUrl;
    public String date;

    public Tweet(SocialHubItem item) {
        this.id = item.id;
        this.name = item.name;
        this.screenName = item.screenName;
        this.text = item.text;
        this.imageUrl = item.imageUrl;
        this.date = item.date_formatted;
    }
}
