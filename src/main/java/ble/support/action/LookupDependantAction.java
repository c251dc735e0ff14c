/*
 * An action that is enabled while its lookup result holds an instance of T. Its name is the
 * CTL_<class name> text of the Bundle beside the subclass, and getIconName names the icon (a png)
 * beside it.
 */
package ble.support.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;

public abstract class LookupDependantAction<T> extends AbstractAction implements LookupListener {

    private final Lookup.Result<T> result;

    public LookupDependantAction(Lookup lookup, Class<T> type) {
        this(lookup.lookupResult(type));
    }

    public LookupDependantAction(Lookup.Result<T> result) {
        this.result = result;
        putValue(Action.NAME, NbBundle.getMessage(getClass(), "CTL_" + getClass().getSimpleName()));
        if (getIconName() != null) {
            putValue("iconBase", getClass().getPackage().getName().replace('.', '/') + "/" + getIconName() + ".png");
            putValue(Action.SMALL_ICON, ImageUtilities.loadImageIcon((String) getValue("iconBase"), false));
        }
        result.addLookupListener(this);
        resultChanged(null);
    }

    public List<T> getDependencyObjects() {
        return new ArrayList<T>(result.allInstances());
    }

    protected String getIconName() {
        return null;
    }

    @Override
    public final void resultChanged(LookupEvent ev) {
        setEnabled(!result.allInstances().isEmpty());
    }
}
