/*
 * Keeps an article view in step with the article service. On creation it gives the view a new
 * article, and whenever a delete event names the very instance the view holds, it replaces that
 * article with a new one.
 */
package ble.article.gui;

import ble.base.service.ArticleServiceProxy;
import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceListener;
import ble.base.session.Session;

import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;

import org.openide.util.Lookup;

public class ArticleViewController {

    private final ArticleView view;
    Lookup.Result<Session> sessionLookupResult;
    
    public ArticleViewController(ArticleView articleView) {
        view = articleView;
        
        ArticleServiceProxy.getEventBroker().addServiceEventListener(new ServiceListener<Article>() {
            @Override
            public void serviceCalled(ServiceEvent<Article> event) {
                if (event.getType().equals("delete")) {
                    Article deletedArticle = event.getEntity();
                    // The test compares identity, so a deleted article that is equal in content
                    // but is a different instance leaves the view as it is.
                    if (deletedArticle == view.getArticle()) {
                        view.setArticle(ArticleEntityFactory.createArticle());
                    }
                }
            }
        });

        view.setArticle(ArticleEntityFactory.createArticle());
    }
    
}
