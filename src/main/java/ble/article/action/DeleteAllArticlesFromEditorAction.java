/*
 * Context action on an order row node that deletes every article data entry in that row's order.
 */
package ble.article.action;

import ble.article.model.ArticleDataNode;
import ble.support.action.VenusAction;

import navet.domain.article.ArticleData;

public final class DeleteAllArticlesFromEditorAction extends VenusAction {

    private ArticleDataNode articleDataNode;

    public DeleteAllArticlesFromEditorAction(ArticleDataNode articleDataNode) {
        super("Ta bort alla orderrader");
        this.articleDataNode = articleDataNode;
    }

    @Override
    public void performTask(Object... params) {
        for (ArticleData articleData : articleDataNode.getDomainObject().getOrder().getArticleDataSet()) {
            articleDataNode.getDomainObject().getOrder().deleteArticleData(articleData);
            // The refresh runs inside the loop, once for each deleted entry rather than once at
            // the end.
            articleDataNode.refresh();
        }
    }
}
