package ble.base.service;

import static ble.article.TestSupport.savedList;
import static ble.article.TestSupport.signIn;
import static ble.article.TestSupport.unique;
import static ble.article.TestSupport.waitFor;
import static org.junit.Assert.*;

import ble.base.service.event.ServiceEvent;
import java.io.File;
import java.nio.file.Files;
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

    private final ArticleServiceProxy service = signIn();

    @Test
    public void anArticleNumberIsUniqueWithinItsListOnly() {
        ArticleList list = savedList("A1");
        Article duplicate = list.getArticles().get(0).copy();
        duplicate.setId(null);
        try {
            service.save(duplicate);
            fail("the duplicate number was saved");
        } catch (RuntimeException ex) {
            assertTrue(ex.toString(), ex.toString().contains("MySQLIntegrityConstraintViolationException"));
        }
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
            service.saveArticleList(ArticleEntityFactory.createArticleList(list.getName()));
            fail("a second list under a used name was saved");
        } catch (RuntimeException expected) {
        }
        assertNotNull(service.findArticleListByName("Egna artiklar"));
    }

    @Test
    public void deletingFiresOneEventPerArticleAndDeletingAListTakesItsArticles() throws Exception {
        List<ServiceEvent<?>> events = new CopyOnWriteArrayList<ServiceEvent<?>>();
        ArticleServiceProxy.getEventBroker().addServiceEventListener(events::add);
        ArticleList list = savedList("D1", "D2", "D3");
        service.delete(list.getArticles().subList(0, 2));
        waitFor("två delete-händelser", () -> events.stream().filter(e -> e.getType().equals("delete")
                && list.getArticles().contains(e.getEntity())).count() == 2);
        assertNull(service.findById(list.getArticles().get(0).getId()));
        service.deleteArticleList(list);
        assertNull(service.findById(list.getArticles().get(2).getId()));
        assertNull(service.findArticleListByName(list.getName()));
    }

    @Test
    public void updateCategoriesStoresEachArticlesCategory() {
        ArticleList list = savedList("C1");
        Article article = list.getArticles().get(0);
        article.setCategory(Article.Category.getNonDeprecatedValues()[1]);
        assertTrue(service.updateCategories(Arrays.asList(article)));
        assertEquals(article.getCategory(), service.findById(article.getId()).getCategory());
    }

    @Test
    public void aPriceListIsReadInItsProvidersFormatOnly() throws Exception {
        File file = File.createTempFile("prislista", ".txt");
        Files.write(file.toPath(), "P1;Skruv;st;2,50;12 %\nP2;Mutter;st;1\n".getBytes("UTF-8"));
        ArticleList imported = service.importFile(file, "Semikolonseparerad prislista");
        Article screw = service.findById(imported.getArticles().get(0).getId());
        assertEquals(2.5, screw.getPrice(), 0.0);
        assertEquals(VatRate.VAT_12, screw.getVatRate());
        assertEquals(VatRate.getDefault(), service.findById(imported.getArticles().get(1).getId()).getVatRate());
        for (String provider : new String[]{"Tabbseparerad prislista", unique("Okänd")}) {
            try {
                service.importFile(file, provider);
                fail(provider + " read a semicolon-separated file");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void processFileGivesOneArticleElementALine() throws Exception {
        File file = File.createTempFile("artiklar", ".txt");
        Files.write(file.toPath(), "F1\tHammare\tst\t99\nF2;Såg;st;149\n".getBytes("UTF-8"));
        String xml = new String(service.processFile(file).asInputStream("UTF-8").readAllBytes(), "UTF-8");
        assertTrue(xml, xml.contains("number=\"F1\"") && xml.contains("name=\"Såg\"") && xml.contains("price=\"149\""));
    }
}
