package com.dranotix.purchase;

/**
 * Settings of the purchase flow, given to {@link TicketmasterPurchase#initialize}.
 */
public class TicketmasterConfig {
    private final String apiKey;
    private final String brandName;
    private final int brandColor;
    private final boolean debug;

    private TicketmasterConfig(Builder builder) {
        apiKey = builder.apiKey;
        brandName = builder.brandName;
        brandColor = builder.brandColor;
        debug = builder.debug;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getBrandColor() {
        return brandColor;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private final String apiKey;
        private String brandName;
        private int brandColor;
        private boolean debug;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder brandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder brandColor(int brandColor) {
            this.brandColor = brandColor;
            return this;
        }

        public TicketmasterConfig build() {
            return new TicketmasterConfig(this);
        }
    }
}
