package com.belravel.nbamoji;

/**
 * One emoji image, shared by its url.
 */
public class Emoji {
    public String url;
}
