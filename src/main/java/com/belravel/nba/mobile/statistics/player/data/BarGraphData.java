package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Parsed graph model for one player bar graph; every field is read once in the constructor.
 */
public class BarGraphData {


    public String cardTitle;

    // The heading of the player graph page
    public String heading;

    // The Title of the graph
    public String title;

    // The description of the graph
    public String description;

    // The label for the X axis
    public String x_axis_label;

    // The primary average
    public String primary_average;

    // The label for the primary average
    public String primary_label;

    // Secondary Label
    public String secondary_label;

    // An array of the points that will be displayed
    public ArrayList<GraphPoint> points;

    // The largest point value
    public float max_value = 0.0f;

    /**
     * Points may come flat under Points or grouped under Sections; both paths flatten into one
     * list in document order.
     */
    public BarGraphData( Node node ){
        this.heading = node.getTextForChild("Heading");
        // cardTitle reads the Heading attribute while heading reads the Heading child, so the two
        // can differ.
        this.cardTitle = node.getAttributeWithName("Heading");
        this.title = node.getTextForChild("Title");
        this.description = node.getTextForChild("Description");
        this.x_axis_label = node.getTextForChild("XAxisLabel");
        this.primary_average = node.getTextForChild("PrimaryAverage");
        this.primary_label = node.getTextForChild("PrimaryLabel");
        this.secondary_label = node.getTextForChild("SecondaryLabel");
        this.points = new ArrayList<GraphPoint>();
        // With Sections present, any top-level Points element is ignored.
        if( node.hasChildWithName("Sections") ){
            for( Node sub_node : node.getChildWithName("Sections").getAllChildren()){
                // Section grouping is not kept; points from all sections land in one list.
                for( Node point_node : sub_node.getChildWithName("Points").getChildrenWithName("Point") ){
                    GraphPoint point = new GraphPoint(point_node);
                    // max_value starts at 0, so if every value is negative it stays 0; for values
                    // 3, 7, 5 it ends at 7.
                    if( point.value > this.max_value ){
                        this.max_value = point.value;
                    }
                    this.points.add(point);
                }
            }
        } else {
            for( Node point_node : node.getChildWithName("Points").getChildrenWithName("Point") ){
                GraphPoint point = new GraphPoint(point_node);
                if( point.value > this.max_value ){
                    this.max_value = point.value;
                }
                this.points.add(point);
            }
        }
    }
    /**
     * True only when at least one point was parsed from either layout.
     */
    public boolean hasPoints(){
        if( points.size() > 0 ){
            return true;
        }
        return false;
    }

    // Each point in the graph all the data necessary for each bar.
    public static class GraphPoint {

        // The information displayed under each bar
        public String label;

        // The value of this points bar
        public float value;

        // The secondary value of this point
        public float secondary_value;

        /**
         * secondary_value stays 0 when the SecondaryValue attribute is absent.
         */
        public GraphPoint( Node node ){
            this.label = node.getAttributeWithName("Label");
            this.value = node.getFloatAttributeWithName("Value");
            if( node.hasAttributeWithName("SecondaryValue") ) {
                this.secondary_value = node.getFloatAttributeWithName("SecondaryValue");
            }
        }


    }
}
