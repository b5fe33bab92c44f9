/*
 * Wraps one SocialHubItem with the display Type that the social list switches on, derived from the
 * item's own type and a home flag.
 */
package com.belravel.nba.mobile.social.hub;

/**
 * A class used to represent a row in a Social Media feed.
 */
public class SocialRow
{
    public enum Type
    {
        HOME_TWITTER, TWITTER;

        /**
         * A TWITTER item maps to HOME_TWITTER when home is true and to TWITTER otherwise; every
         * other item type falls to TWITTER whatever the flag.
         */
        public static Type fromSocialHubItemType(SocialHubItem.ItemType itemType, boolean home)
        {
            switch (itemType)
            {
                case TWITTER:
                {
                    if (home)
                        return HOME_TWITTER;
                    else
                        return TWITTER;
                }
                default: return TWITTER;
            }
        }
    }


    public Type type;
    public SocialHubItem item;

    /**
     * Same as calling the two-argument constructor with home set to false.
     */
    public SocialRow(SocialHubItem item)
    {
        type = Type.fromSocialHubItemType(item.type, false);
        this.item = item;
    }

    public SocialRow(SocialHubItem item, boolean home)
    {
        type = Type.fromSocialHubItemType(item.type, home);
        this.item = item;
    }
}
