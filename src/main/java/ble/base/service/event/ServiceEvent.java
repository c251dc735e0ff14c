/*
 * Tells that a service call was made: its type is the call's name, its entity what it concerned.
 */
package ble.base.service.event;

public class ServiceEvent<T> {

    private final String type;
    private final T entity;

    public ServiceEvent(String type, T entity) {
        this.type = type;
        this.entity = entity;
    }

    public String getType() {
        return type;
    }

    public T getEntity() {
        return entity;
    }
}
