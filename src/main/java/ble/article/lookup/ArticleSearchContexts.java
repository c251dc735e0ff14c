/*
 * A single shared lookup of articles published for search filtering, filled by
 * publishArticleToSelect and emptied one article at a time by clearArticlesSearchContexts. The
 * constructor registers an observer for financial-year changes and a listener for service events.
 * Both call publishArticleToSelect with null.
 */
package ble.article.lookup;

import ble.base.service.UserServiceProxy;
import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceListener;
import ble.base.session.SessionAccessPoint;

import java.util.Observable;
import java.util.Observer;

import navet.domain.article.Article;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

public class ArticleSearchContexts {

    private static final ArticleSearchContexts INSTANCE = new ArticleSearchContexts();
    private final InstanceContent articleSearchFilteringContent;
    private final Lookup articleSearchFilteringLookup;
    /**
     * Kept in a field so that the same observer instance is the one registered with the session
     * broker.
     */
    private final Observer observer;

    private ArticleSearchContexts() {
        articleSearchFilteringContent = new InstanceContent();
        articleSearchFilteringLookup = new AbstractLookup(articleSearchFilteringContent);

        observer = new ArticleObserver();

        SessionAccessPoint.getSessionBroker().addFinancialYearObserver(observer);
        UserServiceProxy.getEventBroker().addServiceEventListener(new ServiceListener<Long>() {

            public void serviceCalled(ServiceEvent<Long> event) {
                publishArticleToSelect(null);
            }
        });
    }

    public static ArticleSearchContexts getInstance() {
        return INSTANCE;
    }

    public Lookup getArticleSearchLookup() {
        return articleSearchFilteringLookup;
    }

    public void publishArticleToSelect(Article article) {
        // A null argument adds nothing, so the calls from the observer and from the service
        // listener leave the lookup unchanged.
        if (article != null) {
            articleSearchFilteringContent.add(article);
        }
    }
    
    public void clearArticlesSearchContexts(Article article) {
        // Removes only this article instance and leaves any other published articles in the
        // lookup.
        articleSearchFilteringContent.remove(article);
    }

    private class ArticleObserver implements Observer {

        @Override
        public void update(Observable o, Object o1) {
            publishArticleToSelect(null);
        }
    }
}
