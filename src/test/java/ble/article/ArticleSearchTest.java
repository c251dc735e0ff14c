/*
 * Checks that a saved article can be found by quick search, by the completion factories and by the
 * link resolver. A @BeforeClass step saves one list with one article whose number is a unique text
 * with spaces replaced by dashes; savedList names it "Artikel " plus that number. Quick search is
 * driven without its popup, by handing ArticleSearchProvider a request and a response built
 * through the quick-search module's Accessor.
 */
package ble.article;

import static ble.article.TestSupport.*;
import static org.junit.Assert.*;

import ble.article.completion.ArticleLinkResolver;
import ble.article.search.ArticleSearchProvider;
import completion.provider.CompletionCellItem;
import completion.provider.CompletionItemFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import navet.domain.article.Article;
import navet.domain.article.ArticleList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.netbeans.modules.quicksearch.Accessor;
import org.netbeans.modules.quicksearch.CategoryResult;
import org.netbeans.modules.quicksearch.ProviderModel;
import org.netbeans.modules.quicksearch.ResultsModel;
import org.netbeans.spi.quicksearch.SearchRequest;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

/** Quick search, completion and links: finding articles by name and number. */
public class ArticleSearchTest {

    private static ArticleList list;
    private static Article article;

    @BeforeClass
    public static void saveAnArticle() throws Exception {
        startProgram();
        // The unique text becomes the article number; replace leaves it with no spaces.
        list = savedList(unique("Q").replace(' ', '-'));
        article = list.getArticles().get(0);
    }

    private static List<ResultsModel.ItemResult> quickSearch(String text) throws Exception {
        // Forces SearchRequest's static initialization before Accessor.DEFAULT is read below.
        Class.forName(SearchRequest.class.getName(), true, SearchRequest.class.getClassLoader());
        SearchRequest request = Accessor.DEFAULT.createRequest(text, null);
        // Collects the provider's items; the category's own values play no part in the assertions.
        CategoryResult result = new CategoryResult(new ProviderModel.Category(null, "Artiklar", "a"), false);
        new ArticleSearchProvider().evaluate(request, Accessor.DEFAULT.createResponse(result, request));
        return result.getItems();
    }

    @Test
    public void quickSearchFindsAnArticleByNameAndNumberAndSelectsIt() throws Exception {
        // The upper-cased number still finds the article, and only once, since the number is
        // unique.
        assertEquals(1, quickSearch(article.getNumber().toUpperCase()).size());
        List<ResultsModel.ItemResult> byName = quickSearch(article.getName().toLowerCase());
        assertTrue(byName.get(0).getDisplayName().contains(article.getName()));
        onEdt(byName.get(0).getAction());
        waitFor("artikeln vald i listfönstret", () -> Utilities.actionsGlobalContext().lookupAll(Article.class)
                .stream().anyMatch(a -> a.getId().equals(article.getId())));
    }

    @Test
    public void theCompletionFactoriesGiveItemsWithDocumentation() throws Exception {
        List<String> expected = Arrays.asList(article.getName() + " (" + article.getNumber() + " | " + list.getName() + ")",
                article.getNumber() + " (" + list.getName() + ")");
        List<CompletionCellItem> items = new ArrayList<CompletionCellItem>();
        // Factories may fill in later, so items are gathered afresh on each poll until both
        // expected texts appear.
        waitFor("förslagen " + expected, () -> {
            items.clear();
            for (CompletionItemFactory factory : Lookup.getDefault().lookupAll(CompletionItemFactory.class)) {
                for (String type : new String[]{"article-name", "article-number"}) {
                    factory.getItems(type).stream().filter(item -> expected.contains(item.getTextResult())).forEach(items::add);
                }
            }
            // Exactly two matches across all factories and both types, one per expected text.
            return items.size() == 2;
        });
        for (CompletionCellItem item : items) {
            assertTrue(item.getCompletionCellDocumentation().getText().contains(article.getName()));
        }
    }

    @Test
    public void aLinkResolvesByNumberThenByName() {
        ArticleLinkResolver resolver = new ArticleLinkResolver();
        for (String link : new String[]{article.getNumber(), article.getName()}) {
            resolver.setLink(link);
            // Both the number and the name resolve, and either way the documentation shows the
            // number.
            assertTrue(resolver.getDocumentation().getText().contains(article.getNumber()));
        }
        resolver.setLink(unique("Saknas"));
        // An unknown link gives no documentation.
        assertNull(resolver.getDocumentation());
    }
}
