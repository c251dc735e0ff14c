/*
 * Resolves a documentation link to an article popup. The stored link text is tried first as an
 * article number and then as an article name, and the first match is used; null comes back when
 * neither lookup finds anything. setLink must be called first, because getDocumentation reads the
 * stored link.
 */
package ble.article.completion;

import ble.base.session.SessionAccessPoint;

import completion.provider.CompletionCellDocumentation;
import completion.provider.LinkResolver;

import java.util.List;

import navet.domain.article.Article;

public class ArticleLinkResolver implements LinkResolver
{
	private String link;

	public void setLink(String link)
	{
		this.link = link;
	}

	@Override
	public CompletionCellDocumentation getDocumentation()
	{
		List<Article> numberMatches = SessionAccessPoint.getSession().getArticleService().findByNumber(link);
		Article article = numberMatches != null && !numberMatches.isEmpty() ? numberMatches.get(0) : null;
		if (article == null)
		{
			List<Article> nameMatches = SessionAccessPoint.getSession().getArticleService().findByName(link);
			article = nameMatches != null && !nameMatches.isEmpty() ? nameMatches.get(0) : null;
		}

		return article != null ? new ArticleCompletionCellDocumentation(article) : null;
	}
}
