/*
 * Builds the HTML documentation popup for one article: a heading with the name, a table of number,
 * price, VAT and optional weight, and description paragraphs in which [[text]] becomes a link. It
 * also sets the article's URL, an ArticleLinkResolver to follow those links, and the first
 * EditArticleAction registered under Actions/Article.
 */
package ble.article.completion;

import ble.article.action.EditArticleAction;

import completion.provider.CompletionCellDocumentation;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.Action;

import navet.domain.article.Article;

import org.openide.util.Utilities;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlNode;

public class ArticleCompletionCellDocumentation extends CompletionCellDocumentation
{
	public ArticleCompletionCellDocumentation(Article article)
	{
		setText(getDocumentationText(article));
		try
		{
			URL url = new URL(article.getURL().startsWith("http") ? article.getURL() : "http://"
					+ article.getURL());
			setUrl(url);
		}
		catch (MalformedURLException e)
		{
			// kvittera
		}
		setLinkResolver(new ArticleLinkResolver());
		setAction(getEditArticleAction());
	}

	private String getDocumentationText(Article article)
	{
		XmlNode result = NodeFactory.createNode("html");
		result.addChild(NodeFactory.createNode("h3", article.getName()));
		XmlNode tableNode = NodeFactory.createNode("table");
		tableNode.addAttribute("border", 0);
		tableNode.addAttribute("cellpadding", 0);
		tableNode.addAttribute("cellspacing", 0);
		XmlNode numberRowNode = NodeFactory.createNode("tr");
		numberRowNode.addChild(NodeFactory.createNode("td", "Nummer:"));
		XmlNode spacerColumn = NodeFactory.createNode("td");
		spacerColumn.addAttribute("rowspan", 8);
		spacerColumn.addAttribute("style", "width: 12px;");
		numberRowNode.addChild(spacerColumn);
		numberRowNode.addChild(NodeFactory.createNode("td", article.getNumber()));
		tableNode.addChild(numberRowNode);
		XmlNode priceRowNode = NodeFactory.createNode("tr");
		priceRowNode.addChild(NodeFactory.createNode("td", "Pris:"));
		// Every comma in the formatted price becomes a colon; which separators come out as commas
		// depends on the grouping and decimal signs of the default locale.
		priceRowNode.addChild(NodeFactory.createNode("td", new DecimalFormat("##,##0.00").format(article.getPrice()).replaceAll(
				",", ":")));
		tableNode.addChild(priceRowNode);
		XmlNode vatRowNode = NodeFactory.createNode("tr");
		vatRowNode.addChild(NodeFactory.createNode("td", "Moms:"));
		vatRowNode.addChild(NodeFactory.createNode("td", article.getVatRate().toString()));
		tableNode.addChild(vatRowNode);

		// The weight row is added only when a weight exists, formatted with the default number
		// pattern and followed by " kg".
		if (article.getWeight() != null)
		{
		XmlNode weightRowNode = NodeFactory.createNode("tr");
		weightRowNode.addChild(NodeFactory.createNode("td", "Vikt:"));
		weightRowNode.addChild(NodeFactory.createNode("td",
				new DecimalFormat().format(article.getWeight()) + " kg"));
		tableNode.addChild(weightRowNode);
		}

	result.addChild(tableNode);
		// A null or empty description adds no description block.
		if (article.getDescription() != null && !article.getDescription().equals(""))
		{
			XmlNode descriptionNode = createDescriptionNode(article.getDescription());
			result.addChild(descriptionNode);
		}
		return result.toString();
	}

	private XmlNode createDescriptionNode(String description)
	{
		XmlNode result = NodeFactory.createNode("div");

		// Each line of the description becomes its own paragraph.
		for (String string : description.split("\\n"))
		{
			XmlNode paragraphNode = NodeFactory.createNode("p");
			// Text written as [[...]] becomes a link
			if (string.contains("[["))
			{
				// Splitting on "[[" puts each link target at the start of a part: for "see [[A12]]
				// now" the parts are "see " and "A12]] now", which yield the text "see ", a link
				// "A12" with href "A12", and then the text " now".
				String[] parts = string.split("\\[\\[");
				for (String part : parts)
				{
					if (part.contains("]]"))
					{
						String linkText = part.substring(0, part.indexOf("]"));
						XmlNode linkNode = NodeFactory.createNode("a", linkText);
						linkNode.addAttribute("href", linkText);
						paragraphNode.addChild(linkNode);
						paragraphNode.addText(part.substring(part.lastIndexOf("]") + 1));
					}
					else
					{
						paragraphNode.addText(part);
					}
				}
			}
			else
			{
				paragraphNode.addText(string);
			}
			result.addChild(paragraphNode);
		}

		return result;
	}

	private Action getEditArticleAction()
	{
		// Returns the first EditArticleAction registered under this path, or null when none is
		// registered there.
		List<? extends Action> articleActions = Utilities.actionsForPath("Actions/Article");
		for (Action action : articleActions)
		{
			if (action instanceof EditArticleAction)
			{
				return action;
			}
		}
		return null;
	}
}
