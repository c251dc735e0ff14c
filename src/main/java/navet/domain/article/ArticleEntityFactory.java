/*
 * Creates new, unsaved articles and article lists.
 */
package navet.domain.article;

import java.util.Date;

public final class ArticleEntityFactory {

    /**
     * Only static factory methods; no instances.
     */
    private ArticleEntityFactory() {
    }

    public static Article createArticle() {
        Article article = new Article();
        // New articles charge shipping unless the user turns it off.
        article.setShippingRate(true);
        // Never null on a new article, so editors can always show a category.
        article.setCategory(Article.Category.NO_CATEGORY_SELECTED);
        return article;
    }

    public static ArticleList createArticleList(String name) {
        ArticleList list = new ArticleList();
        list.setName(name);
        // The list is dated at the moment it is created; its id stays null until it is saved.
        list.setDate(new Date());
        return list;
    }
}
