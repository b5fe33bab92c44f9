package com.belravel.nba.mobile.rewards;

import java.io.Serializable;

/**
 * Texts of a rewards screen handed to the password recovery steps.
 */
public class LoyaltyConfigData implements Serializable {

    public String title;
    public String description;
}
