package com.belravel.common.android.social.twitter;

/**
 * Content that the share popup can send to Facebook, Twitter, email or a text message.
 */
public interface Shareable {
    void shareOnFacebook();

    void shareOnTwitter();

    void shareInEmail();

    void shareInTextMessage();
}
