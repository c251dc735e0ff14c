/*
 * Asks for a name and saves a new article list under it through the article service.
 */
package ble.article.action;

import ble.article.model.ArticleListRootNode;
import ble.base.session.SessionAccessPoint;
import ble.support.action.VenusAction;
import ble.support.gui.dialog.VenusDialog;

import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;

public class NewArticleListAction extends VenusAction {

    ArticleListRootNode node = null;

    public NewArticleListAction(ArticleListRootNode node) {
        super("Skapa ny artikellista");
        this.node = node;
    }

    @Override
    public void performTask(Object... params) {
        // The text is used exactly as entered; the input starts empty.
        ArticleList articleList = ArticleEntityFactory.createArticleList(VenusDialog.showTextInputDialog("Välj namn på den nya artikellistan", "").getText());
        try {
            SessionAccessPoint.getSession().getArticleService().saveArticleList(articleList);
        } catch (Exception ex) {
            // Only a broken constraint, such as the unique name, is told as a taken name; any
            // other failure goes to the generic error dialog.
            if (ex.toString().contains("MySQLIntegrityConstraintViolationException")) {
                VenusDialog.showMessageDialog("En artikellista med namn " + articleList.getName() + " finns redan");
            } else {
                VenusDialog.showErrorDialog(ex);
            }
        }
    }
}
