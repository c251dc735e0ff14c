/*
 * Creates a new article, optionally tied to a given list, and opens it in the article editor
 * window. The worker creates the entity and sets its list. updateGui then gives the result to the
 * shared editor window, opens it and activates it. Enabling depends on a Session in the session
 * broker lookup.
 */
package ble.article.action;

import ble.article.gui.ArticleEditorTopComponent;
import ble.base.BLEWindowManager;
import ble.base.session.Session;
import ble.base.session.SessionBroker;
import ble.support.action.LookupDependantAction;
import ble.support.gui.VenusWorker;

import java.awt.event.ActionEvent;

import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;

public final class NewArticleAction extends LookupDependantAction<Session> {

    /**
     * Null when built with the no-argument constructor, in which case the new article's list is
     * set to null.
     */
    private ArticleList articleList = null;

    public NewArticleAction() {
        this(null);
    }

    public NewArticleAction(ArticleList list) {
        super(SessionBroker.getLookup(), Session.class);
        articleList = list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        new VenusWorker<Article>("Skapar artikel") {

            @Override
            public Article executeWork() {
                final Article articleToEdit = ArticleEntityFactory.createArticle();
                // The article is only created and given its list here; nothing is saved before the
                // editor opens.
                articleToEdit.setArticleList(articleList);
                return articleToEdit;
            }

            @Override
            protected void updateGui() {
                // setArticle runs before open so the reused editor window shows the new article.
                final ArticleEditorTopComponent tc = (ArticleEditorTopComponent) BLEWindowManager.findTopComponent("ArticleEditorTopComponent");
                tc.setArticle(getWorkResult());
                tc.open();
                tc.requestActive();
            }
        }.execute();
    }

    @Override
    protected String getIconName() {
        return "book_add";
    }
}
