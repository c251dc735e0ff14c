/*
 * An article list in the tree, with its articles as children.
 */
package ble.article.model;

import ble.article.action.DeleteArticleListAction;
import ble.article.action.ExportArticleListAction;
import ble.article.action.NewArticleAction;
import ble.article.action.RenameArticleListAction;
import ble.support.node.DomainNode;

import javax.swing.Action;

import navet.domain.article.ArticleList;

import org.openide.nodes.Children;

public class ArticleListNode extends DomainNode<ArticleList> {

    public ArticleListNode(ArticleList list) {
        // Its children come from an ArticleNodeFactory over the same list object. They are built
        // synchronously, because the asynch flag is false.
        super(list, Children.create(new ArticleNodeFactory(list), false));
        // The name is taken from the list once, here, when the node is created.
        setName(list.getName());
        setIconBaseWithExtension("ble/article/gui/books.png");
    }

    @Override
    public Action[] getActions(boolean context) {
        // New article and export get the domain list. Rename and delete get this node. The null
        // entry is a menu separator.
        return new Action[]{new NewArticleAction(getDomainObject()), new RenameArticleListAction(this),
            new DeleteArticleListAction(this), null, new ExportArticleListAction(getDomainObject())};
    }
}
