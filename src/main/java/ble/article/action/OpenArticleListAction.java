/*
 * Opens the window registered as "ArticleListTopComponent" and brings it forward, as an action
 * built on the session broker's lookup for Session objects.
 */
package ble.article.action;

import ble.base.BLEWindowManager;
import ble.base.session.Session;
import ble.base.session.SessionBroker;
import ble.support.action.LookupDependantAction;

import java.awt.event.ActionEvent;

public final class OpenArticleListAction extends LookupDependantAction<Session>
{
	public OpenArticleListAction()
	{
		super(SessionBroker.getLookup(), Session.class);
	}

	@Override
	protected String getIconName()
	{
		return "books";
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		BLEWindowManager.findTopComponent("ArticleListTopComponent").open();
		// Activation comes after opening so that the newly opened window is also made the active
		// one.
		BLEWindowManager.findTopComponent("ArticleListTopComponent").requestActive();
	}
}
