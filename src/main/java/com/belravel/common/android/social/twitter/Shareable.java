package com.belravel.common.android.social.twitter;

/**
 * Content that the share popup can send to Facebook, Twitter, email, a text message or the
 * system share sheet.
 */
public interface Shareable {
    void shareOnFacebook();

    void shareOnTwitter();

    void shareInEmail();

    void shareInTextMessage();

    void systemShare();
}
