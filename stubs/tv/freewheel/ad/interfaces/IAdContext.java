// Stand-in for the FreeWheel ad SDK's ad context (an ad service, not rebuilt).
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IAdContext {
    void setActivity(Activity activity);

    void registerVideoDisplayBase(FrameLayout videoDisplayBase);

    void addEventListener(String eventType, IEventListener listener);

    IConstants getConstants();

    /** Sends the event to the listeners of its type. */
    void dispatchEvent(String eventType);

    void dispose();
}
