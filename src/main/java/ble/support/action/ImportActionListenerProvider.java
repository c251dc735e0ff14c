/*
 * A module's import listeners, found in the default lookup.
 */
package ble.support.action;

import java.util.Collection;

public interface ImportActionListenerProvider {

    Collection<ImportActionListener> getListeners();
}
