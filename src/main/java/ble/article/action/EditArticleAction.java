package ble.article.action;

import ble.article.gui.ArticleEditorTopComponent;
import ble.base.BLEWindowManager;
import ble.support.action.LookupDependantAction;

import java.awt.event.ActionEvent;

import navet.domain.article.Article;

import org.openide.util.Utilities;

/**
 * Opens the article editor window for an Article in the global selection; the lookup result given
 * to the superclass is what getDependencyObjects returns from.
 */
public final class EditArticleAction extends LookupDependantAction<Article> {

    public EditArticleAction() {
        super(Utilities.actionsGlobalContext().lookupResult(Article.class));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only index 0 is used, so when several articles are selected the rest are ignored.
        final Article article = getDependencyObjects().get(0);
        final ArticleEditorTopComponent tc = (ArticleEditorTopComponent) BLEWindowManager.findTopComponent("ArticleEditorTopComponent");
        // The editor window is found by id and reused, and setArticle runs before open so the
        // window shows the chosen article.
        tc.setArticle(article);
        tc.open();
        tc.requestActive();
    }
}
