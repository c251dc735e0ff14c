/*
 * Supplies cached completion items for the "article-name" type, one per article, each with its
 * escaped name, a grey number and list name, a formatted price, an icon and a documentation popup.
 * A background worker rebuilds the cache when the article service fires an event, when the session
 * lookup changes, or when items are requested while the cache is empty. The worker builds a fresh
 * list and swaps it in only in updateGui, so callers keep the previous list until then.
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
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

import navet.domain.article.Article;

import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;

public class ArticleNameCompletionFactory implements CompletionItemFactory
{
    /**
     * Static, so all instances share one lookup result while each constructor adds its own
     * listener to it.
     */
    private static final Lookup.Result<Session> sessionResult = SessionBroker.getLookup().lookupResult(Session.class);
    private List<Article> articles = new ArrayList<Article>();
    private final NumberFormat priceFormat = new DecimalFormat("##,##0.00");
    private List<CompletionCellItem> items = new ArrayList<CompletionCellItem>();

    public ArticleNameCompletionFactory()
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
        if ("article-name".equals(completionType))
        {
            // An empty cache starts a rebuild, but the current empty list is still returned, so
            // the first request yields no items and later requests see the rebuilt list.
            if (items.isEmpty())
            {
                update();
            }
            return items;
        }
        // Any other completion type gets an empty list.
        return Collections.EMPTY_LIST;
    }

    private void update()
    {
        // Without a session nothing is fetched and the cache keeps its current contents.
        if (SessionAccessPoint.hasSession())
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
                        // Only the name has "<" and ">" escaped, because the rest of this text is
                        // HTML markup; the number and list name are inserted as they are.
                        String leftText = article.getName().replaceAll(
                            "<", "&lt;").replaceAll(
                            ">", "&gt;")
                            + " <font color=\"#666666\">(" + article.getNumber() + " <i>" + article.getArticleList().getName()
                                + "</i>)</font>";
                        // Commas in the formatted price become colons, as in the documentation
                        // popup.
                        String rightText = priceFormat.format(article.getPrice()).replaceAll(",", ":");
                        CompletionCellItem item = new CompletionCellItem(leftText, rightText);
                        // This is the text inserted on selection, for example "Bolt (A12 |
                        // Tools)".
                        String displayText = article.getName() + " (" + article.getNumber() + " | "
                                + article.getArticleList().getName() + ")";
                        item.setIcon(new ImageIcon(VenusIcon.getImage("book")));
                        item.setTextResult(displayText);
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
