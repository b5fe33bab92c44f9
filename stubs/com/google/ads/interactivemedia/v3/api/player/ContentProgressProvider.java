// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api; the served 3.40.0 has another API).
// No ad is ever served here: every ads request ends in an ad error, so the content plays.
// Tells the SDK how far the content has played, for timing mid-rolls; none are served.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
}
