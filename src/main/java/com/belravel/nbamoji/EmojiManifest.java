package com.belravel.nbamoji;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The emoji manifest served at {config server}/Config/EmojiCategories: the list of categories.
 */
public class EmojiManifest implements Serializable {
    public ArrayList<Category> categories;
}
