/*
 * Turns an article list into an XML document. One root element carries the list's name and date
 * and the current date as attributes, and each article in the list becomes a child element. That
 * child's attributes hold the article's number, name, unit, weight, VAT rate, price and
 * description. The list is fixed at construction, and each call to process builds a new document
 * from it.
 */
package ble.article.document.assembler;

import java.util.Date;

import navet.domain.article.Article;
import navet.domain.article.ArticleList;

import se.digitman.lightxml.NodeFactory;
import se.digitman.lightxml.XmlDocument;
import se.digitman.lightxml.XmlNode;
import se.digitman.util.DateUtilities;

public class ArticleListAssembler {
    
    private final ArticleList articles;

    public ArticleListAssembler(ArticleList articles) {
        this.articles = articles;
    }
    
    public XmlDocument process() {
        XmlNode root = NodeFactory.createNode("root");
        root.addAttribute("article-list-name", articles.getName());
        root.addAttribute("article-list-date", articles.getDate());
        // The current date is read on every call, so two calls on the same list can give documents
        // that differ only in this attribute.
        root.addAttribute("current-date", new DateUtilities(new Date()).toString());
        for (Article article : articles.getArticles()) {
            XmlNode articleNode = NodeFactory.createNode("article");
            articleNode.addAttribute("article-number", article.getNumber());
            articleNode.addAttribute("article-name", article.getName());
            articleNode.addAttribute("article-unit", article.getUnit());
            // Weight, VAT rate and price are turned into text with toString, so a null in any of
            // them throws a NullPointerException and no document is returned.
            articleNode.addAttribute("article-weight", article.getWeight().toString());
            articleNode.addAttribute("article-vat-rate", article.getVatRate().toString());
            articleNode.addAttribute("article-price", article.getPrice().toString());
            articleNode.addAttribute("article-description", article.getDescription());
            root.addChild(articleNode);
        }
        return new XmlDocument(root);
    }
}
