/*
 * Context action that removes the node's own article data row from its order and then refreshes
 * the node; no confirmation is asked.
 */
package ble.article.action;

import ble.article.model.ArticleDataNode;
import ble.support.action.VenusAction;

public final class DeleteArticleFromEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode;

    public DeleteArticleFromEditorAction(ArticleDataNode articleDataNode) {
        super("Ta bort orderrad");
        this.articleDataNode = articleDataNode;
    }

    @Override
    public void performTask(Object... params) {

        articleDataNode.getDomainObject().getOrder().deleteArticleData(articleDataNode.getDomainObject());
        articleDataNode.refresh();
    }
}
