// Stand-in for the Presence SDK's member store (a sign-in service, not rebuilt): nobody signs in
// here, so there is no member.
package com.dranotix.presencesdk.login;

import android.content.Context;

import com.dranotix.presencesdk.PresenceSDK;

public class UserInfoManager {
    private static UserInfoManager instance;

    public static synchronized UserInfoManager getInstance(Context context) {
        if (instance == null) instance = new UserInfoManager();
        return instance;
    }

    public MemberInfo getMemberInfoFromStorage(TMLoginApi.BackendName backendName) {
        return null;
    }

    public void getMemberInfo(TMLoginApi.BackendName backendName, PresenceSDK.MemberInfoCompletionCallback callback) {
        callback.onMemberInfoLoaded(null, "Not logged in to " + backendName);
    }

    public static class MemberInfo {
        private String memberId;
        private String email;
        private String firstName;
        private String lastName;
        private String postCode;
        private String preferredLanguage;
        private String hmacId;
        private boolean doNotSell;
        private ArchticsCountry archticsCountry;
        private HostCountry hostCountry;

        public String getMemberId() { return memberId; }
        public String getEmail() { return email; }
        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getPostCode() { return postCode; }
        public String getPreferredLanguage() { return preferredLanguage; }
        public String getHmacId() { return hmacId; }
        public boolean doNotSellFlag() { return doNotSell; }
        public ArchticsCountry getArchticsCountry() { return archticsCountry; }
        public HostCountry getHostCountry() { return hostCountry; }
    }

    public static class ArchticsCountry {
        public String mName;
    }

    public static class HostCountry {
        public String mStandard;
    }
}
