/* Stand-in for the Adobe Experience Platform Mobile SDK (com.adobe.marketing.mobile), which no registry here serves: only the members this project calls. Nothing is sent to Adobe; calls are written to the log. */
package com.adobe.marketing.mobile;

import java.util.HashMap;
import java.util.Map;

public class Media {
    public enum MediaType { Video, Audio }

    public enum Event { AdStart, AdComplete, BufferStart, BufferComplete, SeekStart, SeekComplete }

    public static void registerExtension() throws InvalidInitException {
    }

    public static MediaTracker createTracker() {
        return new MediaTracker(new HashMap<String, Object>());
    }

    public static MediaTracker createTracker(Map<String, Object> config) {
        return new MediaTracker(config);
    }

    public static HashMap<String, Object> createMediaObject(String name, String mediaId, double length, String streamType, MediaType mediaType) {
        HashMap<String, Object> media = new HashMap<>();
        media.put("media.name", name);
        media.put("media.id", mediaId);
        media.put("media.length", length);
        media.put("media.streamType", streamType);
        media.put("media.type", mediaType);
        return media;
    }

    public static HashMap<String, Object> createAdObject(String name, String adId, long position, double length) {
        HashMap<String, Object> ad = new HashMap<>();
        ad.put("ad.name", name);
        ad.put("ad.id", adId);
        ad.put("ad.position", position);
        ad.put("ad.length", length);
        return ad;
    }
}
