/*
 * Listens to a service's calls.
 */
package ble.base.service.event;

public interface ServiceListener<T> {

    void serviceCalled(ServiceEvent<T> event);
}
