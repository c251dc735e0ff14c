/*
 * Finds the program's windows by their registered id.
 */
package ble.base;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class BLEWindowManager {

    private BLEWindowManager() {
    }

    public static TopComponent findTopComponent(String id) {
        return WindowManager.getDefault().findTopComponent(id);
    }
}
