/*
 * Parses a geofence configuration from an XML node into geofences, actions and states, and indexes
 * them by geofence id for lookups during transitions. The constructor parses geofences first,
 * builds the region-to-geofence index from them, then parses actions with an action-to-geofence
 * index, then states. Each fence's actions and states are kept in sorted lists. After construction
 * the object tracks which fences are currently entered and how often each action has fired. It
 * also builds Android Geofences whose lifetime is the longest span among the fence's actions.
 */
package com.belravel.nba.mobile.geofence.model;

import com.google.android.gms.location.Geofence;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeofenceConfig implements Serializable {

    /**
     * 2 minutes = 120,000 ms.
     */
    public final static int GEOFENCE_NOTIFICATION_RESPONSE_TIME = 1000 * 60 * 2;    //2 MINUTES TO RESPOND TO ANY GEOFENCE NOTIFICATION PUSH
    private static final int MAX_TRACKED_EVENTS = 20;

    private boolean allowForeground;
    private HashMap<String, YCGeofence> geofences; //keyed by geofence id
    private HashMap<String, List<YCGeofenceAction>> actions; //keyed by geofence id
    private HashMap<String, List<YCGeofenceState>> states; //keyed by geofence id
    private Set<YCGeofence> enteredFences; //keeps track of all geofences we're currently inside
    public LinkedHashMap<Long, String> geofenceEvents; //for debug label, only relevant for debug and testing

    private HashMap<String, String> regionToGeofenceMap; //keyed by region id, maps to geofence id
    private HashMap<String, String> actionToGeofenceMap; //keyed by action id, maps to geofence id


    public GeofenceConfig(Node geofenceXML) {

        allowForeground = geofenceXML.getBooleanChildWithName("AllowPersistentNotification");

        geofences = new HashMap<>();
        actions = new HashMap<>();
        states = new HashMap<>();
        enteredFences = new HashSet<>();
        // Keeps insertion order; removeEldestEntry drops the oldest entry once a 21st is added, so
        // at most 20 remain.
        geofenceEvents = new LinkedHashMap<Long, String>(MAX_TRACKED_EVENTS) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, String> eldest) {
                return size() > MAX_TRACKED_EVENTS;
            }
        };
        regionToGeofenceMap = new HashMap<>();
        actionToGeofenceMap = new HashMap<>();

        // Each section is optional, and a missing one leaves its map empty.
        if (geofenceXML.hasChildWithName("Geofences"))
        {
            Node geofenceNodes = geofenceXML.getChildWithName("Geofences");
            List<Node> geofenceList = geofenceNodes.getChildrenWithName("Geofence");
            for (Node geofenceNode : geofenceList)
            {
                YCGeofence parsedGeofence = new YCGeofence(geofenceNode);
                // A later geofence with the same id replaces the earlier one, and only the later
                // fence's regions are indexed below.
                geofences.put(parsedGeofence.id, parsedGeofence);
            }

            //populate region to geofence map from geofence population
            for (YCGeofence fence : geofences.values()) {
                // Runs after all geofences are parsed. When two fences share a region id,
                // whichever is visited last wins, and HashMap iteration order is unspecified.
                for (CircularRegion region : fence.regions) {
                    regionToGeofenceMap.put(region.id, fence.id);
                }
            }
        }
        if (geofenceXML.hasChildWithName("Actions"))
        {
            Node actionNodes = geofenceXML.getChildWithName("Actions");
            List<Node> actionList = actionNodes.getChildrenWithName("Action");
            for (Node actionNode : actionList)
            {
                YCGeofenceAction parsedAction = new YCGeofenceAction(actionNode);
                // Indexed before grouping so that markActionTriggered can find the fence from an
                // action id.
                actionToGeofenceMap.put(parsedAction.id, parsedAction.geofenceId);
                //if already existing geofence to put actions into
                if (actions.get(parsedAction.geofenceId) != null) {
                    List<YCGeofenceAction> actionList2 = actions.get(parsedAction.geofenceId);
                    actionList2.add(parsedAction);
                    // Re-sorted on each addition in YCGeofenceAction's natural order; a
                    // one-element list needs no sort.
                    Collections.sort(actionList2);
                    // Puts back the same list object that the map already holds.
                    actions.put(parsedAction.geofenceId, actionList2);

                }
                //otherwise create a new place to enter
                else {
                    List<YCGeofenceAction> actionList2 = new ArrayList<>();
                    actionList2.add(parsedAction);
                    actions.put(parsedAction.geofenceId, actionList2);
                }
            }
        }

        if (geofenceXML.hasChildWithName("States"))
        {
            Node stateNodes = geofenceXML.getChildWithName("States");
            List<Node> stateList = stateNodes.getChildrenWithName("State");
            for (Node stateNode : stateList)
            {
                YCGeofenceState parsedState = new YCGeofenceState(stateNode);
                //if already having geofence, enter to that one
                if (states.get(parsedState.geofenceId) != null) {
                    List<YCGeofenceState> stateList2 = states.get(parsedState.geofenceId);
                    stateList2.add(parsedState);
                    // Same grouping and sorting as for actions, but states get no reverse index.
                    Collections.sort(stateList2);
                    states.put(parsedState.geofenceId, stateList2);

                }
                //otherwise create a new one for geofence to enter into
                else {
                    List<YCGeofenceState> stateList2 = new ArrayList<>();
                    stateList2.add(parsedState);
                    states.put(parsedState.geofenceId, stateList2);
                }
            }
        }
    }

    /*
        managing enabled/disabled state
     */
    public boolean allowedInForeground() {
        return allowForeground;
    }

    /*
        managing lookup of geofences
     */
    public boolean hasGeofenceWithId(String id) {
        return geofences != null && geofences.get(id) != null;
    }

    public YCGeofence getGeofenceForId(String id) {
        if (geofences == null) return null;
        return geofences.get(id);
    }

    public boolean putGeofenceForId(String id, YCGeofence newFence) {
        if (geofences == null) return false;
        geofences.put(id, newFence);
        return true;
    }

    public List<String> getAllGeofenceIds() {
        if (geofences == null) return new ArrayList<>();
        // Returns a copy of the ids, whereas getAllGeofences returns the map's live values view.
        return new ArrayList<>(geofences.keySet());
    }

    public Collection<YCGeofence> getAllGeofences() {
        if (geofences == null) return new ArrayList<>();
        return geofences.values();
    }

    public List<Geofence> toAndroidGeofences() {
        List<Geofence> result = new ArrayList<>();
        for (YCGeofence geofence : getAllGeofences()) {
            // Each fence's Android geofences get its longest action span, which is 0 when the
            // fence has no actions.
            long duration = getLongestDurationForGeofenceId(geofence.id);
            result.addAll(geofence.toAndroidGeofences(duration));
        }
        return result;
    }

    /*
        managing lookup of actions
     */

    public boolean hasActionsWithGeofenceId(String id) {
        return actions != null && actions.get(id) != null;
    }

    public List<YCGeofenceAction> getActionsForGeofenceId(String id) {
        // Always returns a list: a new empty one for unknown ids, otherwise the stored list
        // itself.
        if (actions == null || actions.get(id) == null) return new ArrayList<>();
        return actions.get(id);
    }

    public boolean putActionsForGeofenceId(String id, List<YCGeofenceAction> newActions) {
        if (actions == null) return false;
        actions.put(id, newActions);
        return true;
    }

    public Collection<List<YCGeofenceAction>> getAllActions() {
        if (actions == null) return new ArrayList<>();
        return actions.values();
    }

    //looking for the duration that reported actions may last for to calculate lifespan of geofence - loitering from duration of initial geofence trigger
    //consists in looking for __the longest_ duration action started by this geofence __for all of its attached regions_
    public long getLongestDurationForGeofenceId(String id) {
        // Stays 0 when the fence has no actions or no span can be computed.
        long longest = 0;
        if (actions != null && actions.get(id) != null) {
            for (YCGeofenceAction currentAction : actions.get(id)) {
                try {
                    // Span in milliseconds. Actions of 2 hours and 30 minutes give 7,200,000 and
                    // 1,800,000, so 7,200,000 is returned. A null start or end throws, and that
                    // action is skipped.
                    long duration = (currentAction.end.getTime() - currentAction.start.getTime());
                    if (duration > longest) {
                        longest = duration;
                    }
                }
                catch (Exception e) {
                    DLog.e("Error calculating time offset for geofence duration", e);
                }
            }
        }
        return longest;
    }

    /*
        util for getting at stuff by region id instead of outer geofence
     */
    public YCGeofence getGeofenceForRegionId(String regionId) {
        // Two-step lookup, from region id to geofence id and then to the fence; returns null when
        // either step misses.
        if (!regionToGeofenceMap.containsKey(regionId) || !geofences.containsKey(regionToGeofenceMap.get(regionId))) {
            return null;
        }
        else {
            return geofences.get(regionToGeofenceMap.get(regionId));
        }
    }

    public List<YCGeofenceAction> getActionsForRegionId(String regionId) {
        YCGeofence fence = getGeofenceForRegionId(regionId);
        if (fence == null || actions.get(fence.id) == null) {
            return new ArrayList<YCGeofenceAction>();
        }
        else {
            return actions.get(fence.id);
        }
    }

    public List<YCGeofenceState> getStatesForRegionId(String regionId) {
        YCGeofence fence = getGeofenceForRegionId(regionId);
        if (fence == null || states.get(fence.id) == null) {
            return new ArrayList<YCGeofenceState>();
        }
        else {
            return states.get(fence.id);
        }
    }

    public List<YCGeofenceState> getStatesForGeofenceId(String id) {
        // Unlike getStatesForRegionId, returns null rather than an empty list for an unknown id.
        return states.get(id);
    }

    public boolean hasStatesForGeofenceId(String id) {
        return states.get(id) != null && !states.get(id).isEmpty();
    }

    public List<YCGeofenceState> getAllStates() {
        List<YCGeofenceState> allStates = new ArrayList<>();
        for (List<YCGeofenceState> geofenceStates : states.values()) {
            allStates.addAll(geofenceStates);
        }
        return allStates;
    }


    /*
        recording use of triggers
     */
    public boolean hasUnexpiredActionTriggersForFence(String id) {
        List<YCGeofenceAction> actions = getActionsForGeofenceId(id);
        for (YCGeofenceAction action : actions) {
            // An action is spent once a non-negative maxTriggerCount is reached (max 3, triggered
            // 3) or it has expired; a negative max removes the count limit. One unspent action
            // makes the result true.
            if ((action.maxTriggerCount >= 0 && action.timesTriggered >= action.maxTriggerCount) || action.hasExpired()) {
                continue;
            }
            else {
                return true;
            }
        }
        return false;
    }


    //utility to check whether we need to set an initial enter trigger on a newly added geofence.
    public int getInitialTriggerForFenceId(String id) {
        List<YCGeofenceAction> actions = getActionsForGeofenceId(id);
        for (YCGeofenceAction action : actions) {
            DLog.v("GEOFENCEMANAGER", "Checking action " + action+ " type: " + action.type + ", times triggered: " + action.timesTriggered);
            // Returns ENTER for the first ENTER action that has never fired, so a newly added
            // fence can fire on entry. A result of 0 means no initial trigger.
            if (action.type == YCGeofenceAction.Type.ENTER && action.timesTriggered == 0) {
                return Geofence.GEOFENCE_TRANSITION_ENTER;
            }
        }
        return 0;
    }

    public boolean markActionTriggered(YCGeofenceAction action) {
        // Returns false when the action id was not indexed by the constructor or the action is not
        // in its fence's list. contains and indexOf rely on YCGeofenceAction.equals.
        if (actionToGeofenceMap.get(action.id) == null) return false;

        String geofenceId = actionToGeofenceMap.get(action.id);
        if (actions.get(geofenceId) != null && actions.get(geofenceId).contains(action)) {
            action.timesTriggered++;
            action.lastTriggerTime = new Date();
            int index = actions.get(geofenceId).indexOf(action);
            actions.get(geofenceId).get(index).timesTriggered = action.timesTriggered++;
            actions.get(geofenceId).get(index).lastTriggerTime = action.lastTriggerTime;
            return true;
        }
        return false;
    }

    public boolean markEnterGeofence(YCGeofence fence) {
        DLog.v("GEOFENCEMANAGER", "About to try to add fence " + fence + ".  Currently inside these fences: " + enteredFences);
        // Set semantics make this false for a fence that is already entered; the exit method below
        // returns false for a fence that is not entered.
        return enteredFences.add(fence);
    }

    public boolean markExitGeofence(YCGeofence fence) {
        DLog.v("GEOFENCEMANAGER", "About to try to remove fence " + fence + ".  Currently inside these fences: " + enteredFences);
        return enteredFences.remove(fence);
    }

    public Set<YCGeofence> getEnteredGeofences() {
        // Returns the live set, so a caller's changes alter this config.
        return enteredFences;
    }

    public void setEnteredGeofences(Set<YCGeofence> fences) {
        // Keeps the given set itself, not a copy.
        this.enteredFences = fences;
    }


    /*
        utility to find actions of a given type, this is used when performing exit geofence actions to find any actions that trigger on exit
        to find only actions that relate to currently entered geofences to avoid double firing
     */
    public List<YCGeofenceAction> getActionsForGeofenceByType(String id, YCGeofenceAction.Type type) {
        // Builds a new list of the fence's actions with the given type; it is empty for unknown
        // ids.
        List<YCGeofenceAction> toReturn = new ArrayList<>();

        if (actions != null && actions.get(id) != null) {
            for (YCGeofenceAction action : actions.get(id)) {
                if (action.type == type) {
                    toReturn.add(action);
                }
            }
        }

        return toReturn;
    }

    /*
        util for report on current state
     */

    public boolean hasGeofences() {
        return geofences != null && geofences.size() > 0;
    }


    //these methods are only relevant for testing and debugging; event tracking is disabled here
    public List<String> getGeofenceEventsList() {
        // Returns one fixed message rather than recorded events. addEvent records nothing, so
        // geofenceEvents fills only through direct writes to the public field.
        List<String> toReturn = new ArrayList<>(geofenceEvents.size());
        toReturn.add("Geo events are only tracked in debug builds");
        return toReturn;
    }

    public void addEvent(String event) {
    }
}
