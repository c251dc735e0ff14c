/*
 * The articles of one article list.
 */
package ble.article.model;

import java.util.List;

import navet.domain.article.Article;
import navet.domain.article.ArticleList;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;

public class ArticleNodeFactory extends ChildFactory<Article> {

    /**
     * The list object itself is held, so each createKeys sees the articles it holds at that
     * moment.
     */
    private final ArticleList list;

    public ArticleNodeFactory(ArticleList list) {
        this.list = list;
    }

    @Override
    protected boolean createKeys(List<Article> toPopulate) {
        // The articles appear in the list's own order, and nothing is filtered or sorted here.
        toPopulate.addAll(list.getArticles());
        return true;
    }

    @Override
    protected Node createNodeForKey(Article key) {
        return new ArticleNode(key);
    }
}
