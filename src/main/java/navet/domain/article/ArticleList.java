/*
 * A named article list, such as a supplier's price list or "Egna artiklar", with its date and
 * articles. It shows as its name.
 */
package navet.domain.article;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import navet.domain.Entity;

public class ArticleList extends Entity {

    private String name;
    private Date date;
    private List<Article> articles = new ArrayList<Article>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    @Override
    public String toString() {
        return name;
    }
}
