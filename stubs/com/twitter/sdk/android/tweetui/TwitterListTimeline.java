// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android, not served). The tweets of a user's list, named
// by its slug and its owner's screen name.
package com.twitter.sdk.android.tweetui;

public class TwitterListTimeline extends RemoteTimeline {
    TwitterListTimeline(String slug, String ownerScreenName) {
        super("list " + ownerScreenName + "/" + slug);
    }

    public static class Builder {
        private String slug;
        private String ownerScreenName;

        public Builder slugWithOwnerScreenName(String slug, String ownerScreenName) {
            this.slug = slug;
            this.ownerScreenName = ownerScreenName;
            return this;
        }

        public TwitterListTimeline build() {
            if (slug == null || ownerScreenName == null) {
                throw new IllegalStateException("slug and owner screen name must not be null");
            }
            return new TwitterListTimeline(slug, ownerScreenName);
        }
    }
}
