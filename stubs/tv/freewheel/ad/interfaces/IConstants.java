// Stand-in for the FreeWheel ad SDK's constants (an ad service, not rebuilt).
package tv.freewheel.ad.interfaces;

public interface IConstants {
    enum VideoState { PLAYING, PAUSED }

    String EVENT_SLOT_STARTED();

    String EVENT_SLOT_ENDED();

    String EVENT_AD_IMPRESSION();

    String EVENT_REQUEST_CONTENT_VIDEO_PAUSE();

    String EVENT_REQUEST_CONTENT_VIDEO_RESUME();

    String EVENT_REQUEST_COMPLETE();
}
