/*
 * A list of StatsGroup items read from a node's StatsGroup children, plus a column cursor that
 * selects the current group.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class StatsGroups extends ArrayList<StatsGroup>
{
   private static final long serialVersionUID = 4395340283069028546L;
   public int column;
   
   public StatsGroups(Node node)
   {
      for (Node child : node.getChildrenWithName("StatsGroup")) {
         super.add(new StatsGroup(child));
      }
   }
   
   public void incrementColumn() {
      // Wraps to the start: with 3 groups, column 2 becomes 0. An empty list makes the modulo
      // throw ArithmeticException.
      this.column = (this.column + 1) % super.size();
   }

   public StatsGroup currentColumn() {
      return super.get(column);
   }
   
   public void setColumn(int col) {
      this.column = col;
   }
}
