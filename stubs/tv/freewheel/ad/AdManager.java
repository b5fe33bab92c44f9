// Stand-in for the FreeWheel ad SDK (an ad service, not rebuilt): its contexts keep their event
// listeners and pass events to them; no ad is ever served.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEventListener;

public class AdManager implements IAdManager {
    private static AdManager instance;

    public static synchronized IAdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    /** No ad server is reached, so the network id changes nothing. */
    @Override
    public void setNetwork(int networkId) {}

    @Override
    public IAdContext newContext() {
        return new AdContext();
    }

    private static class AdContext implements IAdContext, IConstants {
        private final Map<String, List<IEventListener>> listeners = new HashMap<>();

        @Override public void setActivity(Activity activity) {}
        @Override public void registerVideoDisplayBase(FrameLayout videoDisplayBase) {}

        @Override
        public void addEventListener(String eventType, IEventListener listener) {
            listeners.computeIfAbsent(eventType, type -> new ArrayList<>()).add(listener);
        }

        @Override
        public IConstants getConstants() {
            return this;
        }

        @Override
        public void dispatchEvent(String eventType) {
            List<IEventListener> registered = listeners.get(eventType);
            if (registered == null) return;
            for (IEventListener listener : new ArrayList<>(registered)) {
                listener.run(() -> eventType);
            }
        }

        @Override
        public void dispose() {
            listeners.clear();
        }

        @Override public String EVENT_SLOT_STARTED() { return "slotStarted"; }
        @Override public String EVENT_SLOT_ENDED() { return "slotEnded"; }
        @Override public String EVENT_AD_IMPRESSION() { return "defaultImpression"; }
        @Override public String EVENT_REQUEST_CONTENT_VIDEO_PAUSE() { return "requestContentVideoPause"; }
        @Override public String EVENT_REQUEST_CONTENT_VIDEO_RESUME() { return "requestContentVideoResume"; }
        @Override public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
    }
}
