package com.selrorel.core.model.entity.server.account;

import com.google.gson.annotations.SerializedName;
import com.selrorel.core.model.entity.server.BaseServerDataEntity;

import java.util.Date;

/**
 * The signed-in account as the server sends it. The flags come as integers, where 1 means yes.
 */
public class ServerMyAccount extends BaseServerDataEntity {

    @SerializedName("Email")
    private String email;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    @SerializedName("IsEmailVerified")
    private int emailVerified;

    @SerializedName("BirthDate")
    private Date birthDate;

    @SerializedName("ParentalConsentText")
    private String parentalConsentText;

    @SerializedName("SelfieStatusID")
    private int selfieStatus;

    @SerializedName("AllowToShareFame")
    private int allowToShareFame;

    @SerializedName("PublicProfileStatus")
    private int publicProfileStatus;

    @SerializedName("RecordingPermissionStatusID")
    private int recordingPermissionStatus;

    @SerializedName("AreTermsAccepted")
    private int areTermsAccepted;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isEmailVerified() {
        return emailVerified == 1;
    }

    public Date getBirthDate() {
        return birthDate;
    }

    public String getParentalConsentText() {
        return parentalConsentText;
    }

    public int getSelfieStatus() {
        return selfieStatus;
    }

    public int getAllowToShareFame() {
        return allowToShareFame;
    }

    public int getPublicProfileStatus() {
        return publicProfileStatus;
    }

    public int getRecordingPermissionStatus() {
        return recordingPermissionStatus;
    }

    public int getAreTermsAccepted() {
        return areTermsAccepted;
    }
}
