/*
 * Runs an ArticleDataNode's context actions by index on one Order and checks the resulting rows.
 * The assertions fix what they do: 0 leaves the node's row followed by an empty one, 1 removes the
 * node's row, 2 empties the order, 4 moves the row up and 5 moves it down. rows() renders the
 * order as "index:name", so each step compares as one string.
 */
package ble.article.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.swing.Action;
import navet.domain.Order;
import navet.domain.article.Article;
import navet.domain.article.ArticleData;
import org.junit.Test;

/** The order-row actions of an article data node, as its context menu runs them. */
public class ArticleDataNodeTest {

    private final Order order = new Order();

    private List<String> rows() {
        List<String> names = new ArrayList<String>();
        for (ArticleData data : order.getArticleDataSet()) {
            names.add(data.getRowIndex() + ":" + (data.getArticle() != null ? data.getArticle().getName() : ""));
        }
        return names;
    }

    private ArticleDataNode row(String name) {
        Article article = new Article();
        article.setName(name);
        ArticleDataNode node = new ArticleDataNode(new ArticleData(order, article));
        // After this action on a fresh order, the rows are [0:Skruv, 1:].
        node.getActions(false)[0].actionPerformed(null);
        return node;
    }

    @Test
    public void theRowActionsAddMoveAndDeleteRows() {
        ArticleDataNode first = row("Skruv");
        assertEquals("[0:Skruv, 1:]", rows().toString());
        // Fetched once; the same actions keep working after the rows move.
        Action[] menu = first.getActions(false);
        menu[5].actionPerformed(null);
        assertEquals("[0:, 1:Skruv]", rows().toString());
        // The display name is the row index plus one: index 1 shows as "2. Skruv".
        assertEquals("2. Skruv", first.getDisplayName());
        menu[4].actionPerformed(null);
        assertEquals("[0:Skruv, 1:]", rows().toString());
        menu[1].actionPerformed(null);
        assertEquals("[0:]", rows().toString());
        row("Mutter");
        menu[2].actionPerformed(null);
        assertEquals("[]", rows().toString());
    }

    @Test
    public void movingPastEitherEndLeavesTheOrderAsItIs() {
        ArticleDataNode first = row("Skruv");
        // Skruv is already at index 0, so moving up changes nothing.
        first.getActions(false)[4].actionPerformed(null);
        assertEquals("[0:Skruv, 1:]", rows().toString());
        first.getActions(false)[5].actionPerformed(null);
        // The first move reaches the last index; the second leaves the row there.
        first.getActions(false)[5].actionPerformed(null);
        assertEquals("[0:, 1:Skruv]", rows().toString());
        assertEquals("2. Skruv", first.getDisplayName());
    }
}
