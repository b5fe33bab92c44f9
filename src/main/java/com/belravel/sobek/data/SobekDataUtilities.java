/*
 * Turns string key/value pairs into Tag objects, one per entry, in iteration order. The Map
 * overloads hand their entry sets to the Collection overloads, and buildTags presizes a list and
 * lets fillTags populate it.
 */
package com.belravel.sobek.data;

import com.belravel.sobek.data.xjc.Tag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Provides some utility helper methods
 */
public class SobekDataUtilities {

    public static List<Tag> buildTags(Map<String, String> tags){
        return buildTags(tags.entrySet());
    }

    public static List<Tag> buildTags(Collection<Map.Entry<String, String>> tags){
        ArrayList<Tag> tagList = new ArrayList<>(tags.size());
        fillTags(tagList, tags);

        return tagList;
    }

    public static void fillTags(List<Tag> tagList, Map<String, String> tags){
        fillTags(tagList, tags.entrySet());
    }

    /**
     * Appends to tagList without clearing it, so tags already there stay ahead of the new ones.
     */
    public static void fillTags(List<Tag> tagList, Collection<Map.Entry<String, String>> tags){
        Tag t;
        for(Map.Entry<String, String> entry: tags){
            t = new Tag();
            t.setKey(entry.getKey());
            t.setValue(entry.getValue());
            tagList.add(t);
        }
    }
}
