/*
 * Supplies cached completion items for the "article-number" type, built the same way as the name
 * items but inserting the article number on selection. A background worker rebuilds the cache on
 * article service events, on session lookup changes, and when items are requested while the cache
 * is empty; the new list replaces the old one only in updateGui.
 */
package ble.article.completion;

import ble.base.service.ArticleServiceProxy;
import ble.base.service.event.ServiceEvent;
import ble.base.service.event.ServiceListener;
import ble.base.session.Session;
import ble.base.session.SessionAccessPoint;
import ble.base.session.SessionBroker;
import ble.support.gui.VenusIcon;
import ble.support.gui.VenusWorker;

import completion.provider.CompletionCellItem;
import completion.provider.CompletionItemFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import navet.domain.article.Article;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public class ArticleNumberCompletionFactory implements CompletionItemFactory
{
    /**
     * Shared by all instances through the static field; every constructor registers another
     * listener on it.
     */
    private static final Lookup.Result<Session> sessionResult = SessionBroker.getLookup().lookupResult(Session.class);
    private List<Article> articles = new ArrayList<Article>();
    private final NumberFormat priceFormat = new DecimalFormat("##,##0.00");
    private List<CompletionCellItem> items = new ArrayList<CompletionCellItem>();

    public ArticleNumberCompletionFactory()
    {
        ArticleServiceProxy.getEventBroker().addServiceEventListener(new ServiceListener<Article>()
        {
            @Override
            public void serviceCalled(ServiceEvent<Article> event)
            {
                update();
            }
        });

        sessionResult.addLookupListener(new LookupListener()
        {
            @Override
            public void resultChanged(LookupEvent le)
            {
                update();
            }
        });
    }

    @Override
    public List<CompletionCellItem> getItems(String completionType)
    {
        if ("article-number".equals(completionType))
        {
            // The rebuild runs in the background, so this call still returns the current empty
            // list; the filled list appears on a later request.
            if (items.isEmpty())
            {
                update();
            }
            return items;
        }
        // Other completion types get a new empty list on each call.
        return new ArrayList<CompletionCellItem>();
    }

    private void update()
    {
        // With no session nothing is fetched, and the cache stays as it was.
        if (SessionAccessPoint.getSession() != null)
        {
            new VenusWorker<List<CompletionCellItem>>("Hämtar förslag...")
            {
                List<CompletionCellItem> tempItems = new ArrayList<CompletionCellItem>();

                @Override
                protected List<CompletionCellItem> executeWork()
                {
                    articles = SessionAccessPoint.getSession().getArticleService().findAll();
                    for (Article article : articles)
                    {
                        // Only the article name has "<" and ">" escaped, because the surrounding
                        // text is HTML that shows the number and list name in grey, with the list
                        // name in italics.
                        String leftText = article.getName().replaceAll(
                            "<", "&lt;").replaceAll(
                            ">", "&gt;")
                            + " <font color=\"#666666\">(" + article.getNumber() + " <i>" + article.getArticleList().getName()
                                + "</i>)</font>";

                        // Commas from the locale-dependent price format are shown as colons.
                        String rightText = priceFormat.format(article.getPrice()).replaceAll(",", ":");
                        CompletionCellItem item = new CompletionCellItem(leftText, rightText);

                        item.setIcon(new ImageIcon(VenusIcon.getImage("book")));
                        // The inserted text is the number followed by the article list's string
                        // form in parentheses.
                        item.setTextResult(article.getNumber() + " (" + article.getArticleList() + ")");
                        item.setCompletionCellDocumentation(new ArticleCompletionCellDocumentation(article));
                        tempItems.add(item);
                    }
                    return tempItems;
                }

                @Override
                protected void updateGui()
                {
                    items = tempItems;
                }
            }.execute();

        }
    }
}
