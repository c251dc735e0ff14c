/*
 * A row of an order; its menu adds, deletes and moves rows, and refresh shows its place anew.
 */
package ble.article.model;

import ble.article.action.AddArticleRowToEditorAction;
import ble.article.action.DeleteAllArticlesFromEditorAction;
import ble.article.action.DeleteArticleFromEditorAction;
import ble.article.action.MoveDownAction;
import ble.article.action.MoveUpAction;
import ble.support.node.DomainNode;

import javax.swing.Action;

import navet.domain.article.ArticleData;

import org.openide.nodes.Children;

/**
 * A leaf node: an order row has no children. The node keeps no copy of the row's text, so its
 * label changes only when refresh runs.
 */
public class ArticleDataNode extends DomainNode<ArticleData> {

    public ArticleDataNode(ArticleData articleData) {
        super(articleData, Children.LEAF);
        // Sets the label at creation. Without this call the node would show no row text until the
        // first refresh.
        refresh();
    }

    public void refresh() {
        ArticleData data = getDomainObject();
        // The label is one-based: a row index of 0 gives "1. " followed by the article name. A row
        // without an article shows only the number and the dot.
        setDisplayName((data.getRowIndex() + 1) + ". " + (data.getArticle() != null ? data.getArticle().getName() : ""));
    }

    @Override
    public Action[] getActions(boolean context) {
        // The null entry becomes a separator between the edit actions and the move actions. Each
        // call builds new actions bound to this node.
        return new Action[]{new AddArticleRowToEditorAction(this), new DeleteArticleFromEditorAction(this),
            new DeleteAllArticlesFromEditorAction(this), null, new MoveUpAction(this), new MoveDownAction(this)};
    }
}
