/*
 * Integration tests that drive a signed-in ArticleServiceProxy against its store. They cover
 * article and list saving, article numbers that are unique per list, list names that are unique,
 * delete events sent through the shared event broker, category updates, and importing or
 * converting price-list files in semicolon, tab and XML form. Most tests create their own list
 * through savedList so their data does not collide. Tests that import go through imported, which
 * deletes the new list again.
 */
package ble.base.service;

import static ble.article.TestSupport.file;
import static ble.article.TestSupport.savedList;
import static ble.article.TestSupport.signIn;
import static ble.article.TestSupport.unique;
import static ble.article.TestSupport.waitFor;
import static org.junit.Assert.*;

import ble.base.service.event.ServiceEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;
import org.junit.Test;

public class ArticleServiceProxyTest {

    /**
     * JUnit builds a new instance for each test method, so every test signs in afresh through this
     * initializer.
     */
    private final ArticleServiceProxy service = signIn();

    @Test
    public void anArticleNumberIsUniqueWithinItsListOnly() {
        ArticleList list = savedList("A1");
        Article duplicate = list.getArticles().get(0).copy();
        // With the id cleared, the copy is not the stored article itself, so saving it into the
        // same list must be rejected by the database's integrity-constraint exception.
        duplicate.setId(null);
        try {
            service.save(duplicate);
            fail("the duplicate number was saved");
        } catch (RuntimeException ex) {
            assertTrue(ex.toString(), ex.toString().contains("MySQLIntegrityConstraintViolationException"));
        }
        // Moved to a fresh list, the same number is accepted, and findByNumber must then return it
        // from both lists.
        duplicate.setArticleList(savedList());
        Article found = service.findById(service.save(duplicate));
        assertEquals("A1", found.getNumber());
        assertEquals(duplicate.getArticleList().getName(), found.getArticleList().getName());
        List<Long> listIds = new ArrayList<Long>();
        service.findByNumber("A1").forEach(a -> listIds.add(a.getArticleList().getId()));
        assertTrue(listIds.containsAll(Arrays.asList(list.getId(), duplicate.getArticleList().getId())));
    }

    @Test
    public void aListNameIsUniqueAndTheDefaultListExists() {
        ArticleList list = savedList();
        try {
            // A new list carrying the name of a saved one must be refused; any RuntimeException
            // counts.
            service.saveArticleList(ArticleEntityFactory.createArticleList(list.getName()));
            fail("a second list under a used name was saved");
        } catch (RuntimeException expected) {
        }
        assertNotNull(service.findArticleListByName("Egna artiklar"));
    }

    @Test
    public void deletingFiresOneEventPerArticleAndDeletingAListTakesItsArticles() throws Exception {
        // Events may arrive after delete returns, as the waitFor below allows, so the list must
        // accept adds while the test streams over it.
        List<ServiceEvent<?>> events = new CopyOnWriteArrayList<ServiceEvent<?>>();
        // The broker is reached statically and shared, so events from other work may arrive too;
        // the filter below counts only deletes of this list's articles.
        ArticleServiceProxy.getEventBroker().addServiceEventListener(events::add);
        ArticleList list = savedList("D1", "D2", "D3");
        // Deleting D1 and D2 must fire one delete event each, exactly two in all.
        service.delete(list.getArticles().subList(0, 2));
        waitFor("två delete-händelser", () -> events.stream().filter(e -> e.getType().equals("delete")
                && list.getArticles().contains(e.getEntity())).count() == 2);
        assertNull(service.findById(list.getArticles().get(0).getId()));
        // Deleting the list must also remove D3, which was never deleted on its own, and the list
        // itself.
        service.deleteArticleList(list);
        assertNull(service.findById(list.getArticles().get(2).getId()));
        assertNull(service.findArticleListByName(list.getName()));
    }

    @Test
    public void updateCategoriesStoresEachArticlesCategory() {
        ArticleList list = savedList("C1");
        Article article = list.getArticles().get(0);
        article.setCategory(Article.Category.getNonDeprecatedValues()[1]);
        // updateCategories must both report success and store the category that was set.
        assertTrue(service.updateCategories(Arrays.asList(article)));
        assertEquals(article.getCategory(), service.findById(article.getId()).getCategory());
    }

