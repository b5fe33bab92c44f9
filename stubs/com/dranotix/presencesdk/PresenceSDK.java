// Stand-in for the Presence SDK (a ticketing sign-in service, not rebuilt): it accepts its
// configuration and reports so, shows no login screen, and nobody is ever logged in.
package com.dranotix.presencesdk;

import android.app.Activity;
import android.content.Context;

import com.dranotix.presencesdk.login.PresenceInternalLoginListener;
import com.dranotix.presencesdk.login.PresenceSdkConfigListener;
import com.dranotix.presencesdk.login.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class PresenceSDK {
    public enum LoginAccountOption { FORGOT_PASSWORD, CREATE_ACCOUNT }

    public interface MemberInfoCompletionCallback {
        void onMemberInfoLoaded(UserInfoManager.MemberInfo memberInfo, String errorMessage);
    }

    private static PresenceSDK instance;
    private final List<PresenceSdkConfigListener> configListeners = new ArrayList<>();

    public static synchronized PresenceSDK getPresenceSDK(Context context) {
        if (instance == null) instance = new PresenceSDK();
        return instance;
    }

    public boolean isLoggedIn() { return false; }

    public boolean isLoggedIntoHost() { return false; }

    public boolean isLoggedIntoTeam() { return false; }

    /** Nobody is logged in, so there is nothing to log out. */
    public void logOut() {}

    /** Nobody is logged into the host either. */
    public void logOutHost() {}

    public void registerConfigListener(PresenceSdkConfigListener listener) {
        configListeners.add(listener);
    }

    public void unregisterConfigListener(PresenceSdkConfigListener listener) {
        configListeners.remove(listener);
    }

    public void setConfig(String hostKey, String teamName, boolean useNewAccountManager,
                          boolean quickLogin, boolean autoLogin) {
        for (PresenceSdkConfigListener listener : new ArrayList<>(configListeners)) {
            listener.onPresenceSdkConfigSuccessful();
        }
    }

    /** The SDK's ticket and login screens are not rebuilt; the container stays as it is. */
    public void start(Activity activity, int containerId, PresenceInternalLoginListener listener) {}

    public void setLoginAccountOptionButton(LoginAccountOption option) {}

    public void setBrandingColors(int primary, int secondary, int tertiary) {}

    public void setExperienceConfiguration(ExperienceConfiguration configuration) {}
}
