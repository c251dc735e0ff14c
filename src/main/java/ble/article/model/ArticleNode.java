/*
 * An article in the tree; selecting it puts the article in the global selection. It opens in the
 * editor, and its menu also holds the actions on the selected articles (Actions/ArticleSelection).
 */
package ble.article.model;

import ble.article.action.OpenArticleEditorAction;
import ble.support.node.DomainNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import navet.domain.article.Article;

import org.openide.nodes.Children;
import org.openide.util.Utilities;

public class ArticleNode extends DomainNode<Article> {

    public ArticleNode(Article article) {
        super(article, Children.LEAF);
        setName(article.getNumber());
        setDisplayName(article.getNumber() + " - " + article.getName());
        setIconBaseWithExtension("ble/support/gui/icons/book.png");
    }

    @Override
    public Action getPreferredAction() {
        return new OpenArticleEditorAction(getDomainObject());
    }

    @Override
    public Action[] getActions(boolean context) {
        List<Action> actions = new ArrayList<Action>();
        actions.add(getPreferredAction());
        actions.addAll(Utilities.actionsForPath("Actions/ArticleSelection"));
        return actions.toArray(new Action[actions.size()]);
    }
}
