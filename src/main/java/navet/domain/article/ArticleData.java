/*
 * One row of an order: the article it holds, or none for an empty row, and its index in the order.
 */
package navet.domain.article;

import navet.domain.Entity;
import navet.domain.Order;

public class ArticleData extends Entity {

    private final Order order;
    private final Article article;
    private int rowIndex;

    public ArticleData(Order order, Article article) {
        this.order = order;
        this.article = article;
    }

    public Order getOrder() {
        return order;
    }

    public Article getArticle() {
        return article;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
