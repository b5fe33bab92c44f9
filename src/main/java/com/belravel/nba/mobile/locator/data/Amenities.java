package com.belravel.nba.mobile.locator.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

// The set of available amenities (repackaged hash map) - provides access to both all amenities
// and lookup by id
public class Amenities extends HashMap<String,Amenity> implements Serializable
{
    private static final long serialVersionUID = -5936630567525739957L;

    private static final String NODE_AMEN = "Amenity";

    private ArrayList<Amenity> amenities = new ArrayList<>();

    public Amenities(Node n)
    {
        // generate amenities
        for (Node node : n.getChildrenWithName(NODE_AMEN))
        {
            Amenity a = new Amenity(node);
            amenities.add(a);
            // A repeated id replaces the earlier map entry, but the list keeps both, so
            // getAllAmenities can hold more entries than the map.
            super.put(a.id, a);
        }
    }

    public ArrayList<Amenity> getAllAmenities()
    {
        // Returns the live list, not a copy; sorting it through sortAmenities reorders the list
        // every caller sees.
        return amenities;
    }

    public static void sortAmenities(ArrayList<Amenity> todo_list, SeatingLocation seat_loc)
    {
        LocationComparator ldc = new LocationComparator(seat_loc);

        for (Amenity am : todo_list)
        {
            // Each amenity's locations must be sorted first, because AmenityComparator ranks
            // amenities by their element 0 only.
            Collections.sort(am, ldc);
        }

        // Runs after the inner sorts; doing it first would compare unsorted first locations.
        Collections.sort(todo_list, new AmenityComparator(seat_loc));
    }

    /**
     * The AmenityComparator will compare amenities by finding their specific location and then comparing
     * the location of the seat to that amenity (using sorting logic from location comparator)
     */

    private static class AmenityComparator implements Comparator<Amenity>
    {
        private LocationComparator ldc;

        public AmenityComparator(SeatingLocation seat_loc)
        {
            ldc = new LocationComparator(seat_loc);
        }

        @Override
        public int compare(Amenity lhs, Amenity rhs)
        {
            // special case here, since amenities without any specifically bound locations are
            // placed after those with locations, and sorted alphabetically among themselves

            // otherwise, we pick the 0th index assuming that we pre-sorted the locations of each
            // amenity
            if (lhs.size() >= 1 && rhs.size() >= 1)
                return ldc.compare(lhs.get(0), rhs.get(0));

            else if (lhs.size() >= 1)
                return -1;

            else if (rhs.size() >= 1)
                return 1;

            else
                return lhs.name.compareTo(rhs.name);
        }
    }

    /**
     * The LocationComparator works on locations by comparing the vertical level (or just alphabetical
     * if neither matches the seat's level) and then distance along the horizontal level.  Used for comparing locations in the specific
     * amenity list and for comparing the best overall locations of each amenity in the master list
     *
     * The radial value of the seat is kept for the distance calculation
     */

    private static class LocationComparator implements Comparator<Location>
    {
        private int user_radial;
        private SeatingLocation user_location;

        public LocationComparator(SeatingLocation seat_loc)
        {
            user_location = seat_loc;
            // The radial is copied once here, so later edits to seat_loc.radial do not reach this
            // comparator, while level is still read live.
            user_radial = seat_loc.radial;
        }

        @Override
        public int compare(Location lhs, Location rhs)
        {
            // first check whether the user has a well-defined specific value - if not use alphabetical
            // also use alphabetical if both lhs and rhs don't have a defined radial

            int lhs_radial;
            int rhs_radial;

            // requires that the user radial is defined
            if (user_radial < 0 || user_radial > 360)
                return lhs.name.compareTo(rhs.name);

            // When only one side lacks a radial, the code goes on and that side's -1 can enter
            // getDistance.
            if (lhs.radial < 0 || lhs.radial > 360)
            {
                if (rhs.radial < 0 || rhs.radial > 360)
                    return lhs.name.compareTo(rhs.name);
            }

            // if both are at the same vertical level, then we compare horizontally
            int h1 = user_location.level;
            int h2 = lhs.level;
            int h3 = rhs.level;

            // logic for identifying when a value is the same as a user value, or when we run out of places
            // to put resolve this comparison
            if (h1 == h2 && h1 != h3)
                return -1;
            else if (h1 == h3 && h1 != h2)
                return 1;
            else if (h1 == h2 || h1 == h3)
            {
                lhs_radial = lhs.radial;
                rhs_radial = rhs.radial;
            }
            else
                return lhs.name.compareTo(rhs.name);

            int lhs_distance = getDistance(user_radial, lhs_radial);
            int rhs_distance = getDistance(user_radial, rhs_radial);

            if (lhs_distance < rhs_distance)
                return -1;
            else if (rhs_distance < lhs_distance)
                return 1;
            else
                return lhs.name.compareTo(rhs.name);
        }

        /**
         * Returns the shorter way round the circle, at most 180 for inputs in 0 to 360; e.g. 10
         * and 350 give a raw gap of 340 and a result of 20.
         */
        private static int getDistance(int r1, int r2)
        {
            // if we are in the bottom half of the circle
            if (r1 >= 0 && r1 < 180)
            {
                // if r2 is in bottom half we have one case
                if (r2 >= 0 && r2 < 180)
                    return Math.abs(r1-r2);

                // if r2 is in top half, we will compensate
                else
                {
                    int dist = Math.abs(r1-r2);
                    // Wraps across 0/360: r1 = 30, r2 = 300 gives 270, reduced to 90.
                    if (dist > 180)
                        return 360 - dist;
                    else
                        return dist;
                }
            }

            // user is already in top half
            if (180 <= r2 && r2 < 360)
                return Math.abs(r1-r2);

            else
            {
                int dist = Math.abs(r1-r2);
                if (dist > 180)
                    return 360 - dist;
                else
                    return dist;
            }
        }
    }
}
