/*
 * A panel that edits some properties of an entity: setEntity loads it, updateEntity writes the
 * fields back, and the dirty state, told to the listeners, says whether the fields differ from
 * what was loaded. FieldDocumentListener hands every text change to handleChange.
 */
package ble.support.crossmodule;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import navet.domain.EntityProperty;

public abstract class ModulePropertyPanel<T> extends JPanel {

    private final List<ModulePropertyPanelListener> listeners = new ArrayList<ModulePropertyPanelListener>();
    private boolean dirty;

    public abstract void setEntity(T entity);

    public abstract void updateEntity();

    protected abstract void handleChange();

    /**
     * The properties this panel adds to the entity; none unless a panel has its own.
     */
    public List<EntityProperty> getEntityProperties() {
        return new ArrayList<EntityProperty>();
    }

    public boolean isDirty() {
        return dirty;
    }

    protected void setDirty(boolean dirty) {
        boolean changed = this.dirty != dirty;
        this.dirty = dirty;
        if (changed) {
            for (ModulePropertyPanelListener listener : new ArrayList<ModulePropertyPanelListener>(listeners)) {
                listener.dirtyStateChanged(dirty);
            }
        }
    }

    public void addModulePropertyPanelListener(ModulePropertyPanelListener listener) {
        listeners.add(listener);
    }

    public static class FieldDocumentListener implements DocumentListener {

        private final ModulePropertyPanel<?> panel;

        public FieldDocumentListener(ModulePropertyPanel<?> panel) {
            this.panel = panel;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            panel.handleChange();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            panel.handleChange();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            panel.handleChange();
        }
    }
}
