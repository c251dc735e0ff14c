/*
 * Builds a printable report of one article list and shows it in a new document viewer window. The
 * worker assembles the list into an XML document, wraps it as a report data source over its root
 * elements and sets a title. updateGui then passes the compiled articles report template and that
 * data source to the viewer. Enabling depends on a Session in the session broker lookup.
 */
package ble.article.action;

import ble.article.document.DocumentResourceStreamFactory;
import ble.article.document.assembler.ArticleListAssembler;
import ble.base.session.Session;
import ble.base.session.SessionBroker;
import ble.support.action.LookupDependantAction;
import ble.support.gui.DocumentViewerTopComponent;
import ble.support.gui.VenusWorker;

import java.awt.event.ActionEvent;

import navet.domain.article.ArticleList;

import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.openide.util.Exceptions;

import se.digitman.lightxml.XmlDocument;

public final class ExportArticleListAction extends LookupDependantAction<Session> {

    private final ArticleList articleList;

    public ExportArticleListAction() {
        this(null);
    }

    public ExportArticleListAction(ArticleList articleList) {
        super(SessionBroker.getLookup(), Session.class);
        this.articleList = articleList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new VenusWorker<Object>("Skapar dokument") {

            private DocumentViewerTopComponent viewer;
            private JRXmlDataSource xmlData;
            // These fields carry results from executeWork to updateGui, because the worker's own
            // result is always null.
            private String docTitle;

            @Override
            protected Object executeWork() {
                XmlDocument doc = new ArticleListAssembler(articleList).process();
                try {
                    // Records are selected with the XPath //root; a failure is printed and leaves
                    // xmlData null.
                    xmlData = new JRXmlDataSource(doc.asInputStream("UTF-8"), "//root");
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
                docTitle = articleList.getName() + " - artikellista";
                return null;
            }

            @Override
            protected void updateGui() {
                // The viewer is created only when both values were set, so a failed conversion
                // shows nothing.
                if (docTitle != null && xmlData != null) {
                    viewer = new DocumentViewerTopComponent();
                    viewer.setDocumentStream(docTitle, new DocumentResourceStreamFactory().getStream("articles.jasper"), null, xmlData, docTitle);

                }
            }
        }.execute();
    }

}
