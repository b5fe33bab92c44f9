/*
 * Holds a circular area read from an XML node and tests whether a location fix could lie inside
 * it, allowing for the fix's reported accuracy.
 */
package com.belravel.nba.mobile.geofence.model;

import android.location.Location;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class CircularRegion implements Serializable
{
    // The center latitude and longitude of the region, in degrees.
    public double latitude;
    public double longitude;
    public float radius;
    public String id;

    /**
     * Reads Center/Latitude, Center/Longitude and Radius, each defaulting to 0 when absent, plus
     * the ID text.
     */
    public CircularRegion(Node regionNode)
    {
        Node centerNode = regionNode.getChildWithName("Center");
        latitude = centerNode.getFloatChildWithName("Latitude", 0.0f);
        longitude = centerNode.getFloatChildWithName("Longitude", 0.0f);
        radius = regionNode.getFloatChildWithName("Radius", 0.0f);
        id = regionNode.getTextForChild("ID");
    }

    public boolean contains(Location loc)
    {
        float [] results = new float[2];
        // distanceBetween writes the distance in meters into results[0] and the initial bearing
        // into results[1].
        Location.distanceBetween(loc.getLatitude(), loc.getLongitude(), this.latitude, this.longitude, results);

        DLog.v("GEOFENCE","Distance = " + results[0] + (results[0] < this.radius ? "less than" : "more than") + " radius: " + this.radius);
        DLog.v("GEOFENCE","Distance - accuracy = " + (results[0] - loc.getAccuracy()) + (results[0] - loc.getAccuracy() < this.radius ? " less than" : " more than") + " radius: " + this.radius);
        DLog.v("GEOFENCE","Distance - accuracy*2 = " + (results[0] - (2*loc.getAccuracy())) + (results[0] - (2*loc.getAccuracy()) < this.radius ? " less than" : " more than") + " radius: " + this.radius);

        // The fix counts as inside when its distance minus twice the accuracy is below the radius.
        // For example, 150 m distance, 30 m accuracy and 100 m radius give 90 < 100, so true. The
        // logs above also print the raw and single-accuracy comparisons, but those do not affect
        // the result.
        if ((results[0] - 2*loc.getAccuracy()) < this.radius)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
