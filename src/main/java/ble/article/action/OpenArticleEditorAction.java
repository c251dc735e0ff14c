/*
 * Context action that opens the shared article editor window for the article fixed at
 * construction. It sets the article before opening and activating the window, so the window shows
 * that article.
 */
package ble.article.action;

import ble.article.gui.ArticleEditorTopComponent;
import ble.base.BLEWindowManager;
import ble.support.action.VenusAction;

import navet.domain.article.Article;

public class OpenArticleEditorAction extends VenusAction {

    private final Article article;

    public OpenArticleEditorAction(Article article) {
        super("Redigera");
        this.article = article;
    }

    @Override
    public void performTask(Object... params) {
        final ArticleEditorTopComponent tc = (ArticleEditorTopComponent) BLEWindowManager.findTopComponent("ArticleEditorTopComponent");
        tc.setArticle(article);
        tc.open();
        tc.requestActive();
    }

}
