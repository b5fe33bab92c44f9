/*
 * Builds one section from a node: its Heading attribute, one StatsGroup per StatsGroup child as
 * headers, and one item per child named childNodeName, made by the factory in document order.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class StatsSection<T> implements Serializable {

   private static final String NODE_GROUP = "StatsGroup";
   private static final String ATTR_HEADING = "Heading";
   private static final long serialVersionUID = -651384260011551604L;

   public String heading;
   public ArrayList<StatsGroup> headers;
   public ArrayList<T> items;

   public StatsSection(Node node, String childNodeName, LoadableFactory<T> factory) {
      this.heading = node.getAttributeWithName(ATTR_HEADING);
      headers = new ArrayList<>();
      for (Node child : node.getChildrenWithName(NODE_GROUP)) {
         headers.add((new StatsGroup(child)));
      }
      items = new ArrayList<>();
      // If childNodeName is "StatsGroup", the same children feed both headers and items.
      for (Node child : node.getChildrenWithName(childNodeName)) {
         items.add(factory.loadFromNode(child));
      }
   }
}
