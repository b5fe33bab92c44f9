package com.belravel.nbamoji;

import java.io.Serializable;

/**
 * One emoji category of the manifest; its emoji are served at
 * {config server}/Config/EmojiCategories/{id}.
 */
public class Category implements Serializable {
    public String id;
    public String name;
    public String icon_android_selected;
    public String icon_android_unselected;
}
