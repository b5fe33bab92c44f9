// Stand-in for the FreeWheel ad SDK's ad manager (an ad service, not rebuilt).
package tv.freewheel.ad.interfaces;

public interface IAdManager {
    void setNetwork(int networkId);

    IAdContext newContext();
}
