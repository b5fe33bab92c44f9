/*
 * Dispatches named integration events to handlers registered in one static list. Every caller
 * therefore shares the same registry, whether or not it goes through getInstance.
 */
package com.belravel.common.integration;

import java.util.ArrayList;

public class IntegrationEventManager {


    /** Marks values that are one of the action type constants below */
    public @interface IntegrationAction {}

    public static final String LISNR_REGISTER = "lisnr register action type";
    public static final String FACEBOOK_LOGIN = "FACEBOOKD_LOGIN";
    public static final String GCM_TAG_REGISTER = "gcm tag register action type";
    public static final String GCM_TAG_UNREGISTER = "gcm tag unregister action type";
    public static final String GIMBAL_ENABLE = "gimbal enable action type";
    public static final String GIMBAL_DISABLE = "gimbal disable action type";
    public static final String SSO_LOGIN_EVENT = "sso login event action type";
    public static final String THIRD_PARTY_MESSAGE_CENTER_LAUNCH = "third party message center launch event type";

    private static IntegrationEventManager ourInstance = new IntegrationEventManager();
    private static ArrayList<IntegrationEventAction> actions = new ArrayList<>();

    public static IntegrationEventManager getInstance() {
        return ourInstance;
    }

    private IntegrationEventManager() {

    }

    public static void registerActionEvent(IntegrationEventAction ieve) {
        actions.add(ieve);
    }

    /**
     * Calls each registered handler whose action type string equals action_type and whose
     * parameter type accepts paramObject's runtime class, in registration order. A handler
     * registered twice runs twice, and if nothing matches, nothing happens.
     */
    public static void performActionEvent(String action_type, Object paramObject) {
        for(IntegrationEventAction ieve : actions) {
            if(ieve.getActionType().equals(action_type) && ieve.getParamType().isAssignableFrom(paramObject.getClass())) {
                ieve.action(ieve.getParamType().cast(paramObject));
            }
        }
    }

}
