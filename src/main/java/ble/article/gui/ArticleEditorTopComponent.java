/*
 * Provides the editor window for one article within the current session. The article's fields are
 * edited by property panels that other modules supply through the distributor. A task run once the
 * UI is ready adds one tab per panel, and setSessionMarkedEditedEntity points every panel at the
 * edited article. Saving runs on a worker: each panel writes into the article and reports its
 * properties, the article is stored through the session's article service and read back, and its
 * list and VAT rate are saved as preferences. A change of session resets the editor to a new
 * article and closes it when no session is left.
 */
package ble.article.gui;

import ble.base.gui.support.SessionAwareEditorTopComponent;
import ble.base.session.Session;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SessionBroker;
import ble.support.crossmodule.ModulePropertyPanelListener;
import ble.support.crossmodule.ModuleSpecificArticlePropertyPanelProvider;
import ble.support.crossmodule.impl.ArticlePropertiesPanelDistributor;
import ble.support.gui.LAFProperties;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.VenusDialog;
import ble.support.manual.ManualItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import navet.domain.EntityProperty;
import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.support.VatRate;

import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbPreferences;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings({"ConvertToStringSwitch", "UseSpecificCatch"})
@TopComponent.Description(
        preferredID = ArticleEditorTopComponent.ID,
        iconBase = "ble/article/gui/book_add.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class ArticleEditorTopComponent extends SessionAwareEditorTopComponent<Article> implements ArticleView {

    public static final String ID = "ArticleEditorTopComponent";
    // Preference keys under this module's NbPreferences node: the clear-after-save checkbox state,
    // the VAT rate of the last save, and the name of the article list of the last save.
    private static final String CLEAR_FIELDS_AFTER_SAVE_PROPERTY = "clear-article-fields-after-save";
    private static final String LAST_SELECTED_VAT_PROPERTY = "last-selected-vat-property";
    private static final String LAST_SELECTED_ARTICLE_LIST_PROPERTY = "last-selected-article-list-property";
    // editedArticle is the instance every panel writes into. originalArticle starts as a copy of
    // it, is replaced by the reloaded article after each save, and is set to null when the window
    // closes.
    private Article editedArticle;
    private Article originalArticle;
    private final ArticleViewController controller;
    private boolean clearFieldsAfterSave = false;
    // Kept in a field because a NetBeans lookup result that nothing references strongly can be
    // garbage-collected, and its listener would then stop firing.
    private final Lookup.Result<Session> sessionLookupResult;
    // getPanels is read again on each save, dirty check and entity change, and also when the tabs
    // are built, so every one of these steps works over the same panels.
    private final ArticlePropertiesPanelDistributor distributor = new ArticlePropertiesPanelDistributor();

    @Override
    public void save() {
        executeSaveWorker();
    }

    private void executeSaveWorker() {
        new VenusWorker<Article>("Sparar artikel") {
            @Override
            protected Article executeWork() {
                // Each panel first copies its fields into editedArticle with updateEntity and then
                // gives its properties. The combined list is handed to the article through
                // cleanUpProperties, which only calls setProperties.
                List<EntityProperty> properties = new ArrayList<>();
                for (ModuleSpecificArticlePropertyPanelProvider panelProvider : distributor.getPanels()) {
                    panelProvider.getPanel().updateEntity();
                    properties.addAll(panelProvider.getPanel().getEntityProperties());
                }
                cleanUpProperties(properties);
                
                // The service returns the stored id, which is set on the edited instance. The
                // article is then read back by that id to become originalArticle.
                Long savedId = SessionAccessPoint.getSession().getArticleService().save(editedArticle);
                editedArticle.setId(savedId);
                originalArticle = SessionAccessPoint.getSession().getArticleService().findById(savedId);
                // The stored VAT text is read back by setSessionMarkedEditedEntity as the default
                // for the next article that has no id.
                NbPreferences.forModule(ArticleEditorTopComponent.class).put(LAST_SELECTED_ARTICLE_LIST_PROPERTY, editedArticle.getArticleList().getName());
                NbPreferences.forModule(ArticleEditorTopComponent.class).put(LAST_SELECTED_VAT_PROPERTY, editedArticle.getVatRate().toString());

                // With clearing on, the editor gets a new article with its list set to null.
                // Otherwise it gets the reloaded article, so the fields show what the service
                // returned rather than what was typed.
                if (clearFieldsAfterSave) {
                    Article articleToEdit = ArticleEntityFactory.createArticle();
                    articleToEdit.setArticleList(null);
                    return articleToEdit;
                } else {
                    return originalArticle;
                }
            }

            @Override
            protected void updateGui() {
                // Runs once executeWork has succeeded. setArticle proposes the result through the
                // base class and refreshes the title, and notifyChange follows once the new
                // article is in place.
                setArticle(getWorkResult());
                notifyChange();
            }

            @Override
            protected void executeOnError(Exception ex) {
                // A duplicate article number is recognised only by the exception's text containing
                // the MySQL constraint-violation class name. It is reported as a message that the
                // number already exists in the article list; any other failure goes to the generic
                // error dialog.
                if (ex.toString().contains("MySQLIntegrityConstraintViolationException")) {
                    VenusDialog.showMessageDialog(
                            "En artikel med nummer \""
                            + editedArticle.getNumber()
                            + "\" finns redan i artikellistan");
                } else {
                    VenusDialog.showErrorDialog(ex);
                }                
            }
            
            private void cleanUpProperties(List<EntityProperty> properties) {
                editedArticle.setProperties(properties);
            }
        }.execute();
    }

    public ArticleEditorTopComponent() {
        super.setOpaque(false);
        initComponents();
        
        // The controller's constructor calls setArticle on this view with a new article, and it
        // also replaces the shown article when that instance is deleted.
        controller = new ArticleViewController(this);
        setName(toString());
        
        sessionLookupResult = SessionBroker.getLookup().lookupResult(Session.class);
        // On any change to the sessions in the broker's lookup, a new article is created. In
        // updateGui it becomes the edited entity directly through setSessionMarkedEditedEntity,
        // not through proposeEditedEntity. The window then closes if no session remains.
        sessionLookupResult.addLookupListener(new LookupListener() {
            @Override
            public void resultChanged(LookupEvent ev) {
                new VenusWorker<Article>("Ny artikel") {
                    @Override
                    protected Article executeWork() {
                        return ArticleEntityFactory.createArticle();
                    }

                    @Override
                    protected void updateGui() {
                        setSessionMarkedEditedEntity(getWorkResult());
                        setHtmlDisplayName(ArticleEditorTopComponent.this.toString());                        
                        if (!SessionAccessPoint.hasSession()) {
                            ArticleEditorTopComponent.this.close();
                        }
                    }
                }.execute();
            }
        });

        // The module panels are turned into tabs by ModuleDependantSettingsInitialiser, and only
        // once the window system reports that the UI is ready.
        WindowManager.getDefault().invokeWhenUIReady(new ModuleDependantSettingsInitialiser());
    }

    @Override
    protected void componentOpened() {
        // The checkbox state is read here each time the window opens, defaulting to false. It is
        // written back in componentClosed and in writeProperties.
        clearFieldsAfterSave = NbPreferences.forModule(ArticleEditorTopComponent.class).getBoolean(CLEAR_FIELDS_AFTER_SAVE_PROPERTY, false);
        clearFieldsCheckBox.setSelected(clearFieldsAfterSave);
    }

    @Override
    protected void componentClosed() {
        originalArticle = null;
        NbPreferences.forModule(ArticleEditorTopComponent.class).putBoolean(CLEAR_FIELDS_AFTER_SAVE_PROPERTY, clearFieldsCheckBox.isSelected());
        super.componentClosed();
    }

    @Override
    public String toString() {
        // Example: an article named "Skruv" gives "Artikeluppgifter: Skruv". A null article, a
        // null name or an empty name gives the bracketed placeholder.
        return "Artikeluppgifter: " + ((editedArticle != null && editedArticle.getName() != null && editedArticle.getName().length() > 0)
                ? editedArticle.getName()
                : "[namnlös]");
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        clearFieldsCheckBox = new javax.swing.JCheckBox();
        moduleSpecificPanelsPane = new javax.swing.JTabbedPane();

        setOpaque(false);
        setPreferredSize(new java.awt.Dimension(239, 120));

        clearFieldsCheckBox.setForeground(LAFProperties.getInstance().getLabelColor());
        org.openide.awt.Mnemonics.setLocalizedText(clearFieldsCheckBox, org.openide.util.NbBundle.getMessage(ArticleEditorTopComponent.class, "ArticleEditorTopComponent.clearFieldsCheckBox.text")); // NOI18N
        clearFieldsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearFieldsCheckBoxActionPerformed(evt);
            }
        });

        moduleSpecificPanelsPane.setTabPlacement(javax.swing.JTabbedPane.LEFT);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(moduleSpecificPanelsPane, javax.swing.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                    .addComponent(clearFieldsCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, 214, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(clearFieldsCheckBox)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(moduleSpecificPanelsPane, javax.swing.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void clearFieldsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearFieldsCheckBoxActionPerformed
        // Takes effect at the next save, because executeWork reads the field when it runs.
        clearFieldsAfterSave = clearFieldsCheckBox.isSelected();
    }//GEN-LAST:event_clearFieldsCheckBoxActionPerformed

    void writeProperties(java.util.Properties properties) {
        // Besides the version marker, this also stores the checkbox state in preferences, the same
        // way componentClosed does.
        NbPreferences.forModule(ArticleEditorTopComponent.class).putBoolean(CLEAR_FIELDS_AFTER_SAVE_PROPERTY, clearFieldsCheckBox.isSelected());

        properties.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties properties) {
        properties.getProperty("version");
    }

    @Override
    protected boolean needsSaving() {
        // The editor needs saving exactly when at least one panel reports dirty. With no panels,
        // isSynchronised returns true and nothing is ever reported as unsaved.
        return !isSynchronised();
    }

    private boolean isSynchronised() {
        for (ModuleSpecificArticlePropertyPanelProvider panelProvider : distributor.getPanels()) {
            if (panelProvider.getPanel().isDirty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Article getArticle() {
        return editedArticle;
    }

    @Override
    public void setArticle(Article article) {
        // The change goes through the base class's proposeEditedEntity instead of setting the
        // fields here. The title is rebuilt from the article name afterwards.
        proposeEditedEntity(article);
        setHtmlDisplayName(toString());
    }

    @Override
    public void addNotify() {
        super.addNotify();
        setOpaque(false);
        // Both this component and its parent are made transparent once attached, since the parent
        // is known only from this point. The cast assumes the parent is a JComponent.
        JComponent parent = (JComponent) getParent();
        parent.setOpaque(false);
    }
    
    @Override
    protected void setSessionMarkedEditedEntity(Article article) {
        // Only an article with no id gets the remembered VAT rate. When none is stored, the
        // default rate's text is used; articles that have an id keep their own rate.
        if (article.getId() == null) {
            article.setVatRate(VatRate.getByString(NbPreferences.forModule(ArticleEditorTopComponent.class).get(LAST_SELECTED_VAT_PROPERTY, VatRate.getDefault().toString())));
        }
        editedArticle = article;
        // The copy is taken after any VAT default has been applied, so it includes that rate.
        originalArticle = article.copy();
        // Every panel receives the same instance, so their updateEntity calls at save time all
        // write into one article.
        for (ModuleSpecificArticlePropertyPanelProvider panelProvider : distributor.getPanels()) {
            panelProvider.getPanel().setEntity(editedArticle);
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(ManualItem.NyArtikel.getId());
    }
    
    /**
     * Adds a tab for each module specific article property panel once the UI is ready.
     */
    private class ModuleDependantSettingsInitialiser implements Runnable {
        @Override
        public void run() {
            // A panel whose classes cannot load gets no tab; NoClassDefFoundError is swallowed for
            // that panel alone, and the later panels still get theirs.
            for (ModuleSpecificArticlePropertyPanelProvider panelProvider : distributor.getPanels()) {
                try {
                    // Each tab has an empty title, the provider's icon and the panel's tooltip. A
                    // dirty-state change in any panel calls notifyChange so the save state can be
                    // updated.
                    moduleSpecificPanelsPane.addTab("", panelProvider.getIcon(), panelProvider.getPanel(), panelProvider.getPanel().getToolTipText());
                    panelProvider.getPanel().addModulePropertyPanelListener(new ModulePropertyPanelListener() {
                        @Override
                        public void dirtyStateChanged(boolean dirty) {
                            notifyChange();
                        }
                    });
                } catch (NoClassDefFoundError e) {
                    // Ignore, we don't care
                }
            }
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox clearFieldsCheckBox;
    private javax.swing.JTabbedPane moduleSpecificPanelsPane;
    // End of variables declaration//GEN-END:variables
}
