/*
 * Holds the open session: its lookup has the Session while signed in, and the financial year
 * observers are told when a session opens or closes.
 */
package ble.base.session;

import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

public class SessionBroker {

    private static final InstanceContent CONTENT = new InstanceContent();
    private static final Lookup LOOKUP = new AbstractLookup(CONTENT);
    private final Observable financialYear = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public static Lookup getLookup() {
        return LOOKUP;
    }

    public void addFinancialYearObserver(Observer observer) {
        financialYear.addObserver(observer);
    }

    public void open(Session session) {
        CONTENT.set(Collections.singleton(session), null);
        financialYear.notifyObservers(session);
    }

    public void close() {
        CONTENT.set(Collections.emptySet(), null);
        financialYear.notifyObservers(null);
    }
}
