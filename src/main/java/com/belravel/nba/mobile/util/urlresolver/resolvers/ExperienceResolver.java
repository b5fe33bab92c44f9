/*
 * Reads the parameters of an EXAPP url: four plain strings, a door value converted to the Door
 * enum, and a boolean flag. The values stay in local variables, and resolve returns null for every
 * input.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class ExperienceResolver extends AbstractYcUrlResolver {
    @Override
    public String[] getFeatures() {
        return new String[] {"EXAPP"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, final Context activityContext) {
        parseYCUrl(ycUrl);

        String appId = ycUrl.getQueryParameter("appID");
        String programId = ycUrl.getQueryParameter("programID");
        String appSource = ycUrl.getQueryParameter("appSource");
        String subdomain = ycUrl.getQueryParameter("subdomain");
        // A door parameter that is missing or matches no constant exactly, case included,
        // leaves door null.
        Door door = null;
        try {
            door = Door.valueOf(ycUrl.getQueryParameter("door"));
        } catch (IllegalArgumentException | NullPointerException e) {
            door = null;
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing value or
        // any other text, such as "yes" or "1", gives false.
        boolean usePresenceLogin = Boolean.parseBoolean(ycUrl.getQueryParameter("usePresenceLogin"));

        return null;
    }

    /**
     * Entry points that a door parameter may name. Each constant's value string is identical to
     * its name, so the text accepted by valueOf and the text getValue returns are the same.
     */
    enum Door {
        EVENTS("EVENTS"),
        FANHQ("FANHQ"),
        LOGIN("LOGIN"),
        MEMORIES("MEMORIES"),
        NOTGOING("NOTGOING"),
        PASSES("PASSES"),
        PASSES_OFFER_FIRST("PASSES_OFFER_FIRST"),
        PASSES_SELECT("PASSES_SELECT"),
        PERKS("PERKS"),
        SIGNUP("SIGNUP"),
        SITWITHFRIENDS("SITWITHFRIENDS"),
        SPONSORSHIP("SPONSORSHIP"),
        PASS_ONE_HANDSHAKE("PASS_ONE_HANDSHAKE"),
        PASS_ONE_REGISTRATION("PASS_ONE_REGISTRATION"),
        UPGRADES("UPGRADES");

        private String value;

        Door(String value) {
            this.value = value;
        }

        // optional convenience method to return proper url param value
        private String getValue() {
            return this.value;
        }
    }
}
