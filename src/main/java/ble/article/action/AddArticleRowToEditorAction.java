/*
 * Context action on an order row node: it asks the row's order to add the row's article data
 * together with a new row, then refreshes the node so the change shows.
 */
package ble.article.action;

import ble.article.model.ArticleDataNode;
import ble.support.action.VenusAction;

public final class AddArticleRowToEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode;

    public AddArticleRowToEditorAction(ArticleDataNode articleDataNode) {
        super("Lägg till rad");
        this.articleDataNode = articleDataNode;
    }

    @Override
    public void performTask(Object... params) {
        articleDataNode.getDomainObject().getOrder().addArticleDataAndNewRow(articleDataNode.getDomainObject());
        articleDataNode.refresh();
    }
}
