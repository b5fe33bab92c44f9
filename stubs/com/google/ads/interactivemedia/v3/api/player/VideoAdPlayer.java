// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3.api; the served 3.40.0 has another API).
// No ad is ever served here: every ads request ends in an ad error, so the content plays.
// The player the SDK would play ads in; as none is served, the SDK calls nothing on it.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
