/*
 * The hidden root of the article list tree: its children are the session's article lists, and its
 * menu makes a new list or article.
 */
package ble.article.model;

import ble.article.action.NewArticleAction;
import ble.article.action.NewArticleListAction;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;

public class ArticleListRootNode extends AbstractNode {

    public ArticleListRootNode(ArticleListNodeFactory factory) {
        super(Children.create(factory, false));
        setName("Artikellistor");
    }

    @Override
    public Action[] getActions(boolean context) {
        return new Action[]{new NewArticleListAction(this), new NewArticleAction()};
    }
}
