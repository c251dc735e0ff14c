/*
 * Deletes the article list behind a node through the session's article service, running the
 * deletion in a worker.
 */
package ble.article.action;

import ble.article.model.ArticleListNode;
import ble.base.session.SessionAccessPoint;
import ble.support.action.VenusAction;
import ble.support.gui.VenusWorker;
import ble.support.gui.dialog.VenusDialog;

public class DeleteArticleListAction extends VenusAction {

    private final ArticleListNode node;

    public DeleteArticleListAction(ArticleListNode node) {
        super("Ta bort");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // Confirmation is asked only when the list holds articles, so an empty list is deleted
        // straight away; answering no returns before any work starts.
        if (node.getDomainObject().getArticles().size() > 0
                && VenusDialog.showYesNoDialog("Artikellistan innehåller artiklar. Fortsätt?").equals(VenusDialog.Result.NO)) {
            return;
        }
        new VenusWorker<Void>("Raderar artikellista") {

            @Override
            protected Void executeWork() {
                SessionAccessPoint.getSession().getArticleService().deleteArticleList(node.getDomainObject());
                // Returns null because the worker's result type is Void and nothing follows the
                // deletion.
                return null;
            }
        }.execute();
    }
}
