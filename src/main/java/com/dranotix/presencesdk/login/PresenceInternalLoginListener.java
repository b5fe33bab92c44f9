package com.dranotix.presencesdk.login;

/**
 * Told of the Presence SDK's login, token and logout events, per backend; registered with
 * PresenceSDK.start and TmxLoginNotifier.
 */
public interface PresenceInternalLoginListener {
    void onLoginSuccessful(TMLoginApi.BackendName backendName, String accessToken);

    void onLoginFailed(TMLoginApi.BackendName backendName, String errorMessage);

    void onLoginCancelled(TMLoginApi.BackendName backendName);

    void onLoginWindowDidDisplay(TMLoginApi.BackendName backendName);

    void onLoginMethodUsed(TMLoginApi.BackendName backendName, TMLoginApi.LoginMethod loginMethod);

    void onLoginForgotPasswordClicked(TMLoginApi.BackendName backendName);

    void onCacheCleared();

    void onTokenRefreshed(TMLoginApi.BackendName backendName, String accessToken);

    void onRefreshTokenFailed(TMLoginApi.BackendName backendName);

    void onMemberUpdated(TMLoginApi.BackendName backendName, UserInfoManager.MemberInfo memberInfo);

    void onLoginAllCompleted();

    void onLogoutAllSuccessful();

    void onLogoutSuccessful(TMLoginApi.BackendName backendName);

    void onLogoutFailed(TMLoginApi.BackendName backendName, String errorMessage);
}
