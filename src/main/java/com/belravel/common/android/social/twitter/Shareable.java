package com.belravel.common.android.social.twitter;

/**
 * Content that the share popup can send to Facebook, Twitter, email or a text message, or hand to
 * the system's share sheet.
 */
public interface Shareable {
    void shareOnFacebook();

    void shareOnTwitter();

    void shareInEmail();

    void shareInTextMessage();

    void systemShare();
}
