/*
 * Exercises the article lists window through the node actions, menus and dialogs a user reaches,
 * checking the results through the article service. The @BeforeClass step signs in and starts the
 * program once. Each test saves its own uniquely named list, so it can find its data among what
 * earlier runs left behind. Input and confirmation dialogs are answered from
 * AnsweringDialogDisplayer.ANSWERS, queued before the action runs, and modal Swing dialogs by
 * whenShown, registered before the action opens them.
 */
package ble.article;

import static ble.article.TestSupport.*;
import static org.junit.Assert.*;

import ble.article.action.DeleteSelectedArticlesAction;
import ble.article.action.ExportArticleListAction;
import ble.article.action.ImportPriceListAction;
import ble.article.action.SelectArticleCategoryAction;
import ble.article.gui.ArticleCategorySelectionDialog;
import ble.article.gui.ArticleListTopComponent;
import ble.article.lookup.ArticleSearchContexts;
import ble.base.service.ArticleServiceProxy;
import ble.support.PluggableModuleInfo;
import ble.support.action.ImportActionListenerProvider;
import ble.support.gui.DocumentViewerTopComponent;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import navet.domain.article.Article;
import navet.domain.article.ArticleList;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.NotifyDescriptor;
import org.openide.awt.StatusDisplayer;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;

/** The tasks of the article lists window, each run as a user starts it. */
public class ArticleListWindowTest {

    private static ArticleServiceProxy service;
    private static ArticleListTopComponent listWindow;

    @BeforeClass
    public static void startTheModule() throws Exception {
        service = signIn();
        listWindow = startProgram();
    }

    @Test
    public void theModuleIsFoundAndSelectsAPublishedArticle() throws Exception {
        // The module's ModuleInfo must be among the PluggableModuleInfo services in the default
        // lookup.
        assertTrue(Lookup.getDefault().lookupAll(PluggableModuleInfo.class).stream().anyMatch(m -> m instanceof ModuleInfo));
        ArticleList list = savedList("S1", "S2");
        // Waits until the list is in the tree before the article is published for selection.
        listNode(list);
        ArticleSearchContexts.getInstance().publishArticleToSelect(list.getArticles().get(1));
        waitFor("S2 vald", () -> Utilities.actionsGlobalContext().lookupAll(Article.class).stream()
                .anyMatch(a -> a.getId().equals(list.getArticles().get(1).getId())));
        // Once selected, the published article is expected to be gone from the search lookup.
        assertNull(ArticleSearchContexts.getInstance().getArticleSearchLookup().lookup(Article.class));
    }

    @Test
    public void theTreeShowsEachListWithItsArticles() throws Exception {
        ArticleList list = savedList("T1", "T2");
        Node[] articles = listNode(list).getChildren().getNodes(true);
        // Article nodes show "number - name", and savedList names each article "Artikel " plus its
        // number.
        assertEquals(Arrays.asList("T1 - Artikel T1", "T2 - Artikel T2"),
                Arrays.asList(articles[0].getDisplayName(), articles[1].getDisplayName()));
    }

    @Test
    public void aNewListIsMadeFromTheRootAndAUsedNameGivesTheMessage() throws Exception {
        String name = unique("Ny lista");
        // The same name is queued twice: the first pass creates the list, the second gets the
        // used-name message.
        for (int i = 0; i < 2; i++) {
            AnsweringDialogDisplayer.ANSWERS.add(name);
            listWindow.getExplorerManager().getRootContext().getActions(false)[0].actionPerformed(null);
        }
        assertNotNull(service.findArticleListByName(name));
        assertTrue(AnsweringDialogDisplayer.MESSAGES.contains("En artikellista med namn " + name + " finns redan"));
    }

    @Test
    public void aListIsRenamed() throws Exception {
        ArticleList list = savedList();
        String name = unique("Nytt namn");
        AnsweringDialogDisplayer.ANSWERS.add(name);
        // Action 1 of a list node renames the list, reading the new name from the queued answer.
        listNode(list).getActions(false)[1].actionPerformed(null);
        assertEquals(list.getId(), service.findArticleListByName(name).getId());
    }

    @Test
    public void cancelInTheListNameDialogsStoresAndShowsNothing() throws Exception {
        ArticleList list = savedList();
        int lists = service.findAllArticleLists().size();
        int shown = AnsweringDialogDisplayer.MESSAGES.size();
        // CANCEL_OPTION takes the first branch of AnsweringDialogDisplayer.notify, so no text is
        // entered.
        AnsweringDialogDisplayer.ANSWERS.add(NotifyDescriptor.CANCEL_OPTION);
        listNode(list).getActions(false)[1].actionPerformed(null);
        AnsweringDialogDisplayer.ANSWERS.add(NotifyDescriptor.CANCEL_OPTION);
        listWindow.getExplorerManager().getRootContext().getActions(false)[0].actionPerformed(null);
        assertEquals(list.getId(), service.findArticleListByName(list.getName()).getId());
        assertEquals(lists, service.findAllArticleLists().size());
        // Cancelling adds no message, so the shared count is unchanged.
        assertEquals(shown, AnsweringDialogDisplayer.MESSAGES.size());
    }

