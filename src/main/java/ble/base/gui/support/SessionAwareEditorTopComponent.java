/*
 * The base of the editor windows for one entity of the session. A proposed entity replaces the
 * edited one unless the user keeps unsaved changes; notifyChange puts a SaveCookie in the window's
 * lookup while needsSaving, so the platform's Save action saves through save; closing with unsaved
 * changes asks whether to save them.
 */
package ble.base.gui.support;

import ble.support.gui.dialog.VenusDialog;

import org.openide.cookies.SaveCookie;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;

public abstract class SessionAwareEditorTopComponent<T> extends TopComponent {

    private final InstanceContent content = new InstanceContent();
    private final SaveCookie saveCookie = new SaveCookie() {
        @Override
        public void save() {
            SessionAwareEditorTopComponent.this.save();
        }

        @Override
        public String toString() {
            return SessionAwareEditorTopComponent.this.toString();
        }
    };

    public SessionAwareEditorTopComponent() {
        associateLookup(new AbstractLookup(content));
    }

    public abstract void save();

    protected abstract boolean needsSaving();

    protected abstract void setSessionMarkedEditedEntity(T entity);

    protected void proposeEditedEntity(T entity) {
        if (needsSaving() && VenusDialog.showYesNoDialog("Det finns osparade ändringar. Vill du kasta dem?") == VenusDialog.Result.NO) {
            return;
        }
        setSessionMarkedEditedEntity(entity);
        notifyChange();
    }

    protected void notifyChange() {
        if (needsSaving()) {
            content.add(saveCookie);
        } else {
            content.remove(saveCookie);
        }
    }

    @Override
    public boolean canClose() {
        if (needsSaving() && VenusDialog.showYesNoDialog("Det finns osparade ändringar. Vill du spara dem?") == VenusDialog.Result.YES) {
            save();
        }
        return true;
    }

    @Override
    protected void componentClosed() {
        content.remove(saveCookie);
    }
}
