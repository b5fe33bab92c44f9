/*
 * Reads an XML Node into a compose text and a list of Twitter kit items, sorted by each item's
 * order attribute. Each Item takes its type, id, title, flags, optional list slug and owner, and
 * search terms from its own node. getDefault picks the item to show first, and getQuery turns an
 * item into a query string according to its type. Both classes are Serializable, so the parsed
 * result can be stored in a Bundle or Intent.
 */
package com.belravel.nba.mobile.social.hub;

import android.text.TextUtils;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwitterKitData implements Serializable{
    public static enum TwitterKitType { COLLECTION, SEARCH, LIST };

    public String composeText;
    public List<Item> twitterKitItems;

    public String queryString;
    public TwitterKitType type;

    public TwitterKitData(Node node) {
        twitterKitItems = new ArrayList<Item>();
        composeText = node.getTextForChild("ComposeText");

        Node twitkitNode = node.getChildWithName("TwitterKitItems");
        // Only children named Item under TwitterKitItems become items; any other children are
        // ignored.
        List<Node> kitItems = twitkitNode.getChildrenWithName("Item");
        for (Node item : kitItems) {
            twitterKitItems.add(new Item(item));
        }
        // Collections.sort is stable, so items with equal order keep their document order.
        Collections.sort(twitterKitItems);
    }

    /**
     * Get the default Item.
     * @return The Item or the first Item if there isn't a default.
     */
    public Item getDefault() {
        // Scans in sorted order and takes the first item flagged as default, falling back to the
        // first item. Returns null when there are no items.
        Item item = null;
        for (Item i : twitterKitItems)
            if (i.isDefault) {
                item = i;
                break;
            }
        if (item == null && twitterKitItems.size() > 0)
            item = twitterKitItems.get(0);

        return item;
    }

    public static class Item implements Comparable<Item>, Serializable{
        public String id;
        public String title;
        public TwitterKitData.TwitterKitType type;
        public boolean isDefault;
        public boolean includeRetweets;

        public boolean useSlugAndOwner;
        public String listSlug;
        public String owner;

        private List<String> terms;
        private int order;

        /**
         * Create an Item. The type should be given as either 'collection', 'search', or 'list'.
         * @param node
         */
        public Item(Node node) {
            terms = new ArrayList<String>();
            // The Type attribute is matched case-insensitively; any other value leaves type null,
            // and getQuery then returns "".
            if ("collection".equalsIgnoreCase(node.getAttributeWithName("Type")))
                type = TwitterKitType.COLLECTION;
            else if ("search".equalsIgnoreCase(node.getAttributeWithName("Type")))
                type = TwitterKitType.SEARCH;
            else if ("list".equalsIgnoreCase(node.getAttributeWithName("Type")))
                type = TwitterKitType.LIST;

            id = node.getAttributeWithName("Id");
            title = node.getAttributeWithName("Title");

            isDefault = node.getBooleanAttributeWithName("Default");
            // Either attribute spelling turns includeRetweets on.
            includeRetweets = node.getBooleanAttributeWithName("IncludeRetweets")
                    || node.getBooleanAttributeWithName("InludeRetweets");

            useSlugAndOwner = node.getBooleanAttributeWithName("UseSlugAndOwner");
            // The slug and owner are read only when UseSlugAndOwner is true; otherwise both stay
            // null.
            if (useSlugAndOwner) {
                listSlug = node.getAttributeWithName("ListSlug");
                owner = node.getAttributeWithName("ListOwner");
            }

            // The lowercase "order" attribute sets the sort position, with 0 passed as the
            // fallback.
            order = node.getIntAttributeWithName("order", 0);

            Node termsNode = node.getChildWithName("Terms");
            List<Node> termsList = termsNode.getChildrenWithName("Term");
            for (Node n : termsList){
                // Terms are kept in document order, and getQuery joins them in that order.
                terms.add(n.text);
            }
        }

        public String getQuery() {
            // SEARCH joins the terms, so "a" and "b" become "a OR b". COLLECTION returns the id,
            // and LIST or a null type gives "".
            if (type == TwitterKitType.SEARCH)
                return TextUtils.join(" OR ", terms);
            else if (type == TwitterKitType.COLLECTION)
                return id;

            return "";
        }

        @Override
        public int compareTo(Item item) {
            // Returns a negative value when this item's order is lower, so 2 against 5 gives -3
            // and the item sorts first.
            return order - item.order;
        }
    }
}
