/*
 * Deletes every Article in the global action context after a yes/no confirmation, then reports the
 * count in the status bar. The selection is read once to build the dialog. The worker reads it
 * again, copies it into a list and hands that list to the service.
 */
package ble.article.action;

import ble.base.session.SessionAccessPoint;
import ble.support.action.VenusAction;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.VenusDialog;

import java.util.ArrayList;
import java.util.List;

import navet.domain.article.Article;

import org.openide.awt.StatusDisplayer;
import org.openide.util.Utilities;

public class DeleteSelectedArticlesAction extends VenusAction {

    public DeleteSelectedArticlesAction() {
        super("Ta bort valda artiklar");
    }

    @Override
    public void performTask(Object... params) {
        // isEnabled is checked again here, so the task does nothing without a session or a
        // selection; the dialog shows the current selection size.
        if (isEnabled() && VenusDialog.showYesNoDialog("<html>Du håller på att ta bort " + Utilities.actionsGlobalContext().lookupAll(Article.class).size() + " artiklar ifrån artikelistan."
                + "<br/>Vill du fortsätta?</html>").equals(VenusDialog.Result.YES)) {
            new VenusWorker<Integer>("Tar bort valda artiklar") {

                @Override
                protected Integer executeWork() {
                    List<Article> articlesToDelete = new ArrayList<Article>(Utilities.actionsGlobalContext().lookupAll(Article.class));
                    SessionAccessPoint.getSession().getArticleService().delete(articlesToDelete);
                    // The copied list's size becomes the worker result that updateGui reads.
                    return articlesToDelete.size();
                }

                @Override
                protected void updateGui() {
                    // One deleted article gets the singular message; for 3 the text starts with "3
                    // " followed by the plural wording.
                    StatusDisplayer.getDefault().setStatusText((getWorkResult() == 1) ? "Artikeln borttagen" : getWorkResult() + " artiklar borttagna");
                }
            }.execute();
        }
    }

    @Override
    public boolean isEnabled() {
        // Requires both a session and at least one selected Article.
        return (SessionAccessPoint.getSession() != null && Utilities.actionsGlobalContext().lookupAll(Article.class).size() > 0);
    }
}
