/*
 * Imports an article file and previews the result. actionPerformed shows an import file chooser
 * carrying this action's filters and passes the chosen file to processFile. Other import code can
 * also call processFile directly through the ImportActionListener interface. A worker has the
 * article service turn the file into an XML document, and updateGui shows it through a preview
 * action.
 */
package ble.article.action;

import ble.article.file.ArticleFileExtension;
import ble.base.session.Session;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SessionBroker;
import ble.box.action.PreviewBoxDocumentAction;
import ble.support.action.ImportActionListener;
import ble.support.action.LookupDependantAction;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.ImportFileChooser;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.digitman.lightxml.XmlDocument;

public class ImportArticlesAction extends LookupDependantAction<Session> implements ImportActionListener {

    /**
     * Built once in the constructor; getFileFilters returns this same list, not a copy.
     */
    private final List<FileFilter> filterList = new ArrayList<FileFilter>();

    public ImportArticlesAction() {
        super(SessionBroker.getLookup(), Session.class);
        setupFilters();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ImportFileChooser fileChooser = new ImportFileChooser();
        fileChooser.addFileFilters(filterList);
        processFile(fileChooser.getFile());
    }

    @Override
    public List<FileFilter> getFileFilters() {
        return filterList;
    }

    @Override
    public void processFile(final File file) {
        // A null file starts no work.
        if (file != null) {
            new VenusWorker<XmlDocument>("Processar filen") {

                @Override
                protected XmlDocument executeWork() {
                    return SessionAccessPoint.getSession().getArticleService().processFile(file);
                }

                @Override
                protected void updateGui() {
                    new PreviewBoxDocumentAction(getWorkResult()).performTask(Boolean.FALSE);
                }
            }.execute();
        }
    }

    private void setupFilters() {
        // Clearing first keeps exactly one filter even if setupFilters runs again.
        filterList.clear();
        // One filter groups all six suffixes, so the chooser offers a single combined choice.
        filterList.add(new FileNameExtensionFilter("Artikellistor - zip, exe, xml och txt", ArticleFileExtension.CSV.getSuffix(), ArticleFileExtension.DAT.getSuffix(), ArticleFileExtension.EXE.getSuffix(), ArticleFileExtension.TXT.getSuffix(), ArticleFileExtension.XML.getSuffix(), ArticleFileExtension.ZIP.getSuffix()));
    }
}
