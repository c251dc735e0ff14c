/*
 * Shows the article lists as a tree under a hidden root built from ArticleListRootNode with an
 * ArticleListNodeFactory. The tree is driven by an explorer manager whose selection is published
 * in this window's lookup. It allows dragging and several separate selections. Whenever the root's
 * children are added, removed or reordered, the root is destroyed or one of its properties
 * changes, the whole tree is expanded again. That happens once the UI is ready, and only while the
 * window is open.
 */
package ble.article.gui;

import ble.article.model.ArticleListNodeFactory;
import ble.article.model.ArticleListRootNode;
import ble.support.gui.StyledBeanTreeView;
import ble.support.manual.ManualItem;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.tree.TreeSelectionModel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.TreeView;
import org.openide.nodes.NodeEvent;
import org.openide.nodes.NodeListener;
import org.openide.nodes.NodeMemberEvent;
import org.openide.nodes.NodeReorderEvent;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = ArticleListTopComponent.ID,
iconBase = "ble/article/gui/books.png",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class ArticleListTopComponent extends TopComponent implements ExplorerManager.Provider {

    public static final String ID = "ArticleListTopComponent";
    private final ExplorerManager explorerManager = new ExplorerManager();
    private final TreeView listView = new StyledBeanTreeView();
    private final ArticleListRootNode articleListRootNode;

    public ArticleListTopComponent() {
        initComponents();
        setName(Bundle.CTL_ArticleListTopComponent());
        setToolTipText(Bundle.HINT_ArticleListTopComponent());
        // Replaces the GroupLayout that initComponents installs, so the tree fills the window. It
        // must therefore come after initComponents.
        setLayout(new BorderLayout());
        listView.setRootVisible(false);
        add(listView, BorderLayout.CENTER);
        listView.setDragSource(true);
        listView.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        articleListRootNode = new ArticleListRootNode(new ArticleListNodeFactory());
        // The listener is attached only to the root, so the events that trigger expansion are
        // those that the root node itself reports.
        articleListRootNode.addNodeListener(getNodeListener());
        getExplorerManager().setRootContext(articleListRootNode);
        // ExplorerUtils.createLookup publishes the explorer manager's selected nodes and this
        // window's action map, so other components can follow the selection through the window's
        // lookup.
        associateLookup(ExplorerUtils.createLookup(getExplorerManager(), getActionMap()));
    }

    private NodeListener getNodeListener() {
        return new NodeListener() {
            @Override
            public void childrenAdded(NodeMemberEvent nme) {
                expandNodes();
            }

            @Override
            public void childrenRemoved(NodeMemberEvent nme) {
                expandNodes();
            }

            @Override
            public void childrenReordered(NodeReorderEvent nre) {
                expandNodes();
            }

            @Override
            public void nodeDestroyed(NodeEvent ne) {
                expandNodes();
            }

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                expandNodes();
            }
        };
    }

    /**
    * Expand all nodes in the component once the UI is ready.
    */
    private void expandNodes() {
        // Deferred until the window system reports the UI ready. A window that is closed by then
        // is not expanded.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                if (isOpened()) {
                    listView.expandAll();
                }
            }

        });
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    void writeProperties(java.util.Properties p) {
        // Only a version marker is written to the window's persisted properties.
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.Artiklar.getId());
    }
}
