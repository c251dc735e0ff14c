/*
 * Fills the compiled articles report with a two-article list and checks the printed text. The list
 * goes through ArticleListAssembler into XML, which a JRXmlDataSource reads at //root, and the
 * report is taken from DocumentResourceStreamFactory as "articles.jasper". collectText flattens
 * every page into one pipe-separated string, walking into frames.
 */
package ble.article.document;

import static org.junit.Assert.assertTrue;

import ble.article.document.assembler.ArticleListAssembler;
import java.util.HashMap;
import java.util.List;
import navet.domain.article.Article;
import navet.domain.article.ArticleEntityFactory;
import navet.domain.article.ArticleList;
import navet.domain.support.VatRate;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import org.junit.Test;

public class ArticleListReportTest {

    @Test
    public void theReportHasTheListAndARowForEachArticle() throws Exception {
        ArticleList list = ArticleEntityFactory.createArticleList("Verktyg");
        for (String name : new String[]{"Hammare", "Tång"}) {
            Article article = ArticleEntityFactory.createArticle();
            article.setNumber("nr-" + name);
            article.setName(name);
            article.setUnit("st");
            article.setWeight(0.5);
            article.setPrice(149.0);
            article.setVatRate(VatRate.VAT_25);
            list.getArticles().add(article);
        }
        JRXmlDataSource data = new JRXmlDataSource(new ArticleListAssembler(list).process().asInputStream("UTF-8"), "//root");
        JasperPrint print = JasperFillManager.fillReport(new DocumentResourceStreamFactory().getStream("articles.jasper"),
                new HashMap<String, Object>(), data);
        // Starting with a pipe puts every field, even the first, between two pipes, so "|Tång|"
        // matches a whole field and not part of a longer text.
        StringBuilder text = new StringBuilder("|");
        for (JRPrintPage page : print.getPages()) {
            collectText(page.getElements(), text);
        }
        // 149.0 is the price printed as a double, and VAT_25 is expected to print as "25 %".
        for (String expected : new String[]{"Artikellista: Verktyg", "nr-Hammare", "Hammare", "nr-Tång", "Tång", "149.0", "25 %"}) {
            assertTrue(expected + " in " + text, text.toString().contains("|" + expected + "|"));
        }
    }

    /**
     * Appends each text element's full text and a pipe, and recurses into frames; other element
     * kinds add nothing.
     */
    private static void collectText(List<JRPrintElement> elements, StringBuilder text) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                text.append(((JRPrintText) element).getFullText()).append('|');
            } else if (element instanceof JRPrintFrame) {
                collectText(((JRPrintFrame) element).getElements(), text);
            }
        }
    }
}
