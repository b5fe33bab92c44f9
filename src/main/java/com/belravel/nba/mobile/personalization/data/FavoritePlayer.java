package com.belravel.nba.mobile.personalization.data;

import java.io.Serializable;

/**
 * A player the user can follow; the chosen ones are saved to a file and sent to the push server.
 * sortField orders the roster list.
 */
public class FavoritePlayer implements Serializable {

    public String playerID;
    public String externalId;
    public String firstName;
    public String lastName;
    public String sortField;

    public FavoritePlayer(String playerID, String externalId, String firstName, String lastName, String sortField) {
        this.playerID = playerID;
        this.externalId = externalId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.sortField = sortField;
    }
}
