package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * A card's or view's Layout node: the share of the screen width it takes (Allocation, 1 = full),
 * its aspect size, and whether a carousel splits the width equally among its views.
 */
public class Layout {

    public static class Size {
        private final int width;
        private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final float allocation;
    private final Size size;
    private final boolean splitEqually;

    public Layout(Node node) {
        allocation = node.getFloatChildWithName("Allocation", 1f);
        // <Size Width="16" Height="9"/>; without one there is no size.
        if (node.hasChildWithName("Size")) {
            Node sizeNode = node.getChildWithName("Size");
            size = new Size(sizeNode.getIntAttributeWithName("Width", 0), sizeNode.getIntAttributeWithName("Height", 0));
        } else {
            size = null;
        }
        splitEqually = node.getBooleanChildWithName("SplitEqually");
    }

    public float getAllocation() {
        return allocation;
    }

    public Size getSize() {
        return size;
    }

    public boolean isSplitEqually() {
        return splitEqually;
    }
}
