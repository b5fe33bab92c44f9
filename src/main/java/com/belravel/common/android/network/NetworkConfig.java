package com.belravel.common.android.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline-cache policy per host, as downloaded from the network config URL (JSON, read by Gson).
 */
public class NetworkConfig {
    private List<Host> hosts = new ArrayList<Host>();

    public List<Host> getHosts() {
        return (hosts != null) ? hosts : new ArrayList<Host>();
    }

    public static class Host {
        private String hostRegex;
        private int connectTimeout;
        private boolean cacheContent;
        private long offlineTTL;
        private String errorTitle;
        private String errorMessage;
        private List<Entry> rules;

        public String getHostRegex() {
            return hostRegex;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public boolean shouldCacheContent() {
            return cacheContent;
        }

        public long getOfflineTTL() {
            return offlineTTL;
        }

        public String getErrorTitle() {
            return errorTitle;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public List<Entry> getRules() {
            return rules;
        }
    }

    public static class Entry {
        private String type;
        private String key;

        public String getType() {
            return type;
        }

        public String getKey() {
            return key;
        }
    }
}
