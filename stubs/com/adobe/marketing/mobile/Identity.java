/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves: only the members this project calls. Nothing is sent to Adobe; calls are written to the log. */
package com.adobe.marketing.mobile;

public class Identity {
    public static void registerExtension() throws InvalidInitException {
    }

    /** No identity service answers here, so the id is null. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(null);
    }

    /** No identity service answers here, so there is no visitor info to add: the URL comes back as given. */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        callback.call(baseURL);
    }
}
