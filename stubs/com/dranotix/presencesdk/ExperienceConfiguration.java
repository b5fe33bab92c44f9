// Stand-in for the Presence SDK's experience settings (a sign-in service, not rebuilt).
package com.dranotix.presencesdk;

public class ExperienceConfiguration {
    private ExperienceConfiguration() {}

    public static class Builder {
        public Builder(String subDomain, String appId, String appName, String appSource) {}

        public Builder setApiKey(String apiKey) { return this; }

        public Builder setSsoSigningKey(String ssoSigningKey) { return this; }

        public Builder setApiVersion(String apiVersion) { return this; }

        public ExperienceConfiguration build() { return new ExperienceConfiguration(); }
    }
}
