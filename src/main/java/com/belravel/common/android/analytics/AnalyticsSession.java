/*
 * Creates AnalyticsAction records for one session and numbers them. Every factory method
 * pre-increments a shared counter and passes it as the action's rank, so ranks run 1, 2, 3 across
 * all action kinds in creation order. The session id is a random UUID fixed per instance, and an
 * ended flag and a separate end counter are kept alongside.
 */
package com.belravel.common.android.analytics;

import com.belravel.common.android.analytics.AnalyticsAction.ActionType;

import java.util.UUID;

public class AnalyticsSession
{
    private int count = 0;
    private String sessionId = UUID.randomUUID().toString();
    private boolean sessionEnded = false;
    private int end_count = 0;
    
    public String getSessionId()
    {
        return sessionId;
    }

    public AnalyticsAction getPageView(String resourceMajor, String resourceMinor, String teamId)
    {
        return new AnalyticsAction(ActionType.PAGE_VIEW, ++count, resourceMajor, resourceMinor, null, teamId);
    }
    
    public AnalyticsAction getPageLoad(String resourceMajor, String resourceMinor, String teamId)
    {
        return new AnalyticsAction(ActionType.PAGE_LOAD, ++count, resourceMajor, resourceMinor, null, teamId);
    }
    
    public AnalyticsAction getRequest(String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        return new AnalyticsAction(ActionType.REQUEST, ++count, resourceMajor, resourceMinor, minorType, teamId);
    }
    
    /**
     * For tracking generic actions with custom type strings
     */
    public AnalyticsAction getAction(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor)
    {
        // Takes a free-form major type instead of an ActionType and always passes a null team id.
        return new AnalyticsAction(typeMajor, ++count, resourceMajor, resourceMinor, typeMinor, null);
    }

    public AnalyticsAction getEvent(String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        return new AnalyticsAction(ActionType.EVENT, ++count, resourceMajor, resourceMinor, minorType, teamId);
    }

    public AnalyticsAction getEvent(ActionType majorType, String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        return new AnalyticsAction(majorType, ++count, resourceMajor, resourceMinor, minorType, teamId);
    }

    public AnalyticsAction getFullPageImpression(String resourceMajor, String resourceMinor, String minorType, String teamId)
    {
        return new AnalyticsAction(ActionType.AD_FULL_PAGE_IMP, ++count, resourceMajor, resourceMinor, minorType, teamId);
    }

    /**
     * Number of actions created so far, which equals the rank of the latest one.
     */
    public int getActionCount()
    {
        return count;
    }
    
    /**
     * Not a plain getter: each call increments end_count, so the first call returns 1 and repeated
     * calls keep climbing.
     */
    public int getActionEndCount()
    {
        return ++end_count;
    }

    /**
     * Only sets the flag. Factory methods still create actions and advance the counter afterwards.
     */
    public void endSession()
    {
        sessionEnded = true;
    }
    
    public boolean isEnded()
    {
        return sessionEnded;
    }

    public AnalyticsAction getTabViewEvent(String resource_major, String minorResource, String minorType, String teamId) {
        return new AnalyticsAction(ActionType.TAB_VIEW, ++count, resource_major, minorResource, minorType, teamId);
    }
}
