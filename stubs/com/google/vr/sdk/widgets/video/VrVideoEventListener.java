// Stand-in for the Google VR video widget's listener (a renderer, not served).
package com.google.vr.sdk.widgets.video;

public abstract class VrVideoEventListener {
    public void onLoadSuccess() {}

    public void onLoadError(String errorMessage) {}

    public void onClick() {}

    public void onNewFrame() {}

    public void onCompletion() {}
}
