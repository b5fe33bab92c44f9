package com.belravel.nba.mobile.home.data;

/**
 * An authorization of a DMA answer: its name (for example NO_AUTH) and the form factors it
 * covers.
 */
public class DMAAuthorization {
    private String name;
    private String[] formFactors;

    public String getName() {
        return name;
    }

    public String[] getFormFactors() {
        return formFactors;
    }
}
