/*
 * Collects registration form input as a string map keyed by the server's field names, and reports
 * the authentication type fixed at construction through getAuthenticationType. Each getter and
 * setter reads or writes one entry, and getters return null for fields never set, since they are
 * plain HashMap lookups. State is an alias for address subdivision 1, and the postal code is
 * stored under the ZIP key.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;

import java.util.HashMap;

/**
 * This class is a key-value map of data submitted to the registration endpoint
 */

public class RegistrationData extends HashMap<String, String> implements SSOCredentials {

    /**
     * Set only by the constructors and never changed afterwards, so a form built for one
     * authentication type keeps it.
     */
    private AuthenticationType mAuthType;

    /**
     * The constant values, not their names, are the map keys, so they must match the field names
     * the registration endpoint reads; being private, they are reached only through the accessors.
     */
    private static final String KEY_EMAIL = "EmailAddress";
    private static final String KEY_CONFIRM_EMAIL = "ConfirmEmailAddress";
    private static final String KEY_PHONE = "PhoneNumber";
    private static final String KEY_DOB = "DOB";
    private static final String KEY_GENDER = "Gender";
    private static final String KEY_FIRST_NAME = "FirstName";
    private static final String KEY_LAST_NAME = "LastName";
    private static final String KEY_ADDRESS_LINE_1 = "Address1";
    private static final String KEY_ADDRESS_LINE_2 = "Address2";
    private static final String KEY_CITY = "City";
    private static final String KEY_STATE = "State";
    private static final String KEY_ZIP = "ZIP";
    private static final String KEY_COUNTRY = "CountryName";
    private static final String KEY_COUNTRY_CODE = "CountryCode";
    private static final String KEY_PASSWORD = "Password";

    /**
     * The no-argument constructor defaults to the BELRAVEL authentication type.
     */
    public RegistrationData() {
        mAuthType = AuthenticationType.BELRAVEL;
    }
    /**
     * A null type is stored as given; nothing here substitutes the BELRAVEL default.
     */
    public RegistrationData(AuthenticationType type) {
        mAuthType = type;
    }
    @Override
    public AuthenticationType getAuthenticationType() {
        return mAuthType;
    }
    public String getEmail() { return get(KEY_EMAIL); }
    /**
     * Setters call HashMap.put directly, so passing null keeps the key with a null value rather
     * than removing it.
     */
    public void setEmail(String email) { put(KEY_EMAIL, email); }
    public String getConfirmEmail() { return get(KEY_CONFIRM_EMAIL); }
    public void setConfirmEmail(String confirmEmail) { put(KEY_CONFIRM_EMAIL, confirmEmail); }
    public String getPhoneNo() { return get(KEY_PHONE); }
    public void setPhoneNo(String phoneNo) { put(KEY_PHONE, phoneNo); }
    public String getFirst() { return get(KEY_FIRST_NAME); }
    public void setFirst(String first) { put(KEY_FIRST_NAME, first); }
    public String getLast(){ return get(KEY_LAST_NAME); }
    public void setLast(String last) { put(KEY_LAST_NAME, last); }
    /**
     * The password sits in the same map as every other field, so any code that iterates or prints
     * this map sees it.
     */
    public String getPassword() { return get(KEY_PASSWORD); }
    public void setPassword(String password) { put(KEY_PASSWORD, password); }
    public String getDob() { return get(KEY_DOB); }
    public void setDob(String dob) { put(KEY_DOB, dob); }
    public String getGender() { return get(KEY_GENDER); }
    public void setGender(String gender) { put(KEY_GENDER, gender); }
    public String getAddress1() { return get(KEY_ADDRESS_LINE_1); }
    public void setAddress1(String address1) { put(KEY_ADDRESS_LINE_1, address1); }
    public String getAddress2() { return get(KEY_ADDRESS_LINE_2); }
    public void setAddress2(String address2) { put(KEY_ADDRESS_LINE_2, address2); }

    /**
     * Delegates to the subdivision 1 accessors, so state and subdivision 1 always read and write
     * the same entry.
     */
    public String getState() {return getAddressSubdivison1(); }
    public void setState(String state) {
        setAddressSubdivision1(state);
    }
    public String getAddressSubdivison1() { return get(KEY_STATE); }
    public void setAddressSubdivision1(String state) {
        put(KEY_STATE, state);
    }

    public String getAddressSubdivison2() { return get(KEY_STATE); }
    public void setAddressSubdivision2(String state) {
        put(KEY_STATE, state);
    }

    public String getCity() { return get(KEY_CITY); }
    public void setCity(String city) { put(KEY_CITY, city); }
    /**
     * Stored under the ZIP key whatever the country.
     */
    public String getPostalCode() { return get(KEY_ZIP); }
    public void setPostalCode(String pc) { put(KEY_ZIP, pc); }
    public String getCountryName() { return get(KEY_COUNTRY); }
    public void setCountryName(String country) { put(KEY_COUNTRY, country); }
    public String getCountryCode() { return get(KEY_COUNTRY_CODE); }
    public void setCountryCode(String country) { put(KEY_COUNTRY_CODE, country); }
}
