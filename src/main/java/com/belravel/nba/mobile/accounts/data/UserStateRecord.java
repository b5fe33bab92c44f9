/*
 * Records terms-and-conditions state per SSOConfigData.SSOFeatureType, namely whether the terms
 * were seen and whether they were accepted, plus the hasLinkedTM and hasSeenTM flags. Queries
 * return false for features never recorded.
 */
package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * This class records a User State, as received by the Profile/Get endpoint
 */

public class UserStateRecord implements Serializable {
   public HashMap<SSOConfigData.SSOFeatureType, TermsState> termsAndConditionsMap = new HashMap<SSOConfigData.SSOFeatureType, TermsState>();

    public UserStateRecord(){
        this.termsAndConditionsMap = new HashMap<SSOConfigData.SSOFeatureType, TermsState>();
    }

    //user state attributes
    public boolean hasLinkedTM;
    public boolean hasSeenTM;

    /**
     * Constructor arguments are seen first, then accepted, the same order updateTnCs takes.
     */
    public static class TermsState implements Serializable{
        public boolean hasSeen;
        public boolean hasAccepted;
        public TermsState(boolean hasSeen, boolean hasAccepted) {
            this.hasAccepted = hasAccepted;
            this.hasSeen = hasSeen;
        }


    }

    /**
     * Replaces any earlier state for the feature as a whole, so both flags must be passed each
     * time.
     */
    public void updateTnCs(SSOConfigData.SSOFeatureType feature, boolean hasSeen, boolean hasAccepted){
        this.termsAndConditionsMap.put(feature, new TermsState(hasSeen, hasAccepted));
    }

    public boolean hasAcceptedTnCs(SSOConfigData.SSOFeatureType feature){
        TermsState tnCState = this.termsAndConditionsMap.get(feature);
        return (tnCState != null && tnCState.hasAccepted);
    }

    public boolean hasSeenTnCs(SSOConfigData.SSOFeatureType feature){
        TermsState tnCState = this.termsAndConditionsMap.get(feature);
        return (tnCState != null && tnCState.hasSeen);
    }


}
