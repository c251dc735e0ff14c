/*
 * Sets one chosen category on a batch of articles. setup asks for the category,
 * performTaskForOneEntity stamps it on each article and collects the article, and finish sends the
 * collected articles to the article service in one background call. The dialog result, category
 * and collected list are fields shared across these calls, so the calls only make sense in that
 * order.
 */
package ble.article.action;

import ble.article.gui.ArticleCategorySelectionDialog;
import ble.base.session.SessionAccessPoint;
import ble.support.action.MultipleInstanceAction;
import ble.support.gui.VenusWorker;

import java.util.ArrayList;
import java.util.List;

import navet.domain.article.Article;

import org.openide.awt.StatusDisplayer;

public class SelectArticleCategoryAction extends MultipleInstanceAction<Article>
{
	/**
	 * Reset in setup and again after each update, so articles from an earlier run are not resent.
	 */
	public List<Article> articlesToChange = new ArrayList<Article>();
	private Article.Category categoryToSet = Article.Category.NO_CATEGORY_SELECTED;
	private boolean isOkExit = false;

	public SelectArticleCategoryAction()
	{
		super("Välj kategori...", Article.class);
	}

	@Override
	protected void performTaskForOneEntity(Article articleToProcess)
	{
		articleToProcess.setCategory(categoryToSet);
		articlesToChange.add(articleToProcess);
	}

	@Override
	protected boolean setup(List<Article> list)
	{
		articlesToChange = new ArrayList<Article>();
		// With exactly one article, the dialog opens on that article's current category; otherwise
		// it opens with its default choice.
		final ArticleCategorySelectionDialog dialog = (list != null && list.size() == 1)
				? new ArticleCategorySelectionDialog(list.get(0).getCategory())
				: new ArticleCategorySelectionDialog();

		dialog.setVisible(true);
		isOkExit = dialog.isOkExit();
		if (isOkExit)
		{
			categoryToSet = dialog.getCategory();
		}

		return isOkExit;
	}

	@Override
	protected void finish(List<Article> list)
	{
		// A cancelled dialog leaves isOkExit false, so no update is sent and no status text is
		// shown.
		if (isOkExit)
		{
			// The worker keeps this run's articles, as a later run replaces the field.
			final List<Article> articles = articlesToChange;
			new VenusWorker<Boolean>("Uppdaterar artiklar")
			{
				@Override
				protected Boolean executeWork()
				{
					return SessionAccessPoint.getSession().getArticleService().updateCategories(articles);
				}

				@Override
				protected void updateGui()
				{
					StatusDisplayer.getDefault().setStatusText(
							getWorkResult() ? "Artiklar har uppdaterats" : "Ett fel uppstod, artiklar har ej uppdaterats");
					articlesToChange = new ArrayList<Article>();
				}
			}.execute();
		}
	}
}