    @Test
    public void aPriceListIsReadInItsProvidersFormatOnly() throws Exception {
        // Fields are number, name, unit, price with a decimal comma, and VAT rate; the second line
        // leaves the rate out.
        File file = file(".txt", "P1;Skruv;st;2,50;12 %\nP2;Mutter;st;1\n");
        ArticleList imported = service.importFile(file, "Semikolonseparerad prislista");
        Article screw = service.findById(imported.getArticles().get(0).getId());
        // "2,50" is read as 2.5, compared with delta 0.
        assertEquals(2.5, screw.getPrice(), 0.0);
        assertEquals(VatRate.VAT_12, screw.getVatRate());
        // A missing rate column gives the default rate.
        assertEquals(VatRate.getDefault(), service.findById(imported.getArticles().get(1).getId()).getVatRate());
        service.deleteArticleList(imported);
        // The tab provider and an invented provider name must both refuse this file with
        // IllegalArgumentException.
        for (String provider : new String[]{"Tabbseparerad prislista", unique("Okänd")}) {
            try {
                service.importFile(file, provider);
                fail(provider + " read a semicolon-separated file");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void aVatRateIsReadWithOrWithoutItsSignAndAnUnknownOneFailsTheImport() throws Exception {
        // A rate is accepted bare (12), with its sign attached (6%) or after a space (0 %); an
        // empty last column gives the default.
        assertArrayEquals(new VatRate[]{VatRate.VAT_12, VatRate.VAT_6, VatRate.VAT_0, VatRate.getDefault()},
                imported(file(".txt", "M1;Skruv;ask;39,90;12\nM2;Bok;st;1;6%\nM3;Porto;st;1;0 %\nM4;Fil;st;1;\n"))
                        .stream().map(Article::getVatRate).toArray());
        // 13 matches no rate, so the whole import fails rather than falling back to the default.
        assertThrows(IllegalArgumentException.class, () -> imported(file(".txt", "M5;Skruv;ask;1;13\n")));
    }

    @Test
    public void anXmlFileInThePreviewsFormOnlyGivesItsArticlesToBothImports() throws Exception {
        // Both elements are self-closing, and the first has no vat-rate; the semicolon inside
        // "Såg; fin" checks that the XML path does not split names on it.
        String articles = "<article number=\"X-1\" name=\"Såg; fin\" unit=\"st\" price=\"199\"/>"
                + "<article number=\"X-2\" name=\"Fil\" unit=\"st\" price=\"45\" vat-rate=\"12\"/></articles>";
        // In the file each element sits on its own line.
        File file = file(".xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<articles>" + articles.replace("><", ">\n<"));
        String xml = new String(service.processFile(file).asInputStream("UTF-8").readAllBytes(), "UTF-8");
        // processFile's root ends with an attribute holding the file name, and the articles follow
        // verbatim with no line breaks between them.
        assertTrue(xml, xml.endsWith(file.getName() + "\">" + articles));
        // Prices come back as doubles (199 gives 199.0), and the article without vat-rate is
        // expected as 25 %.
        assertArrayEquals(new String[]{"Såg; fin 199.0 25 %", "Fil 45.0 12 %"},
                imported(file).stream().map(a -> a.getName() + " " + a.getPrice() + " " + a.getVatRate()).toArray());
        // A DOCTYPE declaration and a root without article elements must both be refused.
        for (String refused : new String[]{"<!DOCTYPE articles><articles>" + articles, "<articles><item/></articles>"}) {
            assertThrows(IllegalArgumentException.class, () -> imported(file(".xml", refused)));
        }
    }

    @Test
    public void processFileGivesOneArticleElementALine() throws Exception {
        // One tab-separated and one semicolon-separated line in the same file: each line must be
        // read by its own separator.
        File file = file(".txt", "F1\tHammare\tst\t99\nF2;Såg;st;149\n");
        String xml = new String(service.processFile(file).asInputStream("UTF-8").readAllBytes(), "UTF-8");
        assertTrue(xml, xml.contains("number=\"F1\"") && xml.contains("name=\"Såg\"") && xml.contains("price=\"149\""));
    }

    /** The stored articles of an import. Its list is deleted, as the next import in the same second takes the same name. */
    private List<Article> imported(File file) {
        // The articles are taken from the list as stored, found by name, not from the object
        // importFile returns.
        ArticleList list = service.findArticleListByName(service.importFile(file, "Semikolonseparerad prislista").getName());
        service.deleteArticleList(list);
        return list.getArticles();
    }
}
