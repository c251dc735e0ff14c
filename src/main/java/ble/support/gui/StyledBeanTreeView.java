/*
 * A bean tree view in the program's style: transparent, so the window's background shows.
 */
package ble.support.gui;

import org.openide.explorer.view.BeanTreeView;

public class StyledBeanTreeView extends BeanTreeView {

    public StyledBeanTreeView() {
        setOpaque(false);
        getViewport().setOpaque(false);
        tree.setOpaque(false);
    }
}
