package com.belravel.nba.mobile.geofence.model;

import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class representing a Geofence. A Geofence is a region on the map with one or more circular regions.
 */
public class YCGeofence implements Serializable {

    public String id;
    public String name;

    public ArrayList<CircularRegion> regions;

    public YCGeofence(Node node) {
        id = node.getTextForChild("ID");
        name = node.getTextForChild("Name");

        // Create a circular geofence for each CircularRegion child node present.
        regions = new ArrayList<>(node.countChildrenWithName("CircularRegion"));
        // The capacity above already covers zero children, so an empty list is kept when no
        // CircularRegion nodes exist.
        if (node.hasChildWithName("CircularRegion")) {
            for (Node region : node.getChildrenWithName("CircularRegion")) {
                regions.add(new CircularRegion(region));
            }
        }
    }

    /**
     *
     * @param location is a user's location to be validated
     * @return true if the location is somewhere within this geofence's area
     */
    public boolean contains(Location location) {
        // A geofence with no regions never contains any location.
        if (regions == null || regions.size() == 0) {
            return false;
        }

        // Regions are checked in list order and the first match returns, so overlapping regions
        // count once.
        for (CircularRegion region : regions) {
            DLog.v("GEOFENCE", "Checking region with lat: " + region.latitude + " lon: " + region.longitude + " radius: " + region.radius);
            if (region.contains(location)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @return the list of android location geofences, which can be registered to Google Play Services
     */
    public List<Geofence> toAndroidGeofences(long expirationDuration) {
        List<Geofence> geofences = new ArrayList<>();
        for (CircularRegion region : regions) {
            try {
                // Each region is registered under its own request id, not this geofence's id, so
                // callbacks identify the region.
                Geofence geofence = new Geofence.Builder().setCircularRegion(region.latitude, region.longitude, region.radius)
                                                          .setExpirationDuration(expirationDuration)
                                                          .setNotificationResponsiveness(2 * 60 * 1000)
                                                          .setRequestId(region.id)
                                                          .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                                                          .build();
                geofences.add(geofence);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                DLog.v("GEOFENCE", "Invalid arguments provided for the geofence" + e.getMessage());
            }
        }

        return geofences;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        YCGeofence YCGeofence = (YCGeofence) o;

        // Equality and hashCode depend only on id; two geofences with the same id but different
        // regions are equal.
        return id != null ? id.equals(YCGeofence.id) : YCGeofence.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "YCGeofence{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
