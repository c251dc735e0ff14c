/*
 * Renames an article list through a text dialog prefilled with the node's current name, then saves
 * the change through the session's article service.
 */
package ble.article.action;

import ble.article.model.ArticleListNode;
import ble.base.session.SessionAccessPoint;
import ble.support.action.VenusAction;
import ble.support.gui.dialog.VenusDialog;

import java.util.List;

import navet.domain.article.ArticleList;

public class RenameArticleListAction extends VenusAction
{
	private final ArticleListNode node;

	public RenameArticleListAction(ArticleListNode node)
	{
		super("Byt namn");
		this.node = node;
	}

	@Override
	public void performTask(Object... params)
	{
		String name = VenusDialog.showTextInputDialog("Nytt namn", node.getName()).getText();

		List<ArticleList> allArticleLists = SessionAccessPoint.getSession().getArticleService().findAllArticleLists();
		// Every stored list is scanned, and any whose id equals the id of the node's domain object
		// gets the new name and is saved; if no id matches, nothing is saved.
		for (ArticleList articleList : allArticleLists)
		{
			if (node.getDomainObject().getId().equals(articleList.getId()))
			{
				articleList.setName(name);
				SessionAccessPoint.getSession().getArticleService().saveArticleList(articleList);
			}
		}
	}
}
