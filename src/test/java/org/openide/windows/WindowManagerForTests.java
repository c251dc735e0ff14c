/*
 * Test helper: the platform's dummy window manager, except that findTopComponent answers with the
 * windows a test registers under their ids, as the window system does for the layer's windows.
 */
package org.openide.windows;

import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.swing.Action;
import org.openide.nodes.Node;

/**
 * Every member except findTopComponent forwards to the DummyWindowManager held by the instance, so
 * modes, workspaces, the registry and the main window behave as the dummy's do.
 */
public class WindowManagerForTests extends WindowManager {

    /**
     * Static, so it is shared by all instances and tests; nothing here clears it, so an entry a
     * test puts in stays until a test removes it.
     */
    public static final Map<String, TopComponent> WINDOWS = new HashMap<String, TopComponent>();
    /**
     * Each instance gets its own dummy, while WINDOWS is shared by all.
     */
    private final DummyWindowManager dummy = new DummyWindowManager();

    /**
     * An id never put in WINDOWS gives null, and the dummy's own lookup is never consulted, so a
     * window opened through topComponentOpen is not found by id unless it is also registered.
     */
    @Override public TopComponent findTopComponent(String id) { return WINDOWS.get(id); }
    @Override public Mode findMode(String name) { return dummy.findMode(name); }
    @Override public Mode findMode(TopComponent tc) { return dummy.findMode(tc); }
    @Override public Set<? extends Mode> getModes() { return dummy.getModes(); }
    @Override public Frame getMainWindow() { return dummy.getMainWindow(); }
    @Override public void updateUI() { dummy.updateUI(); }
    /**
     * The dummy's protected hooks can be called here because this class is in the same package,
     * org.openide.windows.
     */
    @Override protected Component createTopComponentManager(TopComponent tc) { return dummy.createTopComponentManager(tc); }
    @Override protected TopComponent.Registry componentRegistry() { return dummy.getRegistry(); }
    @Override public Workspace createWorkspace(String name, String displayName) { return dummy.createWorkspace(name, displayName); }
    @Override public Workspace findWorkspace(String name) { return dummy.findWorkspace(name); }
    @Override public Workspace[] getWorkspaces() { return dummy.getWorkspaces(); }
    @Override public void setWorkspaces(Workspace[] workspaces) { dummy.setWorkspaces(workspaces); }
    @Override public Workspace getCurrentWorkspace() { return dummy.getCurrentWorkspace(); }
    @Override public TopComponentGroup findTopComponentGroup(String name) { return dummy.findTopComponentGroup(name); }
    @Override public void addPropertyChangeListener(PropertyChangeListener l) { dummy.addPropertyChangeListener(l); }
    @Override public void removePropertyChangeListener(PropertyChangeListener l) { dummy.removePropertyChangeListener(l); }
    /**
     * Opening, closing and activation go to the dummy unchanged and never touch WINDOWS.
     */
    @Override protected void topComponentOpen(TopComponent tc) { dummy.topComponentOpen(tc); }
    @Override protected void topComponentClose(TopComponent tc) { dummy.topComponentClose(tc); }
    @Override protected void topComponentRequestActive(TopComponent tc) { dummy.topComponentRequestActive(tc); }
    @Override protected void topComponentRequestVisible(TopComponent tc) { dummy.topComponentRequestVisible(tc); }
    @Override protected void topComponentDisplayNameChanged(TopComponent tc, String name) { dummy.topComponentDisplayNameChanged(tc, name); }
    @Override protected void topComponentHtmlDisplayNameChanged(TopComponent tc, String name) { dummy.topComponentHtmlDisplayNameChanged(tc, name); }
    @Override protected void topComponentToolTipChanged(TopComponent tc, String text) { dummy.topComponentToolTipChanged(tc, text); }
    @Override protected void topComponentIconChanged(TopComponent tc, Image icon) { dummy.topComponentIconChanged(tc, icon); }
    @Override protected void topComponentActivatedNodesChanged(TopComponent tc, Node[] nodes) { dummy.topComponentActivatedNodesChanged(tc, nodes); }
    @Override protected boolean topComponentIsOpened(TopComponent tc) { return dummy.topComponentIsOpened(tc); }
    @Override protected Action[] topComponentDefaultActions(TopComponent tc) { return dummy.topComponentDefaultActions(tc); }
    @Override protected String topComponentID(TopComponent tc, String preferredID) { return dummy.topComponentID(tc, preferredID); }
}
