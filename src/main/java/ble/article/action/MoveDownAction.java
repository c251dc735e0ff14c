/*
 * Context action that moves the node's article data down one row. It asks the order to swap the
 * row with index rowIndex + 1, so row 2 goes to 3, then refreshes the node.
 */
package ble.article.action;

import ble.article.model.ArticleDataNode;
import ble.support.action.VenusAction;

public final class MoveDownAction extends VenusAction {

    private final ArticleDataNode articleDataNode;

    public MoveDownAction(ArticleDataNode articleDataNode) {
        super("Flytta ner");
        this.articleDataNode = articleDataNode;
    }

    @Override
    public void performTask(Object... params) {
        articleDataNode.getDomainObject().getOrder().swapInArticleData(articleDataNode.getDomainObject(), articleDataNode.getDomainObject().getRowIndex() + 1);
        articleDataNode.refresh();
    }
}
