// Stand-in for the Presence SDK's multi-factor validator (a sign-in service, not rebuilt): no
// device validation token is held.
package com.dranotix.presencesdk.mfa;

public class ValidatorApi {
    public String readDvt() {
        return null;
    }
}
