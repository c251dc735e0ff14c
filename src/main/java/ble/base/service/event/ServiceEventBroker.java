/*
 * Hands a service's events to its listeners, on the event thread.
 */
package ble.base.service.event;

import java.awt.EventQueue;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceEventBroker {

    /**
     * Iteration runs over a snapshot, so a listener added while events are being handed out does
     * not break the loop.
     */
    private final List<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

    public void addServiceEventListener(ServiceListener<?> listener) {
        listeners.add(listener);
    }

    @SuppressWarnings("unchecked")
    public void fireServiceEvent(final ServiceEvent<?> event) {
        // An event fired off the event thread is posted back to it with the same call. Listeners
        // therefore always run on that thread, in the order the events were posted.
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(() -> fireServiceEvent(event));
            return;
        }
        // Raw types let listeners of any type parameter share one list, at the cost of an
        // unchecked call.
        for (ServiceListener listener : listeners) {
            listener.serviceCalled(event);
        }
    }
}
