package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * The ticketing member's details kept after the ticketing sign-in; sent with TicketmasterHost sign-in
 * and link requests.
 */
public class TicketmasterMemberData implements Serializable {

    private String accessToken;
    private String email;
    private String firstName;
    private String lastName;
    private String postalCode;
    private String language;
    private String market;
    private String country;
    private String hmacId;
    private String idToken;
    private String doNotSell;
    private String memberId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMarket() {
        return market;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHmacId() {
        return hmacId;
    }

    public void setHmacId(String hmacId) {
        this.hmacId = hmacId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(String doNotSell) {
        this.doNotSell = doNotSell;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
