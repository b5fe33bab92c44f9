package com.belravel.nba.mobile.onboarding;

/**
 * A page action that may have asked for the location permission; the onboarding screen then
 * moves on from the permission result rather than from the action's callback.
 */
interface LocationPermissionRequestor {
    boolean locationPermissionRequested();
}
