// Stand-in for the FreeWheel ad SDK's event listener (an ad service, not rebuilt).
package tv.freewheel.ad.interfaces;

public interface IEventListener {
    void run(IEvent event);
}
