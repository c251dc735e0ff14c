/*
 * An order's rows of article data. Each row knows its index; adding, deleting and moving rows keeps
 * the indexes equal to the rows' positions.
 */
package navet.domain;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import navet.domain.article.ArticleData;

public class Order extends Entity {

    private final List<ArticleData> rows = new ArrayList<ArticleData>();

    /**
     * A copy in row order, so callers may delete rows while they walk it.
     */
    public Set<ArticleData> getArticleDataSet() {
        return new LinkedHashSet<ArticleData>(rows);
    }

    /**
     * Adds the article data, when the order lacks it, and an empty row right after it.
     */
    public void addArticleDataAndNewRow(ArticleData articleData) {
        if (!rows.contains(articleData)) {
            rows.add(articleData);
        }
        rows.add(rows.indexOf(articleData) + 1, new ArticleData(this, null));
        renumber();
    }

    public void deleteArticleData(ArticleData articleData) {
        rows.remove(articleData);
        renumber();
    }

    /**
     * Swaps the row with the one at newIndex; an index outside the rows leaves the order as it is.
     */
    public void swapInArticleData(ArticleData articleData, int newIndex) {
        int oldIndex = rows.indexOf(articleData);
        if (oldIndex < 0 || newIndex < 0 || newIndex >= rows.size()) {
            return;
        }
        rows.set(oldIndex, rows.get(newIndex));
        rows.set(newIndex, articleData);
        renumber();
    }

    private void renumber() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setRowIndex(i);
        }
    }
}
