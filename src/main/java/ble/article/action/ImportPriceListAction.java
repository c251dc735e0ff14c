/*
 * Imports a supplier price list into a new article list. actionPerformed opens a file chooser at
 * the last import folder, with an accessory panel for picking the price-list provider. It stores
 * the dialog result and the chosen provider in fields, remembers the folder and calls processFile.
 * processFile imports only when those fields show an approved dialog and a chosen provider. The
 * import itself runs in a worker, which reports how many articles came in.
 */
package ble.article.action;

import ble.article.file.ArticleFileExtension;
import ble.article.gui.panel.PriceListProviderPanel;
import ble.base.session.Session;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SessionBroker;
import ble.support.action.ImportActionListener;
import ble.support.action.LookupDependantAction;
import ble.support.gui.ProgressViewer;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.VenusDialog;
import ble.support.util.FilePathHistory;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import navet.domain.article.ArticleList;

import org.openide.awt.StatusDisplayer;

public final class ImportPriceListAction extends LookupDependantAction<Session> implements ImportActionListener {

    /**
     * Last file chooser result, shared with processFile, which imports only when it equals
     * APPROVE_OPTION.
     */
    private int state;
    /**
     * Provider chosen in the accessory panel; it is passed to the article service with the file
     * and appears in the worker's title.
     */
    private String templateLabel;

    public ImportPriceListAction() {
        super(SessionBroker.getLookup(), Session.class);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFileChooser fileChooser = new JFileChooser(FilePathHistory.getPath(FilePathHistory.PathType.FILE_IMPORT));
        fileChooser.setAccessory(new PriceListProviderPanel());

        for (FileFilter filter : getFileFilters()) {
            fileChooser.addChoosableFileFilter(filter);
        }
        // Turning off the all-files filter leaves only the price-list filter.
        fileChooser.setAcceptAllFileFilterUsed(false);

        // Index 0 is always present because getFileFilters always returns exactly one filter.
        fileChooser.setFileFilter(getFileFilters().get(0));
        state = fileChooser.showOpenDialog(fileChooser);

        // Read even when the dialog is cancelled; processFile still refuses to import because
        // state is then not approved.
        templateLabel = ((PriceListProviderPanel) fileChooser.getAccessory()).getSelectedProvider();

        if (state == JFileChooser.APPROVE_OPTION) {
            // Remembers the parent folder so the next import opens there.
            FilePathHistory.setPath(FilePathHistory.PathType.FILE_IMPORT, fileChooser.getSelectedFile().getParent());
            processFile(fileChooser.getSelectedFile());
        }
    }

    @Override
    public void processFile(final File file) {
        if (state == JFileChooser.APPROVE_OPTION && file != null && templateLabel != null) {
            new VenusWorker<ArticleList>("Importerar artiklar från prislista \"" + templateLabel + "\"") {

                Date beginsDate;
                Date endsDate;
                ProgressViewer importProgressViewer;

                @Override
                protected ArticleList executeWork() {
                    beginsDate = new Date();
                    return SessionAccessPoint.getSession().getArticleService().importFile(file, templateLabel);
                }

                @Override
                protected void executeOnError(Exception exception) {
                    // Any failure during the import produces one fixed message that points at the
                    // provider choice, without the exception's details.
                    VenusDialog.showMessageDialog("Något gick fel vid filläsningen. Kontrollera att du valt rätt leverantör.");
                }

                @Override
                protected void updateGui() {
                    endsDate = new Date();
                    // The count is the size of the article list the service returned.
                    StatusDisplayer.getDefault().setStatusText("Prislisteimporten avslutad, " + getWorkResult().getArticles().size() + " artiklar importerades.");
                }
            }.execute();
        }
    }

    @Override
    public List<FileFilter> getFileFilters() {
        // A new list and filter are built on every call.
        List<FileFilter> result = new ArrayList<FileFilter>();
        result.add(new FileNameExtensionFilter("Prislistor - zip och text", ArticleFileExtension.CSV.getSuffix(), ArticleFileExtension.DAT.getSuffix(), ArticleFileExtension.EXE.getSuffix(), ArticleFileExtension.TXT.getSuffix(), ArticleFileExtension.XML.getSuffix(), ArticleFileExtension.ZIP.getSuffix()));
        return result;
    }
}
