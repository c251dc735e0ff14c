/*
 * The user service: its events tell of changes to the signed-in user.
 */
package ble.base.service;

import ble.base.service.event.ServiceEventBroker;

public final class UserServiceProxy {

    private static final ServiceEventBroker EVENT_BROKER = new ServiceEventBroker();

    private UserServiceProxy() {
    }

    public static ServiceEventBroker getEventBroker() {
        return EVENT_BROKER;
    }
}
