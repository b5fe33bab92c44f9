// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). The tweets of a collection, by id.
package com.twitter.sdk.android.tweetui;

public class CollectionTimeline extends RemoteTimeline {
    CollectionTimeline(Long id) {
        super("collection " + id);
    }

    public static class Builder {
        private Long id;

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public CollectionTimeline build() {
            if (id == null) {
                throw new IllegalStateException("collection id must not be null");
            }
            return new CollectionTimeline(id);
        }
    }
}
