// Stand-in for the FreeWheel ad SDK's event (an ad service, not rebuilt).
package tv.freewheel.ad.interfaces;

public interface IEvent {
    String getType();
}
