/*
 * Told when a module property panel turns dirty or clean.
 */
package ble.support.crossmodule;

public interface ModulePropertyPanelListener {

    void dirtyStateChanged(boolean dirty);
}
