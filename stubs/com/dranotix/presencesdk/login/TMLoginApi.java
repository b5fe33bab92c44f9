// Stand-in for the Presence SDK's login API types (a sign-in service, not rebuilt).
package com.dranotix.presencesdk.login;

public class TMLoginApi {
    public enum BackendName { HOST, ARCHTICS }

    public enum LoginMethod { MANUAL, AUTO, QUICK }
}
