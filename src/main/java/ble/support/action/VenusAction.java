/*
 * A named Swing action whose work is done by performTask.
 */
package ble.support.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class VenusAction extends AbstractAction {

    public VenusAction(String name) {
        super(name);
    }

    public abstract void performTask(Object... params);

    @Override
    public void actionPerformed(ActionEvent e) {
        performTask();
    }
}
