/*
 * Holds a user's profile as a map from server field keys to ProfileValue entries, each carrying a
 * string value and the segment it came from. Entries arrive from an XML response through the Node
 * constructor, or from another ProfileData through merge. They are read back through typed getters
 * that return an empty string when a key is absent. A side map, modifiedFields, records which keys
 * changed since the last changesSaved call, and toKeyValuePairs uses it to build either a full
 * payload or a changes-only one. Setters, merge and the overridden put all feed modifiedFields,
 * while loading from XML does not.
 */
package com.belravel.nba.mobile.accounts.data;

import android.text.TextUtils;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class holds pairs of profile data keys and their values returned from the server
 */

public class ProfileData extends HashMap<String, ProfileValue>
            implements SSOResource, Serializable {
    /**
     * Fixes the stream version, so serialized instances, which carry both the map entries and
     * modifiedFields, read back only while this value matches.
     */
    private static final long serialVersionUID = -2064885718332593670L;

    /**
     * The KEY_ constants are the map keys; the SEGMENT_ constants are names compared against
     * ProfileValue.segment, and merge gives SEGMENT_COMBINED special treatment.
     */
    public  static final String KEY_YINZ_ID = "yinzid";
    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_NAME = "name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_DOB = "birth_date";
    public static final String KEY_GENDER = "gender";
	public static final String KEY_PROFILE_PIC = "profile_pic";
    public static final String KEY_PROFILE_IMAGE = "image_url";
    public static final String KEY_ADDRESS_STREET_1 = "address_street_1";
    public static final String KEY_ADDRESS_STREET_2 = "address_street_2";
    public static final String KEY_ADDRESS_CITY = "address_city";
    public static final String KEY_ADDRESS_POSTAL = "profile_postal";
    public static final String KEY_ADDRESS_DIVISION_1 = "profile_division_1";
    public static final String KEY_TICKETING_ID = "id_global";
    public static final String KEY_URBAN_AIRSHIP_CARD_URL = "wgu_card_android_url";
    public static final String KEY_URBAN_AIRSHIP_CARD_TIMESTAMP = "wgu_card_android_timestamp";
    public static final String KEY_ABI_OPT_OUT = "abi_optout";
    public static final String KEY_SEGMENT = "segment";
    public static final String SEGMENT_SEATGEEK = "SEATGEEK";
    public static final String SEGMENT_USER = "USER";
    public static final String SEGMENT_JANRAIN = "JANRAIN";
    public static final String SEGMENT_BELRAVEL = "BELRAVEL";
    public static final String SEGMENT_TICKETMASTER = "TICKETMASTER";
    public static final String SEGMENT_TICKETMASTER_ARCTICS = "TICKETMASTER_ARCHTICS";
    public static final String SEGMENT_FACEBOOK = "FACEBOOK";
    public static final String SEGMENT_INVISION = "INVISION";
    public static final String SEGMENT_FIVEHUNDREDFRIENDS = "FIVEHUNDREDFRIENDS";
    public static final String SEGMENT_DEFAULT = "DEFAULT";
    public static final String SEGMENT_COMBINED = "COMBINED";
    public static final String KEY_VIDEO_FILTER_PRESETS = "filter_presets";
    public static final String KEY_TM_ID_LINKS = "id_links";
    public static final String KEY_FF_LOGIN_TOKEN = "token_login_dcg";
    public static final String KEY_FF_HUB_URL = "url_login_dcg";
    public static final String KEY_INVISION_TOKEN = "token_auth";
    public static final String KEY_STH_PLAN_NAME = "sth_plan_name";
    public static final String KEY_STH_PLAN_NAME_LONG = "sth_plan_name";
    public static final String KEY_TIMESTAMP_EXPIRATION = "timestamp_expiration";
    public static final String SEGMENT_PHX_SIXTHMAN = "SIXTHMAN-NBA_PHX";

    public static final String KEY_FACEBOOK_AGE_RANGE_MIN = "age_range_min";
    /**
     * Keys changed since the last changesSaved call; only presence matters, since every stored
     * value is true and isFieldModified checks containsKey.
     */
    private  HashMap<String,Boolean> modifiedFields;

	public ProfileData() {
	    super();
        modifiedFields = new HashMap<String,Boolean>();
	}

    /**
     * Reads each Entry child's Key and Value texts and tags every value with the given segment; a
     * null node gives an empty profile, and a repeated Key keeps the later value. Entries go
     * through super.put so loaded data is not marked modified; modifiedFields is also created only
     * after the loop, so the overridden put would throw on the still-null map here.
     */
    public ProfileData(Node data, String segment) {
        super();
        if(data != null) {
            for (Node entry : data.getChildrenWithName("Entry")) {
                ProfileValue pv = new ProfileValue(entry.getTextForChild("Value"),segment);
                super.put(entry.getTextForChild("Key"),pv);
            }
        }
        modifiedFields = new HashMap<String,Boolean>();
    }

    /**
     * Copies every key from pd under segment precedence and flags each key modified whether or not
     * its value was taken. For example, if email is held from SEGMENT_USER and pd brings email
     * from SEGMENT_DEFAULT, the stored value stays, yet email is still flagged, so a changes-only
     * toKeyValuePairs sends the kept SEGMENT_USER value.
     */
    public void merge(ProfileData pd) {
        DLog.v("Profile", "Merging Profile data");

        for (String key : pd.keySet()) {
            ProfileValue pValue = pd.get(key);
            ProfileValue currentValue = super.get(key);

            // For Profile merges:
            // COMBINED segments will always override whatever is currently saved.
            // If not combined, data can only override if it comes from the same segment OR
            // if it's new data. If a field contains data, and the merge is coming from a different
            // segment, it can't override currently-stored data.

            boolean isCombinedSegment = pValue.segment.equals(ProfileData.SEGMENT_COMBINED);
            boolean isNewData = !this.containsKey(key);
            boolean isSameSegment = (currentValue == null ? false : pValue.segment.equals(currentValue.segment));

            DLog.v("Profile", "Key: " + key + " Incoming Value: " + pValue.value + " segment: " + pValue.segment);
            DLog.v("Profile", "Profile merge logic: "  + " is combined segment?: " + isCombinedSegment + " new data?: " + isNewData + " same segment?: " + isSameSegment);

            if(isCombinedSegment || isNewData || isSameSegment) {
                // super.put skips the value comparison in the overridden put; the key is flagged
                // just below in every case.
                super.put(key, pValue);
            }
            // Whether or not we use the value, we might want to save it
            modifiedFields.put(key,true);
        }
    }

    /**
     * Flags the key only when it is new or its value string differs from the stored one, so
     * putting an equal value with a different segment replaces the entry without flagging it.
     */
    @Override
    public ProfileValue put (String key, ProfileValue value){
        ProfileValue currentVal = get(key);
        if (currentVal != null) {
            if (!currentVal.value.equals(value.value))  {
                this.modifiedFields.put(key,true);
            }
        }
        else {
            this.modifiedFields.put(key,true);
        }

        return super.put(key, value);
    }

    /**
     * Like every getter here, returns the stored value string for its key, or an empty string when
     * the key is absent, so callers cannot tell a missing field from an empty one.
     */
    public String getYinzId(){
	    ProfileValue val = super.get(KEY_YINZ_ID);
	    return val != null ? val.value : "";
    }

    public String getEmail() {
		ProfileValue val = super.get(KEY_EMAIL);
		return val != null ? val.value : "";
	}
	
	/**
	 * Unlike put, the setters flag the key even when the new value equals the old one, and they
	 * replace the stored segment with the given one.
	 */
	public void setEmail(String email,String segment) {
        super.put(KEY_EMAIL, new ProfileValue(email,segment));
        modifiedFields.put(KEY_EMAIL, true);
	}
	
	public String getPhoneNo() {
		ProfileValue val = super.get(KEY_PHONE);
		return val != null ? val.value : "";
	}
	
	public void setPhoneNo(String phone,String segment) {
		super.put(KEY_PHONE, new ProfileValue(phone,segment));
        modifiedFields.put(KEY_PHONE, true);
    }
	
	public String getFirst() {
		ProfileValue val = super.get(KEY_FIRST_NAME);
		return val != null ? val.value : "";
	}
	
	public String getName() {
		ProfileValue val = super.get(KEY_NAME);
		return val != null ? val.value : "";
	}
	
	
	public void setFirst(String first,String segment) {
		super.put(KEY_FIRST_NAME, new ProfileValue(first,segment));
        modifiedFields.put(KEY_FIRST_NAME, true);
    }
	
	public String getLast() {
		ProfileValue val = super.get(KEY_LAST_NAME);
		return val != null ? val.value : "";
	}
	
	public void setLast(String last,String segment) {
		super.put(KEY_LAST_NAME, new ProfileValue(last,segment));
        modifiedFields.put(KEY_LAST_NAME, true);
    }
	
	public String getDob() {
		ProfileValue val = super.get(KEY_DOB);
		return val != null ? val.value : "";
	}
	
	public String getGender() {
		ProfileValue val = super.get(KEY_GENDER);
		return val != null ? val.value : "";
	}
	
	public String getProfilePic() { 
		ProfileValue val = super.get(KEY_PROFILE_PIC);
		return val != null ? val.value : "";
	}

	public void setProfilePic(String url,String segment) {
		super.put(KEY_PROFILE_PIC, new ProfileValue(url,segment));
        modifiedFields.put(KEY_PROFILE_PIC, true);
    }

    public String getProfileImage() {
        ProfileValue val = super.get(KEY_PROFILE_IMAGE);
        return val != null ? val.value : "";
    }

    public void setProfileImage(String url,String segment) {
        super.put(KEY_PROFILE_IMAGE, new ProfileValue(url,segment));
        modifiedFields.put(KEY_PROFILE_IMAGE, true);
    }
	
	public String getVideoFilterPresets() {
		ProfileValue val = super.get(KEY_VIDEO_FILTER_PRESETS);
		return val != null ? val.value : "";
	}
	
	public String getWalletURL() {
		ProfileValue val = super.get(KEY_URBAN_AIRSHIP_CARD_URL);
		return val != null ? val.value : "";
	}
	
	public String getWalletTimestamp() {
		ProfileValue val = super.get(KEY_URBAN_AIRSHIP_CARD_TIMESTAMP);
		return val != null ? val.value : "";
	}

	public String getTMIdLinks() {
		ProfileValue val = super.get(KEY_TM_ID_LINKS);
		return val != null ? val.value : "";
	}

	public String getFFLoginToken() {
		ProfileValue val = super.get(KEY_FF_LOGIN_TOKEN);
		return val != null ? val.value : "";
	}

	public String getFFHubUrl() {
		ProfileValue val = super.get(KEY_FF_HUB_URL);
		return val != null ? val.value : "";
	}

	public String getInvisionToken() {
		ProfileValue val = super.get(KEY_INVISION_TOKEN);
		return val != null ? val.value : "";
	}

	public String getSthPlanName() {
		ProfileValue val = super.get(KEY_STH_PLAN_NAME);
		return val != null ? val.value : "";
	}

	public String getSthPlanNameLong() {
		ProfileValue val = super.get(KEY_STH_PLAN_NAME_LONG);
		return val != null ? val.value : "";
	}

	public String getTimestampExpiration() {
		ProfileValue val = super.get(KEY_TIMESTAMP_EXPIRATION);
		return val != null ? val.value : "";
	}


    public String getTicketingID() {
        ProfileValue val = super.get(KEY_TICKETING_ID);
        return val != null ? val.value : "";
    }

    public void setTicketingID(String accountID,String segment) {
        super.put(KEY_TICKETING_ID, new ProfileValue(accountID,segment));
        modifiedFields.put(KEY_TICKETING_ID, true);
    }

    /**
     * Parses the stored value as an int, giving 0 when the key is absent or the text is not a
     * whole number; for example "21" gives 21 and "21+" gives 0.
     */
    public int getFacebookAgeRangeMin() {
        ProfileValue val = super.get(KEY_FACEBOOK_AGE_RANGE_MIN);
        int retval = 0;
        if(val != null) {
            try {
                retval = Integer.parseInt(val.value);
            } catch (NumberFormatException e) {
            }
        }
        return retval;
    }



    /**
     * Stores a value under a caller-supplied key, so any key can be added; the value comes before
     * the key in the parameters.
     */
    public void setUserGamedayPrefs(String prefValue, String prefKey, String segment){
        super.put(prefKey, new ProfileValue(prefValue,segment));
        modifiedFields.put(prefKey, true);
    }

    public void printToLog() {
    }



    /**
     * Method to check whether a field in the user profile has been modified.
     * @param field -  The field to check for changes.
     * @return - True if that field has been changed
     */
    private boolean isFieldModified(String field){
        return modifiedFields.containsKey(field);
    }

    /**
     * This method should be called if all changes to the data have been saved (after a
     * Profile/Set succesfully)
     */
    public void changesSaved(){
        // After clearing, the next toKeyValuePairs(true) returns nothing until a setter, put or
        // merge flags a key again.
        modifiedFields.clear();

    }

    /**
     * Method to retrieve the profile data as key-value pairs. Pairs with an empty value are always skipped.
     * @param ignoreNonNullSafePairs {@code true} to include only modified fields, {@code false} to include all fields.
     * @return the list of pairs
     */
    public ArrayList<KeyValuePair> toKeyValuePairs(boolean ignoreNonNullSafePairs) {
       // Pairs come in HashMap iteration order, not insertion order. With true, a key needs both a
       // modified flag and a non-empty value, so a flagged key whose stored value is empty is left
       // out. Example: email holding "x" and phone holding "", with only phone flagged, gives an
       // empty list for true and one email pair for false.
       ArrayList<KeyValuePair> payload = new ArrayList<KeyValuePair>(size());
        for (String key : keySet()) {
            ProfileValue value = get(key);
            if(ignoreNonNullSafePairs){
                if(isFieldModified(key) && !TextUtils.isEmpty(value.value) ){
                    payload.add(new KeyValuePair(key, value.value));
                }
            }else {
                if(!TextUtils.isEmpty(value.value)) {
                    payload.add(new KeyValuePair(key, value.value));
                }
            }
        }
        return payload;
    }
}
