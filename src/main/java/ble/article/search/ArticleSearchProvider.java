/*
 * Matches the current session's articles against the quick-search text and gives the quick-search
 * response one runnable per match, labelled with the article name. When a result is picked, the
 * runnable opens and activates the article list window. A SwingWorker then finds the node of the
 * article's list and makes it the explored context on the event thread. Afterwards done() selects
 * the article's node under that list node. The list node passes from the background step to done()
 * through a field of the runnable, so done() searches it only when doInBackground() succeeded.
 */
package ble.article.search;

import ble.article.gui.ArticleListTopComponent;
import ble.article.model.ArticleListNode;
import ble.article.model.ArticleNode;
import ble.base.session.SessionAccessPoint;

import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import navet.domain.article.Article;

import org.netbeans.spi.quicksearch.SearchProvider;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.netbeans.spi.quicksearch.SearchResponse;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

/**
 * Search-Komponente sorgt für die umfangreiche Suche nach Artikeleigenschaften.
 * Ist ebenso für das Anzeigen des gefundenene Artikels verantwortlich.
 */
public class ArticleSearchProvider implements SearchProvider {

    @Override
    public void evaluate(SearchRequest request, SearchResponse response) {
        // Without a session no results are added at all.
        if (SessionAccessPoint.getSession() != null) {
            Iterator<Article> articleIterator = SessionAccessPoint.getSession().getArticleService().findAll().iterator();
            while (articleIterator.hasNext()) {
                Article article = articleIterator.next();
                if (isCompatible(article, request)) {
                    SelectFoundArticleProcessor selectFoundArticle = new SelectFoundArticleProcessor(article);
                    // A false return means the response accepts no more results, so the loop stops
                    // instead of running through the remaining articles.
                    if (!response.addResult(selectFoundArticle, article.getName())) {
                        return;
                    }
                }
            }
        }
    }

    private boolean isCompatible(Article article, SearchRequest request) {
        // Each of number, name and price is checked only when it is not null, and the text is
        // compared case-insensitively as a substring. For example, the text "12" matches an
        // article whose price string is "12.50" even if its name and number lack "12".
        return article.getNumber() != null && article.getNumber().toLowerCase().contains(request.getText().toLowerCase())
                || article.getName() != null && article.getName().toLowerCase().contains(request.getText().toLowerCase())
                || article.getPrice() != null && article.getPrice().toString().toLowerCase().contains(request.getText().toLowerCase());
    }

    private class SelectFoundArticleProcessor implements Runnable {

        private Article article;
        private ArticleListNode correctArticleListNode = null;
        private ArticleNode correctArticleNode = null;

        public SelectFoundArticleProcessor(Article article) {
            this.article = article;
        }

        public void run() {

            final ArticleListTopComponent topComponent = (ArticleListTopComponent) WindowManager.getDefault().findTopComponent("ArticleListTopComponent");
            topComponent.open();
            topComponent.requestActive();
            topComponent.transferFocus();

            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

                // Suche den korrekten Knoten der die Preisliste darstellt,
                // in welcher der gesuchete Artikel enthalten ist
                protected Void doInBackground() throws Exception {
                    Thread.sleep(100);
                    // The found node is stored in a field so that done() can search its children
                    // afterwards.
                    correctArticleListNode = findCorrectArticleListNode(topComponent);
                    EventQueue.invokeAndWait(() -> topComponent.getExplorerManager().setExploredContext(correctArticleListNode));
                    Thread.sleep(100);
                    return null;
                }

                @Override
                protected void done() {
                    // done() runs on the event dispatch thread once doInBackground() has finished.
                    // get() rethrows a failure of doInBackground(), which leaves no list node.
                    try {
                        get();
                        correctArticleNode = findCorrectArticleNode(topComponent);
                        // The null check covers a list node without child nodes, where no
                        // selection is attempted.
                        if (correctArticleNode != null) {
                            topComponent.getExplorerManager().setSelectedNodes(new Node[]{correctArticleNode});
                        }
                    } catch (PropertyVetoException | InterruptedException | ExecutionException ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            };
            worker.execute();
        }

        /**
         * Walks the root's direct children and compares each ArticleList id with the id of the
         * searched article's list using equals.
         */
        private ArticleListNode findCorrectArticleListNode(ArticleListTopComponent topComponent) {
            Node[] baseNodeArray = topComponent.getExplorerManager().getRootContext().getChildren().getNodes();
            for (Node aktNode : baseNodeArray) {
                if (aktNode != null && aktNode instanceof ArticleListNode) {
                    if (((ArticleListNode) aktNode).getDomainObject().getId().equals(article.getArticleList().getId())) {
                        return (ArticleListNode) aktNode;
                    }
                }
            }
            // When no list id matches, the first root child is used instead.
            return (ArticleListNode) topComponent.getExplorerManager().getRootContext().getChildren().getNodes()[0];
        }

        /**
         * Looks for the child whose Article id equals the searched article's id, scanning only the
         * list node stored by the background step.
         */
        private ArticleNode findCorrectArticleNode(ArticleListTopComponent topComponent) {
            Node[] baseNodeArray = correctArticleListNode.getChildren().getNodes();
            for (Node aktNode : baseNodeArray) {
                if (aktNode != null && aktNode instanceof ArticleNode) {
                    if (((ArticleNode) aktNode).getDomainObject().getId().equals(article.getId())) {
                        return (ArticleNode) aktNode;
                    }
                }
            }
            // When no article id matches, the first child of the list node is selected instead, or
            // none when the list node has no children.
            return baseNodeArray.length > 0 ? (ArticleNode) baseNodeArray[0] : null;
        }
    }
}
