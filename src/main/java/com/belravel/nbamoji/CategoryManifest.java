package com.belravel.nbamoji;

import java.util.ArrayList;

/**
 * The emoji of one category.
 */
public class CategoryManifest {
    public ArrayList<Emoji> icons;
}
