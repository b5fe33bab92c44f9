// Stand-in for the ticketing SDK's configuration (outside code, not served).
package com.dranotix.voltron;

/**
 * Settings for {@link Voltron#with}.
 */
public class VoltronConfig {
    final boolean loggingEnabled;

    private VoltronConfig(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public static class Builder {
        private boolean loggingEnabled;

        public Builder setLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            return this;
        }

        public VoltronConfig build() {
            return new VoltronConfig(loggingEnabled);
        }
    }
}
