/*
 * An action over every T in the global selection: setup with the selected list, then, when setup
 * agrees, performTaskForOneEntity for each, and last finish with the same list.
 */
package ble.support.action;

import java.util.ArrayList;
import java.util.List;

import org.openide.util.Utilities;

public abstract class MultipleInstanceAction<T> extends VenusAction {

    private final Class<T> type;

    public MultipleInstanceAction(String name, Class<T> type) {
        super(name);
        this.type = type;
    }

    protected abstract boolean setup(List<T> list);

    protected abstract void performTaskForOneEntity(T entity);

    protected abstract void finish(List<T> list);

    @Override
    public void performTask(Object... params) {
        List<T> list = new ArrayList<T>(Utilities.actionsGlobalContext().lookupAll(type));
        if (setup(list)) {
            for (T entity : list) {
                performTaskForOneEntity(entity);
            }
        }
        finish(list);
    }
}
