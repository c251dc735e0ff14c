/*
 * Opens the article list window and selects a requested article whenever one appears in the
 * article search lookup. restored registers a listener on that lookup's Article result. On each
 * change the listener opens and activates the list window. On later event-queue turns it explores
 * the list node whose id matches the article's list, then selects the leaf node with the article's
 * id. Finally it clears the search context for that article, which empties the lookup again.
 */
package ble.article;

import ble.article.gui.ArticleListTopComponent;
import ble.article.lookup.ArticleSearchContexts;
import ble.article.model.ArticleListNode;
import ble.support.node.DomainNode;

import java.beans.PropertyVetoException;

import javax.swing.SwingUtilities;

import navet.domain.article.Article;

import org.openide.modules.ModuleInstall;
import org.openide.nodes.Node;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class Installer extends ModuleInstall {
    /**
     * Kept in a field rather than a local so the result stays referenced while the listener is
     * attached; the listener also reads allItems back from this same field.
     */
    private static Lookup.Result<Article> articleToSelectLookup;

    @Override
    public void restored() {
        new ArticleObserver().setupObservers();
    }

    private class ArticleObserver {

        public ArticleObserver() {
        }

        public void setupObservers() {
            articleToSelectLookup = ArticleSearchContexts.getInstance().getArticleSearchLookup().lookupResult(Article.class);
            articleToSelectLookup.addLookupListener(new LookupListener() {

                public void resultChanged(LookupEvent le) {
                    // Clearing the search context at the end fires another change with an empty
                    // result, and this check makes that notification do nothing.
                    if (!articleToSelectLookup.allItems().isEmpty()) {
                        final TopComponent topComponent = WindowManager.getDefault().findTopComponent("ArticleListTopComponent");
                        topComponent.open();
                        topComponent.requestActive();
                        // Deferred to a later event-queue turn, after open and requestActive have
                        // been handled, before the root's children are read.
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                // Only the first item is used when several articles are in the
                                // lookup.
                                final Article article = articleToSelectLookup.allItems().iterator().next().getInstance();
                                Node[] articleListNodes = ((ArticleListTopComponent) topComponent).getExplorerManager().getRootContext().getChildren().getNodes();

                                for (final Node node : articleListNodes) {
                                    // List nodes are matched by the id of the article's list, not
                                    // by identity; every root child is cast to ArticleListNode.
                                    if (((ArticleListNode) node).getDomainObject().getId().equals(article.getArticleList().getId())) {
                                        ((ArticleListTopComponent) topComponent).getExplorerManager().setExploredContext(node);
                                        // A second deferral: the explored context changes first,
                                        // and the list node's leaf children are read on the
                                        // following turn.
                                        SwingUtilities.invokeLater(new Runnable() {

                                            @Override
                                            public void run() {
                                                for (Node leafNode : node.getChildren().getNodes()) {
                                                    // Only DomainNode leaves are compared, by id; a
                                                    // vetoed selection is printed and otherwise ignored.
                                                    if (leafNode instanceof DomainNode && ((DomainNode) leafNode).getDomainObject().getId().equals(article.getId())) {
                                                        try {
                                                            ((ArticleListTopComponent) topComponent).getExplorerManager().setSelectedNodes(new Node[]{leafNode});
                                                        } catch (PropertyVetoException ex) {
                                                            Exceptions.printStackTrace(ex);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                // Runs after the loop whether or not a matching list or article
                                // node was found.
                                ArticleSearchContexts.getInstance().clearArticlesSearchContexts(article);
                            }
                        });
                    }
                }
            });
        }
    }
}
