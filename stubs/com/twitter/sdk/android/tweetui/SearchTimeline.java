// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). Tweets that match a search query.
package com.twitter.sdk.android.tweetui;

public class SearchTimeline extends RemoteTimeline {
    SearchTimeline(String query) {
        super("search " + query);
    }

    public static class Builder {
        private String query;

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public SearchTimeline build() {
            if (query == null) {
                throw new IllegalStateException("query must not be null");
            }
            return new SearchTimeline(query);
        }
    }
}
