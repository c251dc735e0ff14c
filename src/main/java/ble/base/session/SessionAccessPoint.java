/*
 * Where the program reaches the open session and its broker.
 */
package ble.base.session;

public final class SessionAccessPoint {

    private static final SessionBroker BROKER = new SessionBroker();

    private SessionAccessPoint() {
    }

    public static Session getSession() {
        return SessionBroker.getLookup().lookup(Session.class);
    }

    public static boolean hasSession() {
        return getSession() != null;
    }

    public static SessionBroker getSessionBroker() {
        return BROKER;
    }
}
