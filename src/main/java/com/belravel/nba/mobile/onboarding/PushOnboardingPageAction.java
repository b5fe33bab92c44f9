/*
 * Opt-in action for PUSH pages: it registers for notifications, then sets each notification topic
 * to its default on or off. The callback runs after registration fails or after the topic update
 * is sent. The "STH" topic is switched on only when it defaults on and the Ticketmaster account is
 * authorized.
 */
package com.belravel.nba.mobile.onboarding;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPageAction;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;

class PushOnboardingPageAction implements OnboardingPageAction {

    @Override
    public void call(final Action0 callback) {
        // The callback runs from the registration listener, not here, so the caller waits for
        // registration to finish or fail.
        BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
            @Override
            public void onRegistrationError(BetterC2DMManager.C2DMCode errorCode) {
                DLog.v("Onbaording Failed to register for notifications. Code: " + errorCode);
                // A failed registration still completes the action, so onboarding advances without
                // push.
                callback.call();
            }

            @Override
            public void onRegistrationSuccess(BetterC2DMManager.C2DMCode response) {
                DLog.v("Onboarding Notification registrion success.");

                NotificationTags tags = BetterC2DMManager.getTagData();
                // Parallel arrays: index i of topics and topicSettings describe the same tag.
                String [] topics = new String [tags.size()];
                boolean [] topicSettings = new boolean[tags.size()];

                for (int i = 0; i < tags.size(); i++) {
                    NotificationTag tag = tags.get(i);
                    topics[i] = tag.tag_id;
                    // The "STH" tag, in any letter case, needs both its default and Ticketmaster
                    // authorization; a tag that defaults on for a user who is not authorized is
                    // sent as off.
                    if (tag.tag_id.equalsIgnoreCase("STH"))
                        topicSettings[i] = tag.enabled_by_default && TicketmasterManager.isAuthorized();
                    else
                        topicSettings[i] = tag.enabled_by_default;
                    DLog.v(topics[i] + ":" + topicSettings[i]);
                }
                // The listener is reused for the settings update, whose callbacks do nothing, so
                // completion does not wait for the update.
                BetterC2DMManager.updateSetting(topics, topicSettings, this);

                callback.call();
            }

            @Override
            public void onSettingsUpdateError() {

            }

            @Override
            public void onSettingsUpdateSuccess() {

            }
        });
    }
}
