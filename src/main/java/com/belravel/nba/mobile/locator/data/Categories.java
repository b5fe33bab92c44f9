package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

// The categories that amenities can be assigned to are stored here, and map to the appropriate subcategories
// for each overall category

public class Categories extends HashMap<String,ArrayList<String>> implements Serializable
{
    private static final long serialVersionUID = 12394123748512L;

    private static final String NODE_CAT = "Category";
    private static final String NODE_SUB = "Subcategories";
    private static final String ATTR_NAME = "Name";

    // ordered list of the categories
    private ArrayList<String> categories;

    public Categories(Node n)
    {
        categories = new ArrayList<String>();

        // generate categories
        for (Node category : n.getChildrenWithName(NODE_CAT))
        {
            ArrayList<String> list = category.getCSVTextForChild(NODE_SUB);
            String s = category.getAttributeWithName(ATTR_NAME);
            categories.add(s);
            // A repeated category name replaces the earlier subcategories but appears twice in the
            // ordered list.
            super.put(s, list);
        }
    }

    // similar to the other constructor but only keeps subcategories that match amenities
    // through the keywords (filters those out in this step)
    public Categories(Node n, Keywords keywords)
    {
        categories = new ArrayList<String>();

        // generate categories
        for (Node category : n.getChildrenWithName(NODE_CAT))
        {
            ArrayList<String> list = category.getCSVTextForChild(NODE_SUB);
            String s = category.getAttributeWithName(ATTR_NAME);

            ArrayList<String> valid_keywords = new ArrayList<String>();
            for (String keyword : list)
            {
                // Keywords stores keys lowercased, so lookup must use lowercase; the stored
                // subcategory keeps its original case.
                String lower = keyword.toLowerCase(); // formatting correct for keyword lookup
                // getList also matches prefixes, so a subcategory is kept when it begins any
                // keyword that has amenities.
                ArrayList<Amenity> amenities = keywords.getList(lower);
                amenities = new ArrayList<Amenity>(amenities);

                // if this list of Amenities is non-empty, we add it to the appropriate control fields
                if (!amenities.isEmpty())
                {
                    valid_keywords.add(keyword);
                }
            }

            // if there are any valid keywords, we add this section to the categories that are available
            if (!valid_keywords.isEmpty())
            {
                categories.add(s);
                super.put(s, valid_keywords);
            }
        }
    }

    public ArrayList<String> getCategories()
    {
        return categories;
    }

    /**
     * Keeps the ordered list and the map in step; removing from only one would desynchronize them.
     */
    public void removeCategory(String cat)
    {
        categories.remove(cat);
        super.remove(cat);
    }

    // this method removes a given keyword from a subcategory (used to eliminate unused subcats)
    public void removeSubcategory(String cat, String subcat)
    {
        // The category must exist; otherwise get returns null and remove fails.
        ArrayList<String> category_subs = super.get(cat);
        category_subs.remove(subcat);
    }
}
