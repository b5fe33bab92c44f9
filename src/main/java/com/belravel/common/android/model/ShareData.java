package com.belravel.common.android.model;

/**
 * An item that can be shared: its id, headline, image and social texts.
 */
public interface ShareData {
    String getImageUrl();

    SocialShareData getSocial();

    String getHeadline();

    String getId();
}
