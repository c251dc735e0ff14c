/*
 * The article lists of the session, read anew from the service at each service event and when
 * the session changes.
 */
package ble.article.model;

import ble.base.service.ArticleServiceProxy;
import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceListener;
import ble.base.session.Session;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SessionBroker;

import java.util.List;

import navet.domain.article.ArticleList;

import org.openide.nodes.ChildFactory;
import org.openide.nodes.Node;
import org.openide.util.Lookup;

public class ArticleListNodeFactory extends ChildFactory<ArticleList> {

    /**
     * The result is kept in a field because a Lookup.Result whose reference is dropped can be
     * garbage collected, and its listener would then stop firing.
     */
    private final Lookup.Result<Session> sessionResult = SessionBroker.getLookup().lookupResult(Session.class);

    public ArticleListNodeFactory() {
        // Every article service event, whatever its type, refreshes the whole key list. The broker
        // is static, so the listener can be added before any session exists.
        ArticleServiceProxy.getEventBroker().addServiceEventListener(new ServiceListener<Object>() {
            @Override
            public void serviceCalled(ServiceEvent<Object> event) {
                refresh(false);
            }
        });
        // Opening or closing a session re-reads the lists, or clears them.
        sessionResult.addLookupListener(ev -> refresh(false));
    }

    @Override
    protected boolean createKeys(List<ArticleList> toPopulate) {
        // With no session no keys are added, so the tree is empty. Returning true marks the key
        // list as complete.
        if (SessionAccessPoint.hasSession()) {
            toPopulate.addAll(SessionAccessPoint.getSession().getArticleService().findAllArticleLists());
        }
        return true;
    }

    @Override
    protected Node createNodeForKey(ArticleList key) {
        return new ArticleListNode(key);
    }
}
