/*
 * Lets a controller read and replace the article that a view is showing.
 */
package ble.article.gui;

import navet.domain.article.Article;

public interface ArticleView {

    void setArticle(Article article);

    Article getArticle();
    
}
