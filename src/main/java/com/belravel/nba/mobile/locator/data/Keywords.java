package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

// The keywords will provide a way to search through the amenities efficiently, by mapping input
// terms to sets of specific amenities in which the item can be found

public class Keywords extends HashMap<String,HashSet<Amenity>> implements Serializable
{
    private static final long serialVersionUID = -3093044720122442369L;

    private static final String NODE_WORD = "Keyword";
    private static final String NODE_LOC = "Locations";
    private static final String ATTR_NAME = "Value";

    // ordered list of the keywords
    private ArrayList<String> keywords;

    public Keywords(Node n, Amenities amenities)
    {
        keywords = new ArrayList<String>();

        // generate keywords
        for (Node word : n.getChildrenWithName(NODE_WORD))
        {
            String s = word.getAttributeWithName(ATTR_NAME);
            // The original casing goes into the list; map keys are stored lowercased.
            keywords.add(s);

            // gets all amenities that contain that keyword
            ArrayList<Amenity> list = getAmenities(word.getTextForChild(NODE_LOC), amenities);

            // adds amenity to map for keyword and all of its prefixes
            putSubstrings(s.toLowerCase(), list);
        }
    }

    // returns the list of the keywords that can be searched
    public ArrayList<String> getAllKeywords()
    {
        return keywords;
    }

    // returns all amenities for the given keyword or any keyword starting with it
    public ArrayList<Amenity> getList(String s)
    {
        // An unknown key yields an empty list, never null.
        HashSet<Amenity> set = super.get(s);
        if (set == null)
        {
            set = new HashSet<Amenity>();
        }

        // Always a new list, so callers may change it without touching the map.
        ArrayList<Amenity> list = new ArrayList<Amenity>();
        list.addAll(set);
        return list;
    }

    // adds the amenities to the amenity list for the keyword and all of its prefixes
    private void putSubstrings(String s, ArrayList<Amenity> items)
    {
        // Starts at length 1, so the empty string is never a key.
        for (int i = 1; i <= s.length(); i++)
        {
            String sub = s.substring(0,i);
            if (!super.containsKey(sub))
                super.put(sub, new HashSet<Amenity>());

            super.get(sub).addAll(items);
        }
    }

    // grabs all of the amenities from a comma separated list that were parsed from xml file
    private static ArrayList<Amenity> getAmenities(String s, Amenities all_amenities)
    {
        ArrayList<Amenity> amenities = new ArrayList<Amenity>();
        // Tokens are not trimmed; "A1, A2" looks up " A2" and misses it.
        StringTokenizer tokenizer = new StringTokenizer(s, ",");
        while (tokenizer.hasMoreElements())
        {
            String token = tokenizer.nextToken();
            // Ids not found in all_amenities are skipped silently.
            if (all_amenities.containsKey(token))
                amenities.add(all_amenities.get(token));
        }

        return amenities;
    }
}