    @Test
    public void deletingAListAsksFirstOnlyWhenItHoldsArticles() throws Exception {
        ArticleList full = savedList("L1");
        ArticleList empty = savedList();
        // Action 2 deletes; the list with an article asks first, and NO keeps it.
        AnsweringDialogDisplayer.ANSWERS.add(NotifyDescriptor.NO_OPTION);
        listNode(full).getActions(false)[2].actionPerformed(null);
        // Messages are shared across tests, so counts are relative to this point: with 5 before,
        // the question makes 6, which is asked; the empty list adds none; the YES question makes
        // 7, asked + 1.
        int asked = AnsweringDialogDisplayer.MESSAGES.size();
        // No answer is queued, since deleting an empty list must not ask; a question would find
        // the queue empty and throw.
        listNode(empty).getActions(false)[2].actionPerformed(null);
        AnsweringDialogDisplayer.ANSWERS.add(NotifyDescriptor.YES_OPTION);
        listNode(full).getActions(false)[2].actionPerformed(null);
        waitFor("båda listorna borta", () -> service.findArticleListByName(full.getName()) == null
                && service.findArticleListByName(empty.getName()) == null);
        assertEquals(asked + 1, AnsweringDialogDisplayer.MESSAGES.size());
        assertEquals("Artikellistan innehåller artiklar. Fortsätt?", AnsweringDialogDisplayer.MESSAGES.get(asked - 1));
    }

    @Test
    public void theSelectedArticlesAreDeletedAndCounted() throws Exception {
        ArticleList list = savedList("X1", "X2");
        // The action works on the nodes selected in the window; YES answers its confirmation.
        selectArticlesOf(list);
        AnsweringDialogDisplayer.ANSWERS.add(NotifyDescriptor.YES_OPTION);
        new DeleteSelectedArticlesAction().actionPerformed(null);
        // The status line counts both deleted articles.
        waitFor("statusraden", () -> "2 artiklar borttagna".equals(StatusDisplayer.getDefault().getStatusText()));
        assertTrue(service.findByNumber("X1").stream().noneMatch(a -> a.getArticleList().getId().equals(list.getId())));
    }

    @Test
    public void theChosenCategoryIsSetOnEverySelectedArticle() throws Exception {
        ArticleList list = savedList("K1", "K2");
        selectArticlesOf(list);
        // Index 1 picks a non-deprecated category other than the first.
        Article.Category category = Article.Category.getNonDeprecatedValues()[1];
        // Registered before the action because the modal dialog blocks onEdt until it closes; the
        // answer then runs inside the dialog's event loop.
        whenShown(ArticleCategorySelectionDialog.class, dialog -> {
            TestSupport.<JComboBox<?>>field(dialog, "categorySelectionComboBox").setSelectedItem(category);
            TestSupport.<JButton>field(dialog, "okButton").doClick();
        });
        onEdt(() -> new SelectArticleCategoryAction().actionPerformed(null));
        waitFor("kategorierna sparade", () -> list.getArticles().stream()
                .allMatch(a -> service.findById(a.getId()).getCategory() == category));
    }

    @Test
    public void anExportedListOpensInTheDocumentViewer() throws Exception {
        ArticleList list = savedList("R1");
        new ExportArticleListAction(listNode(list).getDomainObject()).actionPerformed(null);
        // The viewer's title is the list name followed by " - artikellista".
        waitFor("rapportfönstret", () -> TopComponent.getRegistry().getOpened().stream().anyMatch(tc ->
                tc instanceof DocumentViewerTopComponent && tc.getDisplayName().equals(list.getName() + " - artikellista")));
    }

    @Test
    public void anArticleFileIsShownProcessed() throws Exception {
        // A one-line semicolon-separated file; the first import listener found is expected to open
        // a preview window for it.
        File file = file(".txt", "V1;Hammare;st;99\n");
        Lookup.getDefault().lookup(ImportActionListenerProvider.class).getListeners().iterator().next().processFile(file);
        waitFor("förhandsgranskningen", () -> TopComponent.getRegistry().getOpened().stream()
                .anyMatch(tc -> "Förhandsgranskning".equals(tc.getDisplayName())));
    }

    @Test
    public void aPriceListIsImportedWithTheChosenProviderOnly() throws Exception {
        // Two tab-separated rows with a decimal comma, read successfully only by the tab-separated
        // provider.
        File file = file(".txt", "P1\tSkruv\tst\t2,50\nP2\tMutter\tst\t1\n");
        for (String provider : ArticleServiceProxy.getPriceListProviders()) {
            // Each provider gets its own dialog answer, registered before the action opens the
            // file chooser.
            whenShown(JDialog.class, dialog -> {
                JFileChooser chooser = find(dialog, JFileChooser.class);
                // The provider is picked in a JList inside the chooser's accessory, then the file
                // is approved.
                find((Container) chooser.getAccessory(), JList.class).setSelectedValue(provider, false);
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
            onEdt(() -> new ImportPriceListAction().actionPerformed(null));
            // Only the tab-separated provider reports 2 imported articles; every other provider
            // must give the wrong-provider message.
            if (provider.equals("Tabbseparerad prislista")) {
                waitFor("statusraden", () -> "Prislisteimporten avslutad, 2 artiklar importerades.".equals(StatusDisplayer.getDefault().getStatusText()));
            } else {
                waitFor("felmeddelandet", () -> AnsweringDialogDisplayer.MESSAGES.contains("Något gick fel vid filläsningen. Kontrollera att du valt rätt leverantör."));
            }
        }
    }
}
