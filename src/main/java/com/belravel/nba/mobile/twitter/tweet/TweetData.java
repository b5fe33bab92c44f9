package com.belravel.nba.mobile.twitter.tweet;

import com.belravel.nba.mobile.twitter.data.Tweet;

import java.io.Serializable;

/**
 * The tweet handed to TweetActivity in its intent.
 */
public class TweetData implements Serializable {

    private static final long serialVersionUID = -4512733921087234410L;

    public final String id;
    public final String name;
    public final String screenName;
    public final String text;
    public final String imageUrl;
    public final String date;

    public TweetData(Tweet tweet) {
        this.id = tweet.id;
        this.name = tweet.name;
        this.screenName = tweet.screenName;
        this.text = tweet.text;
        this.imageUrl = tweet.imageUrl;
        this.date = tweet.date;
    }
}
