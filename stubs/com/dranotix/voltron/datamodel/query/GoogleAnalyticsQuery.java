// Stand-in for the ticketing SDK's analytics hit builder (outside code, not served).
package com.dranotix.voltron.datamodel.query;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One analytics hit in measurement-protocol form: each value set becomes a query parameter.
 */
public class GoogleAnalyticsQuery {
    private final Map<String, String> queryMap;

    private GoogleAnalyticsQuery(Map<String, String> queryMap) {
        this.queryMap = queryMap;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> queryMap() {
        return queryMap;
    }

    public static class Builder {
        private final Map<String, String> map = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            if (value != null) map.put(key, String.valueOf(value));
            return this;
        }

        public Builder setScreenName(String value) { return put("cd", value); }
        public Builder setAppVersion(String value) { return put("av", value); }
        public Builder setIsSettingCampaignValues(boolean value) { return put("ci", value); }
        public Builder setProductAction(String value) { return put("pa", value); }
        public Builder setIsTestEvent(Boolean value) { return put("te", value); }
        public Builder setEventID(String value) { return put("ei", value); }
        public Builder setEventName(String value) { return put("en", value); }
        public Builder setArtistIdentifier(String value) { return put("ai", value); }
        public Builder setArtistName(String value) { return put("an", value); }
        public Builder setVenueIdentifier(String value) { return put("vi", value); }
        public Builder setVenueName(String value) { return put("vn", value); }
        public Builder setStartDate(String value) { return put("sd", value); }
        public Builder setMajorCategoryName(String value) { return put("mc", value); }
        public Builder setMinorCategoryName(String value) { return put("nc", value); }
        public Builder setCurrencyCode(String value) { return put("cu", value); }
        public Builder setTransactionRevenue(Double value) { return put("tr", value); }
        public Builder setBaseProductTax(Double value) { return put("tt", value); }
        public Builder setBaseProductShippingFee(Double value) { return put("ts", value); }
        public Builder setTransactionID(String value) { return put("ti", value); }

        public Builder setProducts(List<Product> products) {
            for (int i = 0; i < products.size(); i++) {
                for (Map.Entry<String, String> field : products.get(i).fields.entrySet()) {
                    map.put("pr" + (i + 1) + field.getKey(), field.getValue());
                }
            }
            return this;
        }

        public Builder setCustomDimensionsMap(Map<Integer, String> dimensions) {
            for (Map.Entry<Integer, String> dimension : dimensions.entrySet()) {
                put("cd" + dimension.getKey(), dimension.getValue());
            }
            return this;
        }

        public GoogleAnalyticsQuery build() {
            return new GoogleAnalyticsQuery(new LinkedHashMap<>(map));
        }
    }

    public static class Product {
        final Map<String, String> fields;

        private Product(Map<String, String> fields) {
            this.fields = fields;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final Map<String, String> fields = new LinkedHashMap<>();

            private Builder put(String key, Object value) {
                if (value != null) fields.put(key, String.valueOf(value));
                return this;
            }

            public Builder setProductName(String value) { return put("nm", value); }
            public Builder setProductID(String value) { return put("id", value); }
            public Builder setQuantity(Integer value) { return put("qt", value); }
            public Builder setTicketType(String value) { return put("va", value); }
            public Builder setUnitPrice(Double value) { return put("pr", value); }
            public Builder setMajorCategory(String value) { return put("ca", value); }
            public Builder setFees(Double value) { return put("fe", value); }

            public Product build() {
                return new Product(new LinkedHashMap<>(fields));
            }
        }
    }
}
